package com.drasalix.mobilemarketing.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Model class for storing information about JSON items.
 */
public class ItemsContainer implements Serializable {
    /**
     * Starts empty so size() is 0 before any items are set. After setItems(null), size() throws
     * NullPointerException.
     */
    private List<SpreadsheetItem> items = new ArrayList<>();

    /**
     * Returns JSON items.
     */
    public List<SpreadsheetItem> getItems() {
        return items;
    }

    /**
     * Sets JSON items.
     */
    public void setItems(List<SpreadsheetItem> items) {
        this.items = items;
    }

    /**
     * Returns items count.
     */
    public int size() {
        return items.size();
    }

}
