/*
 * Stand-in for the publisher SDK's callback WXAuthenticateCallListener (sign-in and billing are not rebuilt here).
 */
package com.wx.platform.callback;

public interface WXAuthenticateCallListener {
    void onAuthenticationSucceed(String resultJson);

    void onAuthenticationCancel();
}
