/*
 * Holds one int constant equal in value to R.array.share_services.
 */
package com.welberex.core;

public final class ShareServices {
    public static final int share_services = 2131296256;
}
