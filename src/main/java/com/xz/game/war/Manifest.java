/*
 * Exposes a permission name as a shared string constant.
 */
package com.xz.game.war;

public final class Manifest {
    /**
     * Referenced as Manifest.permission.RECEIVE.
     */
    public static final class permission {
        public static final java.lang.String RECEIVE="com.xz.game.war.permission.xenv.RECEIVE";
    }
}
