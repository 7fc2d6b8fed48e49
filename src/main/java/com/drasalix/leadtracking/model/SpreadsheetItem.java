package com.drasalix.leadtracking.model;

import java.io.Serializable;

/**
 * Model class for one lead: a spreadsheet row.
 */
public class SpreadsheetItem implements Serializable {
    /**
     * Serializable so that a lead can travel in an intent extra; every field is itself
     * serializable.
     */
    private final Integer rowId;
    private final String name;
    /**
     * type and opportunity are boxed and may be null; DetailsActivity checks both before showing
     * them.
     */
    private final LeadType type;
    private final Long opportunity;
    private final int colorInt;

    public SpreadsheetItem(Integer rowId, String name, LeadType type, Long opportunity, int colorInt) {
        this.rowId = rowId;
        this.name = name;
        this.type = type;
        this.opportunity = opportunity;
        this.colorInt = colorInt;
    }

    public Integer getRowId() {
        return rowId;
    }

    public String getName() {
        return name;
    }

    public LeadType getType() {
        return type;
    }

    /**
     * Returns the lead's opportunity, an amount.
     */
    public Long getOpportunity() {
        return opportunity;
    }

    /**
     * Returns the colour of the lead's letter circle; 0 keeps the default.
     */
    public int getColorInt() {
        return colorInt;
    }
}
