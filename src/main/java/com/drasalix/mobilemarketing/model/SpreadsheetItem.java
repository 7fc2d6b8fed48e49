/*
 * Holds one spreadsheet row as a serializable bean with a name, logo, PDF link, keywords and a row
 * id. nameLower and keyWordsLower are separate fields with their own setters, so nothing here
 * keeps them in step with name and keyWords.
 */
package com.drasalix.mobilemarketing.model;

import java.io.Serializable;

/**
 * Model class for storing information about JSON item.
 */
public class SpreadsheetItem implements Serializable {
    private String keyWords;
    /**
     * Not derived from keyWords; it stays null unless a caller sets it.
     */
    private String keyWordsLower;
    private String logo;
    private String name;
    private String nameLower;
    private String pdfUrl;
    private Integer rowId;

    /**
     * Leaves every field null.
     */
    public SpreadsheetItem() {}

    /**
     * Copies all seven fields from item. String and Integer are immutable, so later setter calls
     * on either object never affect the other. A null item throws NullPointerException.
     */
    public SpreadsheetItem(SpreadsheetItem item) {
        this.name = item.getName();
        this.nameLower = item.getNameLower();
        this.rowId = item.getRowId();
        this.logo = item.getLogo();
        this.pdfUrl = item.getPdfUrl();
        this.keyWords = item.getKeyWords();
        this.keyWordsLower = item.getKeyWordsLower();
    }

    public String getKeyWords() {
        return keyWords;
    }

    public String getKeyWordsLower() {
        return keyWordsLower;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getNameLower() {
        return nameLower;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public Integer getRowId() {
        return rowId;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public void setKeyWordsLower(String keyWordsLower) {
        this.keyWordsLower = keyWordsLower;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameLower(String nameLower) {
        this.nameLower = nameLower;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public void setRowId(Integer rowId) {
        this.rowId = rowId;
    }

}
