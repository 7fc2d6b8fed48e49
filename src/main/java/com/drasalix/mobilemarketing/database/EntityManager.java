/*
 * Holds one process-wide SqlAdapter and forwards each call to it, so callers reach the tables for
 * one app id and widget order.
 */
package com.drasalix.mobilemarketing.database;

import android.content.Context;

import com.drasalix.mobilemarketing.model.Container;
import com.drasalix.mobilemarketing.model.ItemsContainer;
import com.drasalix.mobilemarketing.model.SpreadsheetItem;

import java.util.ArrayList;

public class EntityManager {

    private static EntityManager entityManager;
    private SqlAdapter sqlAdapter;

    public EntityManager(Context context, String appId, int widgetOrder) {
        sqlAdapter = new SqlAdapter(context, appId, widgetOrder);
    }

    /**
     * Returns null until newInstance has run.
     */
    public static EntityManager getInstance() {
        return entityManager;
    }

    /**
     * Only the first call's context, app id and widget order take effect; later calls with other
     * values get the existing instance, still bound to the original tables.
     */
    public static EntityManager newInstance(Context context, String appId, int widgetOrder) {
        if (entityManager == null) {
            entityManager = new EntityManager(context, appId, widgetOrder);
        }

        return entityManager;
    }

    public void clearItems() {
        sqlAdapter.clearItems();
    }

    public boolean containerLoaded(String docToken) {
        return sqlAdapter.containerLoaded(docToken);
    }

    public ArrayList<SpreadsheetItem> getAllData() {
        return sqlAdapter.getAllData();
    }

    public Container getContainer() {
        return sqlAdapter.getContainer();
    }

    public Integer getItemsCount() {
        return sqlAdapter.getItemsCount();
    }

    public void saveToDb(Container container) {
        sqlAdapter.saveToDb(container);
    }

    public void saveToDb(ItemsContainer container) {
        sqlAdapter.saveToDb(container);
    }

    /**
     * Replaces every container row with a single row for this token, with a rows count of 1.
     */
    public void updateDateChecked(String docToken, String sheetTitle, Integer loaded) {
        sqlAdapter.updateContainer(docToken, sheetTitle, loaded);
    }
}
