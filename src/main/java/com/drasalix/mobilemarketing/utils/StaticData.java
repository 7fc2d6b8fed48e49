package com.drasalix.mobilemarketing.utils;

import com.drasalix.mobilemarketing.xml.XmlParsedData;

/**
 * What the screens of the plug-in share: the parsed widget XML and the widget id.
 */
public class StaticData {
    /**
     * Null until set; screens reading it earlier get null.
     */
    private static XmlParsedData xmlParsedData;
    /**
     * 0 until set; SyncActivity sends it to the backend as the module id.
     */
    private static int widgetId;

    public static XmlParsedData getXmlParsedData() {
        return xmlParsedData;
    }

    public static void setXmlParsedData(XmlParsedData xmlParsedData) {
        StaticData.xmlParsedData = xmlParsedData;
    }

    public static int getWidgetId() {
        return widgetId;
    }

    public static void setWidgetId(int widgetId) {
        StaticData.widgetId = widgetId;
    }
}
