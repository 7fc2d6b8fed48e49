package com.drasalix.mobilemarketing.model.sheets;

import java.util.Map;

/**
 * Model class for the worksheets of a spreadsheet, keyed by worksheet id.
 */
public class SheetProperties {
    /**
     * SyncActivity looks this up by the sheet id from the widget XML, "0" by default.
     */
    private Map<String, SheetData> properties;

    public Map<String, SheetData> getProperties() {
        return properties;
    }

    public void setProperties(Map<String, SheetData> properties) {
        this.properties = properties;
    }
}
