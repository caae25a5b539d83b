package com.android.okhttp.gg;

/**
 * Stand-in for the ad network SDK's initialization status type, which AdsAdmobMy names as a
 * parameter type only. The ad network is not part of this project.
 */
public interface InitializationStatus {
}
