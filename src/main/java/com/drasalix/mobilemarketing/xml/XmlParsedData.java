package com.drasalix.mobilemarketing.xml;

import android.graphics.Color;

/**
 * The plug-in's settings, as read from the widget XML by {@link XmlParser}.
 */
public class XmlParsedData {
    /**
     * colorSkin and aboutUs always exist. google stays null until a google element is parsed.
     */
    private ColorSkin colorSkin = new ColorSkin();
    private Google google;
    private AboutUs aboutUs = new AboutUs();

    public ColorSkin getColorSkin() {
        return colorSkin;
    }

    /**
     * Returns null when the XML has no spreadsheet settings.
     */
    public Google getGoogle() {
        return google;
    }

    /**
     * The setters are package-private, so only XmlParser fills these values. setAccessToken is
     * public because SyncActivity stores a refreshed token.
     */
    void setGoogle(Google google) {
        this.google = google;
    }

    public AboutUs getAboutUs() {
        return aboutUs;
    }

    /**
     * Colours of the screens: color1 is the background, color3 the text.
     */
    public static class ColorSkin {
        /**
         * Without colours in the XML, the screens get a white background and black text.
         */
        private int color1 = Color.WHITE;
        private int color3 = Color.BLACK;

        public int getColor1() {
            return color1;
        }

        void setColor1(int color1) {
            this.color1 = color1;
        }

        public int getColor3() {
            return color3;
        }

        void setColor3(int color3) {
            this.color3 = color3;
        }
    }

    /**
     * The spreadsheet to sync: its document token, the worksheet id and the first data row.
     */
    public static class Google {
        private String documentToken;
        private String accessToken;
        /**
         * Without values in the XML, the worksheet key is "0" and the data starts at row 1.
         */
        private String sheetId = "0";
        private int firstRow = 1;

        public String getDocumentToken() {
            return documentToken;
        }

        void setDocumentToken(String documentToken) {
            this.documentToken = documentToken;
        }

        public String getAccessToken() {
            return accessToken;
        }

        /**
         * Public so that SyncActivity can replace the token after a refresh.
         */
        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getSheetId() {
            return sheetId;
        }

        void setSheetId(String sheetId) {
            this.sheetId = sheetId;
        }

        public int getFirstRow() {
            return firstRow;
        }

        void setFirstRow(int firstRow) {
            this.firstRow = firstRow;
        }
    }

    /**
     * Content of the About-us page.
     */
    public static class AboutUs {
        /**
         * Null when the XML omits them; AboutUsActivity hides the logo when it is null or empty.
         */
        private String title;
        private String text;
        private String logo;

        public String getTitle() {
            return title;
        }

        void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        void setText(String text) {
            this.text = text;
        }

        public String getLogo() {
            return logo;
        }

        void setLogo(String logo) {
            this.logo = logo;
        }
    }
}
