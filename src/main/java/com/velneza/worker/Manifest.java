/*
 * Declares one permission-name constant, prefixed with this app's package name.
 */
package com.velneza.worker;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE="com.velneza.worker.permission.MIPUSH_RECEIVE";
    }
}
