package com.drasalix.mobilemarketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.appbuilder.sdk.android.Statics;
import com.appbuilder.sdk.android.Widget;
import com.drasalix.mobilemarketing.database.EntityManager;
import com.drasalix.mobilemarketing.model.ItemsContainer;
import com.drasalix.mobilemarketing.model.SpreadsheetItem;
import com.drasalix.mobilemarketing.xml.XmlParsedData;
import com.drasalix.mobilemarketing.xml.XmlParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import stubs.Host;

public class MainScreenTest extends PluginTestCase {

    @Test
    public void xmlFileWithoutSpreadsheetSettingsToastsAndCloses() throws Exception {
        File xml = folder.newFile("widget.xml");
        Files.write(xml.toPath(), "<data><colorskin><color1>#FFFFFF</color1></colorskin></data>".getBytes());
        MobileMarketingPlugin plugin = host.open(new Widget("Mobile Marketing", "", xml.getPath(), 1, 0));
        Host.waitUntil(plugin::isFinishing);

        assertEquals(plugin.getString(R.string.mobilemarketing_document_not_set), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cachedRowsShowOnBothPagesWithoutSync() throws Exception {
        ItemsContainer rows = new ItemsContainer();
        rows.getItems().add(item(2, "Alpha", ""));
        rows.getItems().add(item(3, "Beta", ""));
        EntityManager manager = EntityManager.newInstance(RuntimeEnvironment.getApplication(), Statics.appId, 0);
        manager.saveToDb(rows);
        manager.updateDateChecked("sample", "Brands", 1);

        MobileMarketingPlugin plugin = host.open(host.sampleXml());
        Host.waitUntil(() -> page(plugin, 1) != null);

        assertNull(shadowOf(plugin).getNextStartedActivity());
        assertEquals(Arrays.asList("Alpha", "Beta"), names(page(plugin, 0)));
        assertEquals(Arrays.asList("Alpha", "Beta"), names(page(plugin, 1)));
    }

    @Test
    public void searchNarrowsBothPagesByNameOrKeywordAndClearBringsAllBack() throws Exception {
        MobileMarketingPlugin plugin = startSynced();
        EditText search = plugin.findViewById(R.id.mobile_marketing_main_search_edit_text);
        View clear = plugin.findViewById(R.id.mobile_marketing_main_search_clear_text);

        search.setText("TEA");
        Host.idle();
        assertEquals(Arrays.asList("Blue Harbor Tea"), names(page(plugin, 0)));
        assertEquals(Arrays.asList("Blue Harbor Tea"), names(page(plugin, 1)));

        search.setText("drinks");
        Host.waitUntil(() -> clear.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("Northwind Coffee", "Blue Harbor Tea"), names(page(plugin, 0)));
        assertEquals(Arrays.asList("Northwind Coffee", "Blue Harbor Tea"), names(page(plugin, 1)));

        clear.performClick();
        Host.waitUntil(() -> clear.getVisibility() == View.INVISIBLE);
        assertEquals("", search.getText().toString());
        assertEquals(4, names(page(plugin, 0)).size());
        assertEquals(4, names(page(plugin, 1)).size());
    }

    @Test
    public void brandsAndListButtonsSwitchPages() throws Exception {
        MobileMarketingPlugin plugin = startSynced();
        ViewPager pager = plugin.findViewById(R.id.mobile_marketing_main_view_pager);

        plugin.findViewById(R.id.mobile_marketing_main_list_layout).performClick();
        assertEquals(1, pager.getCurrentItem());
        plugin.findViewById(R.id.mobile_marketing_main_brands_layout).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void xmlParserReadsColoursSettingsAndKeepsDefaultsForMissingParts() {
        XmlParsedData data = XmlParser.parse("<data><colorskin><color1>#102030</color1><color3>#FFFFFF</color3>"
                + "</colorskin><google><document_token>doc</document_token><sheet>7</sheet>"
                + "<first_row>3</first_row></google><about_us><title>Us</title></about_us></data>");
        assertEquals(Color.rgb(0x10, 0x20, 0x30), data.getColorSkin().getColor1());
        assertEquals(Color.WHITE, data.getColorSkin().getColor3());
        assertEquals("doc", data.getGoogle().getDocumentToken());
        assertEquals("7", data.getGoogle().getSheetId());
        assertEquals(3, data.getGoogle().getFirstRow());
        assertEquals("Us", data.getAboutUs().getTitle());

        XmlParsedData defaults = XmlParser.parse("<data><google><document_token>doc</document_token></google></data>");
        assertEquals(Color.WHITE, defaults.getColorSkin().getColor1());
        assertEquals("0", defaults.getGoogle().getSheetId());
        assertEquals(1, defaults.getGoogle().getFirstRow());

        assertNull(XmlParser.parse("<data/>").getGoogle());
        assertNull(XmlParser.parse(null).getGoogle());
    }

    static SpreadsheetItem item(int rowId, String name, String keyWords) {
        SpreadsheetItem item = new SpreadsheetItem();
        item.setRowId(rowId);
        item.setName(name);
        item.setKeyWords(keyWords);
        item.setKeyWordsLower(keyWords.toLowerCase());
        return item;
    }
}
