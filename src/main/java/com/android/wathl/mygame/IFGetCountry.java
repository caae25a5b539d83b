/*
 * Receives the country code that DeviceUtil finds after its permission request.
 */
package com.android.wathl.mygame;

public interface IFGetCountry {
    void ongetCountry(String country);
}
