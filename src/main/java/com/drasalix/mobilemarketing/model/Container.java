package com.drasalix.mobilemarketing.model;

/**
 * Model class for storing information about JSON sheet data.
 */
public class Container {
    /**
     * Every field stays null until its setter runs, so the Integer getters can return null and
     * must not be unboxed unchecked.
     */
    private String documentToken;
    private Integer loaded;
    private Integer rowsCount;
    private String sheetTitle;

    /**
     * Returns JSON document token.
     */
    public String getDocumentToken() {
        return documentToken;
    }

    /**
     * Returns was data loaded.
     */
    public Integer getLoaded() {
        // This is an Integer rather than a boolean, so callers compare values, and null means not
        // yet set.
        return this.loaded;
    }

    /**
     * Returns rows count in JSON sheet data.
     */
    public Integer getRowsCount() {
        return rowsCount;
    }

    /**
     * Returns JSON sheet title.
     */
    public String getSheetTitle() {
        return this.sheetTitle;
    }

    /**
     * Sets document token for JSON document.
     */
    public void setDocumentToken(String documentToken) {
        this.documentToken = documentToken;
    }

    /**
     * Sets JSON sheet data loaded status.
     */
    public void setLoaded(Integer loaded) {
        this.loaded = loaded;
    }

    /**
     * Sets rows count in JSON sheet data.
     */
    public void setRowsCount(Integer rowsCount) {
        this.rowsCount = rowsCount;
    }

    /**
     * Sets title of JSON sheet data.
     */
    public void setSheetTitle(String sheetTitle) {
        this.sheetTitle = sheetTitle;
    }
}
