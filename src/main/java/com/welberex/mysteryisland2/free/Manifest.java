/*
 * Holds the app's cloud-to-device message permission name as a constant.
 */
package com.welberex.mysteryisland2.free;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.welberex.mysteryisland2.free.permission.C2D_MESSAGE";
    }
}
