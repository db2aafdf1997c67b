/*
 * Stand-in for the publisher SDK's callback WXLoginListener (sign-in and billing are not rebuilt here).
 */
package com.wx.platform.callback;

import com.wx.platform.model.WXUser;

public interface WXLoginListener {
    void onLoginSuccess(WXUser user);

    void onLoginFailure(String msg);
}
