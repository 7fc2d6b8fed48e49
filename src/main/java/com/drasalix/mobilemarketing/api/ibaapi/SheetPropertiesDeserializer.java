/*
 * Parses a worksheet-list response into SheetProperties holding a map of SheetData by key.
 */
package com.drasalix.mobilemarketing.api.ibaapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.drasalix.mobilemarketing.model.sheets.SheetData;
import com.drasalix.mobilemarketing.model.sheets.SheetProperties;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class SheetPropertiesDeserializer implements JsonDeserializer<SheetProperties> {

    @Override
    public SheetProperties deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        Gson gson = new Gson();
        Map<String, SheetData> sheets;

        // A one-element array is stored under key "0"; any other shape is parsed as a JSON object
        // keyed by string. The plain Gson here does not carry the adapters registered in
        // IBApiService.
        if (json.isJsonArray() && ((JsonArray) json).size() == 1) {
            sheets = new HashMap<>();
            sheets.put("0", gson.fromJson(((JsonArray) json).get(0), SheetData.class));
        } else {
            sheets = gson.fromJson(json, new TypeToken<Map<String, SheetData>>() {}.getType());
        }

        SheetProperties sheetProperties = new SheetProperties();
        sheetProperties.setProperties(sheets);

        return sheetProperties;
    }
}
