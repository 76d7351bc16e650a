/*
 * Holds a single named int constant, share_services, which callers read as ArrayRes.share_services
 * without creating an instance.
 */
package com.welberex.moregames;

public final class ArrayRes {
    public static final int share_services = 2131296256;
}
