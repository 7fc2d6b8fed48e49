package com.drasalix.mobilemarketing.model;

import com.google.gson.annotations.SerializedName;

/**
 * Model class for the spreadsheet reader's answer: an error text, or the rows read.
 */
public class ResultObject {
    private String error;
    /**
     * Filled from the JSON field "data"; it is used only when error is blank.
     */
    @SerializedName("data")
    private ItemsContainer itemsContainer;

    /**
     * Returns error message.
     */
    public String getError() {
        return error;
    }

    /**
     * Returns the rows read.
     */
    public ItemsContainer getItemsContainer() {
        return itemsContainer;
    }
}
