/*
 * Maps SpreadsheetItem and Container objects to and from rows of SqlAdapter's tables, using its
 * column constants as ContentValues keys and cursor column names.
 */
package com.drasalix.mobilemarketing.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.drasalix.mobilemarketing.model.Container;
import com.drasalix.mobilemarketing.model.SpreadsheetItem;

public class DBHelper {
	/**
	 * Every call writes all seven keys, so one ContentValues can be reused across items without
	 * old values leaking. NAME_LOWER is recomputed from the name, so getName() must not be null,
	 * while KEYWORDS_LOWER is copied as stored.
	 */
	public static void fill(ContentValues cv, SpreadsheetItem item) {
        cv.put(SqlAdapter.NAME, item.getName());
        cv.put(SqlAdapter.NAME_LOWER, item.getName().toLowerCase());
        cv.put(SqlAdapter.ROW_ID, item.getRowId());
        cv.put(SqlAdapter.LOGO, item.getLogo());
        cv.put(SqlAdapter.PDF_URL, item.getPdfUrl());
        cv.put(SqlAdapter.KEYWORDS, item.getKeyWords());
        cv.put(SqlAdapter.KEYWORDS_LOWER, item.getKeyWordsLower());
    }
	
	public static void fillContainer(ContentValues cv, Container container) {
		cv.put(SqlAdapter.DOCUMENT_TOKEN, container.getDocumentToken());
		cv.put(SqlAdapter.SHEET_TITLE, container.getSheetTitle());
		cv.put(SqlAdapter.ROWS_COUNT, container.getRowsCount());
		cv.put(SqlAdapter.LOADED, container.getLoaded());
	}

	/**
	 * Reads the cursor's current row by column name; the cursor must be positioned on a row from
	 * the items table.
	 */
	public static SpreadsheetItem parse(Cursor c) {

        SpreadsheetItem spreadsheetItem = new SpreadsheetItem();
        spreadsheetItem.setName(c.getString(c.getColumnIndex(SqlAdapter.NAME)));
        spreadsheetItem.setNameLower(c.getString(c.getColumnIndex(SqlAdapter.NAME_LOWER)));
        spreadsheetItem.setRowId(c.getInt(c.getColumnIndex(SqlAdapter.ROW_ID)));
        spreadsheetItem.setLogo(c.getString(c.getColumnIndex(SqlAdapter.LOGO)));
        spreadsheetItem.setPdfUrl(c.getString(c.getColumnIndex(SqlAdapter.PDF_URL)));
        spreadsheetItem.setKeyWords(c.getString(c.getColumnIndex(SqlAdapter.KEYWORDS)));
        spreadsheetItem.setKeyWordsLower(c.getString(c.getColumnIndex(SqlAdapter.KEYWORDS_LOWER)));
        return spreadsheetItem;
	}
	
	/**
	 * Matches columns by name, so column order does not matter; a column absent from the cursor
	 * leaves that Container field at its default.
	 */
	public static Container parseContainer(Cursor c) {
		Container container = new Container();
		for (int i = 0; i < c.getColumnCount(); i++) {
			if (c.getColumnName(i).equals(SqlAdapter.DOCUMENT_TOKEN)) {
				container.setDocumentToken(c.getString(i));
			} else if (c.getColumnName(i).equals(SqlAdapter.SHEET_TITLE)) {
				container.setSheetTitle(c.getString(i));
			} else if (c.getColumnName(i).equals(SqlAdapter.ROWS_COUNT)) {
				container.setRowsCount(c.getInt(i));
			} else if (c.getColumnName(i).equals(SqlAdapter.LOADED)) {
				container.setLoaded(c.getInt(i));
			}
		}
		
		return container;
	}
}
