/*
 * Carries one click's touch position and an optional display time; the setters return the same
 * instance, so AdDialog builds and fills one in a single chained expression.
 */
package com.vivo.mobilead.model;

/**
 * What one click on an ad view reports: where it was touched and how long the ad was on screen.
 */
public class AdInfoModel {
    private double touchX;
    private double touchY;
    /**
     * Milliseconds between the start of the ad's display and the click; 0 unless the click sets it.
     */
    public long clickDuration;

    public AdInfoModel setTouchX(double touchX) {
        this.touchX = touchX;
        return this;
    }

    public AdInfoModel setTouchY(double touchY) {
        this.touchY = touchY;
        return this;
    }

    public double getTouchX() {
        return touchX;
    }

    public double getTouchY() {
        return touchY;
    }
}
