/*
 * Gathers the string keys and integer codes that the module shares. They are all compile-time
 * constants, so callers compile in their values.
 */
package com.drasalix.mobilemarketing.utils;

/**
 * Mobile marketing module constants.
 */
public class MobileMarketingConstants {
    public static final String ANIMATE = "animate";

    /**
     * The value is "details_item", not the field name, so use the constant rather than a literal.
     */
    public static final String ITEM = "details_item";
    public static final String ITEMS = "items";
    public static final String ITEM_UPDATED = "item_updated";
    public static final String ITEM_DELETED = "item_deleted";
    
    public static final String EXTRA_WIDGET = "Widget";
    public static final String POSITION = "position";
    public static final String ROW_ID = "row_id";
    public static final String SHARED_PREFERENCES = "mobilemarketing_configuration";
    public static final String SYNC_ERROR = "sync_error";
    public static final String UNAUTHORIZED = "Unauthorized";
    
    public static final int MIN_ADDED_VALUE = 1000000;
    /**
     * The six request codes take distinct values 1 through 6, so a result handler can tell from
     * the code alone which launch returned.
     */
    public static final int CALL_INTENT_REQUEST = 4;
    public static final int DETAILS_ACTIVITY_REQUEST = 2;
    public static final int EMAIL_INTENT_REQUEST = 5;
    public static final int EDIT_ACTIVITY_REQUEST = 3;
    public static final int SYNC_ACTIVITY_REQUEST = 1;
    public static final int ABOUT_US_ACTIVITY_REQUEST = 6;
    
    public static final long SHORT_ANIMATION_DURATION = 250;
}
