/*
 * Turns a spreadsheet values response into an ItemsContainer of SpreadsheetItems. The JSON is read
 * as four column blocks in a fixed order (names, logos, PDF URLs, keywords), each an array whose
 * first element holds that column's cells, and row i of the result takes cell i of every column.
 * Columns of unequal length are padded with empty strings, and row ids count up from a start
 * position.
 */
package com.drasalix.mobilemarketing.api.ibaapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.drasalix.mobilemarketing.model.ItemsContainer;
import com.drasalix.mobilemarketing.model.SpreadsheetItem;
import com.drasalix.mobilemarketing.utils.StaticData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ItemsContainerDeserializer implements JsonDeserializer<ItemsContainer> {
    private int startPosition;

    /**
     * Takes the start position from StaticData's parsed configuration, which must already be
     * loaded.
     */
    public ItemsContainerDeserializer() {
        this(StaticData.getXmlParsedData().getGoogle().getFirstRow());
    }

    public ItemsContainerDeserializer(int startPosition) {
        this.startPosition = startPosition;
    }

    @Override
    public ItemsContainer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // A non-array body yields a null container rather than an exception.
        if (json == null || !json.isJsonArray()) {
            return null;
        }
        JsonArray jsonArray = (JsonArray) json;
        JsonArray namesArray = getArrayAtPosition(jsonArray, 0);
        JsonArray logoArray = getArrayAtPosition(jsonArray, 1);
        JsonArray pdfArray = getArrayAtPosition(jsonArray, 2);
        JsonArray keywordsArray = getArrayAtPosition(jsonArray, 3);

        List<Integer> sizes = new ArrayList<Integer>();
        sizes.add(namesArray == null ? 0 : namesArray.size());
        sizes.add(logoArray == null ? 0 : logoArray.size());
        sizes.add(pdfArray == null ? 0 : pdfArray.size());
        sizes.add(keywordsArray == null ? 0 : keywordsArray.size());

        // The longest column sets the row count; e.g. 3 names and 2 logos give 3 items, the third
        // with an empty logo.
        int arrayLength = Collections.max(sizes);


        ItemsContainer container = new ItemsContainer();
        System.gc();

        String name;
        String logoUrl;
        String pdfUrl;
        String keywords;
        for (int i = 0; i < arrayLength; i++) {
            SpreadsheetItem item = new SpreadsheetItem();
            // With startPosition 2, the items get row ids 2, 3 and 4 in column order.
            item.setRowId(startPosition + i);
            name = (namesArray == null || i > namesArray.size() - 1 ? "" : namesArray.get(i).getAsString());
            item.setName(name);
            item.setNameLower(name.toLowerCase());

            logoUrl = (logoArray == null || i > logoArray.size() - 1 ? "" : logoArray.get(i).getAsString());
            item.setLogo(logoUrl);

            pdfUrl = (pdfArray == null || i > pdfArray.size() - 1 ? "" : pdfArray.get(i).getAsString());
            item.setPdfUrl(pdfUrl);

            keywords = (keywordsArray == null || i > keywordsArray.size() - 1 ? "" : keywordsArray.get(i).getAsString());
            item.setKeyWords(keywords);
            item.setKeyWordsLower(keywords.toLowerCase());

            container.getItems().add(item);
        }

        System.gc();

        return container;
    }

    /**
     * Returns the first element of the array at position, or null when the position is out of
     * range, that array is empty, or either element is not an array; the error is printed and the
     * caller counts the column as empty.
     */
    public JsonArray getArrayAtPosition(JsonArray fullList, int position) {
        JsonArray requiredItem = null;
        try {
            JsonElement element = fullList.get(position);
            if (element.isJsonArray()) {
                requiredItem = (JsonArray) ((JsonArray) element).get(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return requiredItem;
    }
}
