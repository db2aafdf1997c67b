/*
 * Stand-in for the publisher SDK's callback WXExitListener (sign-in and billing are not rebuilt here).
 */
package com.wx.platform.callback;

public interface WXExitListener {
    void onExitSuccess();

    void onGameExit();

    void onExitFailure(String msg);
}
