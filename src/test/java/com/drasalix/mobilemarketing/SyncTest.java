package com.drasalix.mobilemarketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;

import com.drasalix.mobilemarketing.api.ibaapi.ItemsContainerDeserializer;
import com.drasalix.mobilemarketing.api.ibaapi.SheetPropertiesDeserializer;
import com.drasalix.mobilemarketing.database.EntityManager;
import com.drasalix.mobilemarketing.model.ItemsContainer;
import com.drasalix.mobilemarketing.model.SpreadsheetItem;
import com.drasalix.mobilemarketing.model.sheets.SheetProperties;
import com.drasalix.mobilemarketing.utils.StaticData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import stubs.Host;

public class SyncTest extends PluginTestCase {

    @Test
    public void firstStartSyncsTheSheetAndShowsItsRows() throws Exception {
        MobileMarketingPlugin plugin = startSynced();

        List<String> sample = Arrays.asList("Northwind Coffee", "Blue Harbor Tea", "Red Summit Bikes", "Green Valley Farms");
        assertEquals(sample, names(page(plugin, 0)));
        assertEquals(sample, names(page(plugin, 1)));
        SpreadsheetItem first = EntityManager.getInstance().getAllData().get(0);
        assertEquals(Integer.valueOf(2), first.getRowId());
        assertEquals("drinks, beans", first.getKeyWords());
        assertTrue(first.getLogo().endsWith("/files/logo-1.png"));
    }

    @Test
    public void resyncReplacesRowsAndShorterColumnsGiveEmptyValues() throws Exception {
        File sheet = new File(folder.newFolder("sample"), "0_Brands.tsv");
        Files.copy(new File(Host.DATA, "sample/0_Brands.tsv").toPath(), sheet.toPath());
        host.getBackend().stop();
        host = new Host(folder.getRoot());
        MobileMarketingPlugin plugin = startSynced();

        Files.write(sheet.toPath(), "Name\tLogo\tPDF\tKeywords\nOak\t\t\tshop\nPine\nElm\t\t\tx\t\n\n"
                .getBytes(StandardCharsets.UTF_8));
        plugin.findViewById(R.id.mobile_marketing_main_sync_layout).performClick();
        Host.forResult(plugin, SyncActivity.class);
        Host.waitUntil(() -> names(page(plugin, 0)).size() == 3);

        assertEquals(Arrays.asList("Oak", "Pine", "Elm"), names(page(plugin, 1)));
        List<SpreadsheetItem> rows = EntityManager.getInstance().getAllData();
        assertEquals(3, rows.size());
        assertEquals("", rows.get(1).getKeyWords());
        assertEquals("", rows.get(2).getPdfUrl());
    }

    @Test
    public void unknownSpreadsheetToastsTheBackendErrorAndShowsNoRows() throws Exception {
        MobileMarketingPlugin plugin = host.open(host.sampleXml().replace(">sample<", ">missing<"));
        Host.waitUntil(() -> shadowOf(plugin).peekNextStartedActivity() != null);
        Host.forResult(plugin, SyncActivity.class);

        assertEquals("Spreadsheet not found", ShadowToast.getTextOfLatestToast());
        ((EditText) plugin.findViewById(R.id.mobile_marketing_main_search_edit_text)).setText("tea");
        assertEquals(null, page(plugin, 0));
        assertEquals(0, EntityManager.getInstance().getItemsCount().intValue());
    }

    @Test
    public void expiredTokenIsRefreshedStoredAndReadBackAtTheNextStart() throws Exception {
        host.getBackend().expireToken("1");
        MobileMarketingPlugin plugin = startSynced();

        assertEquals(4, names(page(plugin, 0)).size());
        String token = plugin.getSharedPreferences("mobilemarketing_configuration", Context.MODE_PRIVATE)
                .getString("sample", "");
        assertTrue(token, token.startsWith("token-1-"));

        MobileMarketingPlugin next = host.open(host.sampleXml());
        Host.waitUntil(() -> page(next, 0) != null);
        assertEquals(token, StaticData.getXmlParsedData().getGoogle().getAccessToken());
    }

    @Test
    public void deserializersReadColumnsOfDifferentLengthsAndOneSheetOrMany() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(ItemsContainer.class, new ItemsContainerDeserializer(5))
                .registerTypeAdapter(SheetProperties.class, new SheetPropertiesDeserializer())
                .create();

        ItemsContainer items = gson.fromJson("[[[\"A\",\"B\",\"C\"]],[[\"a.png\"]],[],[[\"K\",\"\",\"Kw\"]]]", ItemsContainer.class);
        assertEquals(3, items.size());
        assertEquals(Integer.valueOf(7), items.getItems().get(2).getRowId());
        assertEquals("", items.getItems().get(1).getLogo());
        assertEquals("", items.getItems().get(0).getPdfUrl());
        assertEquals("kw", items.getItems().get(2).getKeyWordsLower());
        assertEquals(null, gson.fromJson("{}", ItemsContainer.class));

        SheetProperties one = gson.fromJson("[{\"title\":\"T\",\"rowsCount\":3}]", SheetProperties.class);
        assertEquals("T", one.getProperties().get("0").getTitle());
        SheetProperties many = gson.fromJson("{\"5\":{\"title\":\"A\"},\"9\":{\"title\":\"B\",\"rowsCount\":4}}", SheetProperties.class);
        assertEquals(Integer.valueOf(4), many.getProperties().get("9").getRowsCount());
        assertEquals(2, many.getProperties().size());
    }
}
