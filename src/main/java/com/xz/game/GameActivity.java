/*
 * Unity host activity that registers itself and its Unity player with GameSDKBridge. It forwards
 * the launch intent tagged "GameCreate" and later intents tagged "GameComing", and routes back
 * input to the game.
 */
package com.xz.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayerActivity;

public class GameActivity extends UnityPlayerActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameSDKBridge.setActivity(this, mUnityPlayer);
        GameSDKBridge.startBanURL(this);
        GameSDKBridge.handleIntent("GameCreate", this.getIntent());
    }

    /**
     * A back-key release is consumed and sent to the game, so the default key-up handling never
     * runs for it.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back key pressed
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            GameSDKBridge.game.onBackspace();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }


    @Override
    public void onBackPressed() {
        // Unlike onKeyUp, this runs the default back behaviour first and only then notifies the
        // game.
        super.onBackPressed();
        GameSDKBridge.game.onBackspace();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GameSDKBridge.handleIntent("GameComing", intent);
    }
}
