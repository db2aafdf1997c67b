/*
 * Stand-in for the publisher SDK's callback WXQueryBindingStatusListener (sign-in and billing are not rebuilt here).
 */
package com.wx.platform.callback;

public interface WXQueryBindingStatusListener {
    void onSucceed(boolean isBinding);

    void onFailure(String msg);
}
