package com.drasalix.mobilemarketing.model.sheets;

/**
 * Model class for storing information about sheet data.
 */
public class SheetData {
    /**
     * The column count is kept as text, unlike rowsCount, so callers must parse it before doing
     * arithmetic.
     */
    private String columnCount;
    private Integer rowsCount;
    private String title;

    /**
     * Returns count of columns.
     */
    public String getColumnCount() {
        return columnCount;
    }

    /**
     * Returns sheet rows count.
     */
    public Integer getRowsCount() {
        return rowsCount;
    }

    /**
     * Returns sheet/tab title.
     */
    public String getTitle() {
        return title;
    }

}
