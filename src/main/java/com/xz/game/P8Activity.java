/*
 * Activity that installs a P8SDK as the bridge's SDK on creation and hands the same object to the
 * WXCommPlatform singleton. It then forwards each lifecycle, activity-result, permission, intent,
 * configuration and saved-state callback to that platform. Every override calls super first and
 * passes this activity along, so GameActivity's handling runs before the platform's.
 */
package com.xz.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.wx.platform.WXCommPlatform;

public class P8Activity extends GameActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        P8SDK p8SDK = new P8SDK();
        // Set before the platform's onCreate, so the bridge already holds this SDK when that call
        // runs.
        GameSDKBridge.setSDK(p8SDK);
        WXCommPlatform.getInstance().onCreate(this, p8SDK);
    }

    @Override
    public void onStart() {
        super.onStart();
        WXCommPlatform.getInstance().onStart(this);
        // Each start also reports window focus as gained, running the focus handling without
        // waiting for a real focus change.
        onWindowFocusChanged(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        WXCommPlatform.getInstance().onStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WXCommPlatform.getInstance().onDestroy(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        WXCommPlatform.getInstance().onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        WXCommPlatform.getInstance().onPause(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        WXCommPlatform.getInstance().onRestart(this);
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        // Results are passed on with their request and response codes and intent unchanged.
        WXCommPlatform.getInstance().onActivityResult(this, requestCode, responseCode, intent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        WXCommPlatform.getInstance().onRestoreInstanceState(this, savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        WXCommPlatform.getInstance().onSaveInstanceState(this, outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WXCommPlatform.getInstance().onNewIntent(this, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WXCommPlatform.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded after the superclass has seen them, with the arrays passed through as
        // received.
        WXCommPlatform.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
