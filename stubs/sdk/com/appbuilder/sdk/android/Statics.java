package com.appbuilder.sdk.android;

/**
 * Stand-in for the app-builder host SDK's settings.
 */
public class Statics {
    /**
     * The host app's id; it becomes part of the plug-in's table names.
     */
    public static String appId = "0";

    /**
     * Address of the host's backend, which answers the plug-in's spreadsheet calls.
     */
    public static String backendUrl = "";
}
