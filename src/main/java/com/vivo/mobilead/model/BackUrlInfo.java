/*
 * Holds one return link, fixed at construction and read through the public field.
 */
package com.vivo.mobilead.model;

/**
 * The link that takes the user back to the app after the ad's landing page.
 */
public class BackUrlInfo {
    public final String backUrl;

    public BackUrlInfo(String backUrl) {
        this.backUrl = backUrl;
    }
}
