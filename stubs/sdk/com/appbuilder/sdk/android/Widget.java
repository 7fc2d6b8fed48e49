/*
 * Serializable so it can travel as an Intent extra; getters return the constructor's values.
 */
package com.appbuilder.sdk.android;

import java.io.Serializable;

/**
 * Stand-in for the app-builder host SDK's widget: what the host hands a plug-in under the
 * "Widget" extra.
 */
public class Widget implements Serializable {
    private final String title;
    private final String pluginXmlData;
    private final String pathToXmlFile;
    private final int widgetId;
    private final int order;

    public Widget(String title, String pluginXmlData, String pathToXmlFile, int widgetId, int order) {
        this.title = title;
        this.pluginXmlData = pluginXmlData;
        this.pathToXmlFile = pathToXmlFile;
        this.widgetId = widgetId;
        this.order = order;
    }

    public String getTitle() {
        return title;
    }

    public String getPluginXmlData() {
        return pluginXmlData;
    }

    public String getPathToXmlFile() {
        return pathToXmlFile;
    }

    public int getWidgetId() {
        return widgetId;
    }

    public int getOrder() {
        return order;
    }
}
