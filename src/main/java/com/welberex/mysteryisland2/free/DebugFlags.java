/*
 * Holds a compile-time debug switch, set to true.
 */
package com.welberex.mysteryisland2.free;

public final class DebugFlags {
    public static final boolean DEBUG = true;
}
