/*
 * Stand-in for the publisher SDK's callback WXShareListener (sign-in and billing are not rebuilt here).
 */
package com.wx.platform.callback;

public interface WXShareListener {
    void onShareSuccess(String result);

    void onShareFailure(String msg, String detail);
}
