/*
 * Stand-in for the publisher SDK's callback WXInitListener (sign-in and billing are not rebuilt here).
 */
package com.wx.platform.callback;

public interface WXInitListener {
    void onInitSuccess();

    void onInitFailure(String msg);
}
