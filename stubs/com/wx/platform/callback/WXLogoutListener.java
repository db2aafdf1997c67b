/*
 * Stand-in for the publisher SDK's callback WXLogoutListener (sign-in and billing are not rebuilt here).
 */
package com.wx.platform.callback;

public interface WXLogoutListener {
    void onLogoutSuccess();

    void onLogoutFailure(String msg);
}
