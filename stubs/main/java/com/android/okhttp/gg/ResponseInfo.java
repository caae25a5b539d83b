package com.android.okhttp.gg;

/**
 * Stand-in for the ad network SDK's response info type, which AdsAdmobMy names as a parameter
 * type only. The ad network is not part of this project.
 */
public interface ResponseInfo {
}
