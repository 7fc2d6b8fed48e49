/*
 * Pull-parses the widget XML into a fresh XmlParsedData. The loop remembers the name of the last
 * opened element and hands its trimmed text to setValue, which stores it by that name alone,
 * whatever its parent. An exception ends the loop early and the data read so far is returned.
 */
package com.drasalix.mobilemarketing.xml;

import android.graphics.Color;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Reads the widget XML:
 * <pre>
 * &lt;data&gt;
 *   &lt;colorskin&gt;&lt;color1&gt;#FFD54F&lt;/color1&gt;&lt;color3&gt;#212121&lt;/color3&gt;&lt;/colorskin&gt;
 *   &lt;google&gt;
 *     &lt;document_token&gt;…&lt;/document_token&gt;&lt;access_token&gt;…&lt;/access_token&gt;
 *     &lt;sheet&gt;0&lt;/sheet&gt;&lt;first_row&gt;2&lt;/first_row&gt;
 *   &lt;/google&gt;
 *   &lt;about_us&gt;&lt;title&gt;…&lt;/title&gt;&lt;text&gt;…&lt;/text&gt;&lt;logo&gt;…&lt;/logo&gt;&lt;/about_us&gt;
 * &lt;/data&gt;
 * </pre>
 * Missing parts keep their defaults; without a google element there are no spreadsheet settings.
 */
public class XmlParser {

    public static XmlParsedData parse(String xml) {
        XmlParsedData data = new XmlParsedData();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            String tag = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("google".equals(tag)) {
                        // Created on the start tag so the google child tags have an object to
                        // fill; without it getGoogle stays null.
                        data.setGoogle(new XmlParsedData.Google());
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    // Cleared on each end tag, so whitespace after a closing tag, e.g. between
                    // </color1> and <color3>, is ignored; whitespace right after an opening
                    // container such as <colorskin> reaches setValue and matches no case.
                    tag = null;
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    setValue(data, tag, parser.getText().trim());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    private static void setValue(XmlParsedData data, String tag, String value) {
        switch (tag) {
            case "color1":
                // parseColor accepts forms like #RRGGBB; a bad value throws, which ends the loop
                // in parse.
                data.getColorSkin().setColor1(Color.parseColor(value));
                break;
            case "color3":
                data.getColorSkin().setColor3(Color.parseColor(value));
                break;
            case "document_token":
                // Needs the google element opened earlier; otherwise getGoogle is null and the
                // exception ends parsing.
                data.getGoogle().setDocumentToken(value);
                break;
            case "access_token":
                data.getGoogle().setAccessToken(value);
                break;
            case "sheet":
                data.getGoogle().setSheetId(value);
                break;
            case "first_row":
                // A non-numeric value throws NumberFormatException, which ends parsing.
                data.getGoogle().setFirstRow(Integer.parseInt(value));
                break;
            case "title":
                data.getAboutUs().setTitle(value);
                break;
            case "text":
                data.getAboutUs().setText(value);
                break;
            case "logo":
                data.getAboutUs().setLogo(value);
                break;
        }
    }
}
