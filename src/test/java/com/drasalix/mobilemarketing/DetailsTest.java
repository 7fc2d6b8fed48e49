package com.drasalix.mobilemarketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalix.mobilemarketing.model.SpreadsheetItem;
import com.drasalix.mobilemarketing.utils.DownloadTask;
import com.drasalix.mobilemarketing.utils.FileUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import stubs.Host;

public class DetailsTest extends PluginTestCase {

    @Test
    public void tappingARowOfTheFilteredGridOpensItsDetailsAndItsPdf() throws Exception {
        MobileMarketingPlugin plugin = startSynced();
        ((EditText) plugin.findViewById(R.id.mobile_marketing_main_search_edit_text)).setText("drinks");
        RecyclerView grid = page(plugin, 0);
        Host.waitUntil(() -> grid.getChildCount() == 2);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();

        DetailsActivity details = Host.follow(plugin, DetailsActivity.class);
        List<SpreadsheetItem> items = (List<SpreadsheetItem>) details.getIntent().getSerializableExtra("items");
        assertEquals(Arrays.asList("Northwind Coffee", "Blue Harbor Tea"), names(items));
        View page = shownPage(details);
        assertEquals("Blue Harbor Tea", text(page, R.id.mobile_marketing_details_name_value));
        assertEquals(items.get(1).getPdfUrl(), text(page, R.id.mobile_marketing_details_file_value));

        page.findViewById(R.id.mobile_marketing_details_file_layout).performClick();
        PdfViewerActivity pdf = Host.follow(details, PdfViewerActivity.class);
        LinearLayout pages = pdf.findViewById(R.id.mobile_marketing_pdf_pages);
        Host.waitUntil(() -> pages.getChildCount() == 2);

        host.getBackend().stop();
        page.findViewById(R.id.mobile_marketing_details_file_layout).performClick();
        PdfViewerActivity cached = Host.follow(details, PdfViewerActivity.class);
        assertEquals(2, ((LinearLayout) cached.findViewById(R.id.mobile_marketing_pdf_pages)).getChildCount());
    }

    @Test
    public void failedDownloadToastsAndCloses() throws Exception {
        startSynced();
        SpreadsheetItem item = MainScreenTest.item(2, "Gone", "");
        item.setPdfUrl("http://" + host.getBackend().getAddress() + "/files/missing.pdf");
        Intent intent = new Intent().putExtra("details_item", item);
        PdfViewerActivity pdf = Robolectric.buildActivity(PdfViewerActivity.class, intent).setup().get();
        Host.waitUntil(pdf::isFinishing);

        assertEquals(pdf.getString(R.string.mobile_marketing_alert_no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledDownloadReleasesTheLockClosesTheDialogAndKeepsNoPartialFile() throws Exception {
        CountDownLatch sent = new CountDownLatch(1);
        CountDownLatch cancelled = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/big.pdf", exchange -> {
            exchange.sendResponseHeaders(200, 8192);
            exchange.getResponseBody().write(new byte[4096]);
            exchange.getResponseBody().flush();
            sent.countDown();
            try {
                cancelled.await();
                exchange.getResponseBody().write(new byte[4096]);
            } catch (InterruptedException ignored) {
            }
            exchange.close();
        });
        server.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressDialog dialog = new ProgressDialog(activity);
        String cache = activity.getCacheDir().getAbsolutePath();
        DownloadTask task = new DownloadTask(activity, cache, dialog, "big", ".pdf", () -> { });
        task.execute("http://127.0.0.1:" + server.getAddress().getPort() + "/big.pdf");
        sent.await();
        task.cancel(false);
        cancelled.countDown();
        Host.waitUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        server.stop(0);

        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertFalse(dialog.isShowing());
        assertFalse(FileUtils.isFileExists(cache, "big", ".pdf"));
    }

    @Test
    public void aboutUsShowsTheXmlContentAndTheSyncButtonWorksAfterwards() throws Exception {
        MobileMarketingPlugin plugin = startSynced();
        plugin.findViewById(R.id.mobile_marketing_main_about_us_layout).performClick();
        IntentForResult request = shadowOf(plugin).peekNextStartedActivityForResult();
        AboutUsActivity about = Host.follow(plugin, AboutUsActivity.class);

        assertEquals("About the sample brands", text(about.getWindow().getDecorView(), R.id.mobile_marketing_about_us_title));
        about.onBackPressed();
        Host.returnResult(plugin, request, about);

        plugin.findViewById(R.id.mobile_marketing_main_sync_layout).performClick();
        assertNotNull(Host.follow(plugin, SyncActivity.class));
    }

    private static View shownPage(DetailsActivity details) {
        for (Fragment fragment : details.getSupportFragmentManager().getFragments()) {
            if (fragment.getUserVisibleHint()) {
                return fragment.getView();
            }
        }
        return null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
