package com.drasalix.mobilemarketing.model.sheets;

import com.google.gson.annotations.SerializedName;

/**
 * Model class for storing information about sheets response.
 */
public class SheetResponse {
    private String error;
    /**
     * The JSON name "worksheets" differs from the field name. Renaming the field leaves this
     * mapping unchanged.
     */
    @SerializedName("worksheets")
    private SheetProperties sheetProperties;

    /**
     * Returns error message.
     */
    public String getError() {
        return error;
    }

    /**
     * Returns sheet properties.
     */
    public SheetProperties getSheetProperties() {
        return sheetProperties;
    }

}
