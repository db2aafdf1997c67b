/*
 * Thin wrapper returning Toast.makeText's toast unchanged; callers still have to show it
 * themselves.
 */
package com.xz.game;

import android.content.Context;
import android.widget.Toast;

/**
 * Makes the bridge's toasts.
 */
public class ToastCompat {
    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
