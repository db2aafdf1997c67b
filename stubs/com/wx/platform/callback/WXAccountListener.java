/*
 * Stand-in for the publisher SDK's callback WXAccountListener (sign-in and billing are not rebuilt here).
 */
package com.wx.platform.callback;

public interface WXAccountListener {
    void onAccountLogout();

    void onTimeOver();
}
