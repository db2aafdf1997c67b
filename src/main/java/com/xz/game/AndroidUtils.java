/*
 * Reports whether the current process holds a permission, as PERMISSION_GRANTED or
 * PERMISSION_DENIED.
 */
package com.xz.game;

import android.content.Context;

public class AndroidUtils {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }
}
