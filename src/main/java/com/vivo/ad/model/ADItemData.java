/*
 * Holds one ad's id, title and action-button text, fixed at construction; AdDialog and the banner
 * layer read the title and button text from it.
 */
package com.vivo.ad.model;

/**
 * One ad as the float layer shows it: its id, its title and the text of its action button.
 */
public class ADItemData {
    private final String adId;
    private final String title;
    private final String actionText;

    public ADItemData(String adId, String title, String actionText) {
        this.adId = adId;
        this.title = title;
        this.actionText = actionText;
    }

    public String getAdId() {
        return adId;
    }

    public String getTitle() {
        return title;
    }

    public String getActionText() {
        return actionText;
    }
}
