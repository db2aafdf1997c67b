/*
 * Stand-in for the publisher SDK's callback WXPayListener (sign-in and billing are not rebuilt here).
 */
package com.wx.platform.callback;

public interface WXPayListener {
    void onPaySuccess(String orderId);

    void onPayFailure(String msg, String orderId);
}
