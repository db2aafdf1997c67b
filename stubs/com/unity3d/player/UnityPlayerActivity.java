/*
 * Stand-in for the Unity engine's player activity (com.unity3d.player.UnityPlayerActivity), which is not
 * rebuilt here: an Activity that shows a UnityPlayer as its content and keeps it in mUnityPlayer.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
    }
}
