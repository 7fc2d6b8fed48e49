package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.appbuilder.sdk.android.Statics;
import com.appbuilder.sdk.android.Widget;
import com.drasalix.mobilemarketing.MobileMarketingPlugin;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Stand-in for the app-builder host app under Robolectric: it points the plug-in at the backend
 * stand-in, opens the plug-in's screen with a Widget, and plays the system's part for the screens
 * that the plug-in opens.
 */
public class Host {
    public static final File DATA = new File("stubs/data");

    private final BackendServer backend;

    public Host(File dataFolder) throws IOException {
        backend = new BackendServer(0, dataFolder);
        Statics.appId = "1";
        Statics.backendUrl = backend.getAddress();
    }

    public BackendServer getBackend() {
        return backend;
    }

    /**
     * The sample widget XML of stubs/data, its links pointing at the backend stand-in.
     */
    public String sampleXml() throws IOException {
        String xml = new String(Files.readAllBytes(new File(DATA, "widget.xml").toPath()), StandardCharsets.UTF_8);
        return xml.replace("{server}", "http://" + backend.getAddress());
    }

    public MobileMarketingPlugin open(String xml) {
        return open(new Widget("Mobile Marketing", xml, "", 1, 0));
    }

    public MobileMarketingPlugin open(Widget widget) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MobileMarketingPlugin.class)
                .putExtra("Widget", widget);
        return Robolectric.buildActivity(MobileMarketingPlugin.class, intent).setup().get();
    }

    /**
     * Starts the screen that the given one opened last, or returns null when it opened none.
     */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            return null;
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Starts the screen that the given one opened for a result, waits until it closes and hands its
     * result back; returns that screen, or null when none was opened.
     */
    public static <T extends Activity> T forResult(final Activity from, Class<T> type) throws Exception {
        IntentForResult request = shadowOf(from).peekNextStartedActivityForResult();
        final T child = follow(from, type);
        if (child != null) {
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return child.isFinishing();
                }
            });
            returnResult(from, request, child);
        }
        return child;
    }

    /**
     * Hands the result of a closed screen back to the one that opened it, as the system does: only
     * when it was opened for a result.
     */
    public static void returnResult(Activity from, IntentForResult request, Activity child) {
        if (request.requestCode >= 0) {
            shadowOf(from).receiveResult(request.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        }
        idle();
    }

    /**
     * Runs the main thread until the condition holds, while the plug-in's background work goes on.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("timed out");
            }
            Thread.sleep(20);
            idle();
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
