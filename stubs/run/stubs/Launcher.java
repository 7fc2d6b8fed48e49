/*
 * Each test brings one plug-in to a loaded state before capture: mobileMarketing waits for the
 * plug-in to start a screen, runs the sync screen to its result, then waits for list items;
 * leadTracking passes three fixed leads as the items extra.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasalix.leadtracking.LeadTrackingPlugin;
import com.drasalix.leadtracking.model.LeadType;
import com.drasalix.leadtracking.model.SpreadsheetItem;
import com.drasalix.mobilemarketing.MobileMarketingPlugin;
import com.drasalix.mobilemarketing.R;
import com.drasalix.mobilemarketing.SyncActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The start, as the host app does it (not a test; run on its own, see README): opens a plug-in
 * in Robolectric, prints the texts that its screen shows and writes a screenshot under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Launcher {

    @Test
    public void mobileMarketing() throws Exception {
        Host host = new Host(Host.DATA);
        final MobileMarketingPlugin plugin = host.open(host.sampleXml());
        Host.waitUntil(() -> shadowOf(plugin).peekNextStartedActivity() != null);
        Host.forResult(plugin, SyncActivity.class);
        Host.waitUntil(() -> {
            RecyclerView grid = plugin.findViewById(R.id.mobile_marketing_main_list_view);
            return grid != null && grid.getChildCount() > 0;
        });
        Thread.sleep(1000);
        Host.idle();
        show(plugin, "mobile-marketing.png");
        host.getBackend().stop();
    }

    @Test
    public void leadTracking() throws Exception {
        ArrayList<SpreadsheetItem> leads = new ArrayList<>();
        leads.add(new SpreadsheetItem(2, "Acme Logistics", LeadType.STRATEGIC, 1234567L, 0xFF1E88E5));
        leads.add(new SpreadsheetItem(3, "Birch Dental", LeadType.TACTICAL, 48500L, 0xFF43A047));
        leads.add(new SpreadsheetItem(4, "Cobalt Studios", LeadType.STRATEGIC, 910000L, 0xFFE53935));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeadTrackingPlugin.class)
                .putExtra("items", leads);
        LeadTrackingPlugin plugin = Robolectric.buildActivity(LeadTrackingPlugin.class, intent).setup().get();
        Thread.sleep(500);
        Host.idle();
        show(plugin, "lead-tracking.png");
    }

    private static void show(Activity activity, String png) throws IOException {
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", png);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /**
     * Walks the tree depth first; a hidden TextView or one with empty text prints nothing.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
