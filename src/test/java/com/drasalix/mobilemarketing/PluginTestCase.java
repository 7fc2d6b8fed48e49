package com.drasalix.mobilemarketing;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.drasalix.mobilemarketing.adapters.ItemsAdapter;
import com.drasalix.mobilemarketing.database.EntityManager;
import com.drasalix.mobilemarketing.fragments.GridMainFragment;
import com.drasalix.mobilemarketing.fragments.ListMainFragment;
import com.drasalix.mobilemarketing.model.SpreadsheetItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubs.Host;

/**
 * Runs each test as a new process of the plug-in, opened by the host stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestCase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected Host host;

    @Before
    public void startHost() throws Exception {
        Field instance = EntityManager.class.getDeclaredField("entityManager");
        instance.setAccessible(true);
        instance.set(null, null);
        host = new Host(Host.DATA);
    }

    @After
    public void stopHost() {
        host.getBackend().stop();
    }

    /**
     * Opens the plug-in with the sample XML and lets it run its first sync.
     */
    protected MobileMarketingPlugin startSynced() throws Exception {
        MobileMarketingPlugin plugin = host.open(host.sampleXml());
        Host.waitUntil(() -> shadowOf(plugin).peekNextStartedActivity() != null);
        Host.forResult(plugin, SyncActivity.class);
        Host.waitUntil(() -> page(plugin, 1) != null);
        return plugin;
    }

    /**
     * The list of the pager's page 0 (grid) or 1 (list), or null before it is shown.
     */
    protected static RecyclerView page(MobileMarketingPlugin plugin, int index) {
        RecyclerView list = null;
        for (Fragment fragment : plugin.getSupportFragmentManager().getFragments()) {
            Class<?> type = index == 0 ? GridMainFragment.class : ListMainFragment.class;
            if (type.isInstance(fragment) && fragment.getView() != null) {
                list = fragment.getView().findViewById(R.id.mobile_marketing_main_list_view);
            }
        }
        return list;
    }

    protected static List<String> names(RecyclerView list) {
        return names(((ItemsAdapter<?>) list.getAdapter()).getItems());
    }

    protected static List<String> names(List<SpreadsheetItem> items) {
        List<String> names = new ArrayList<>();
        for (SpreadsheetItem item : items) {
            names.add(item.getName());
        }
        return names;
    }
}
