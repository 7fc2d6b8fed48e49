package com.appbuilder.sdk.android;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the app-builder host SDK's utilities.
 */
public class Utils {
    /**
     * Returns the file's text, or "" when it can't be read.
     */
    public static String readXmlFromFile(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            return "";
        }
    }
}
