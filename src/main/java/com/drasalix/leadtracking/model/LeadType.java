package com.drasalix.leadtracking.model;

/**
 * Kind of a lead.
 */
public enum LeadType {
    /**
     * DetailsActivity shows STRATEGIC as strategic and any other value as tactical.
     */
    STRATEGIC, TACTICAL
}
