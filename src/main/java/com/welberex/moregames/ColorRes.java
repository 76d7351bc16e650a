/*
 * Groups nine named int constants, each static and final, so any class in the package or outside
 * it reads them directly, as in ColorRes.white, with no instance or setup.
 */
package com.welberex.moregames;

public final class ColorRes {
    /**
     * The names run alphabetically rather than by value, so white, declared last, has the smallest
     * number, 2131230721; look constants up by name, never by position in the list.
     */
    public static final int black = 2131230724;
    public static final int blue = 2131230723;
    public static final int canyan = 2131230722;
    public static final int dark_green = 2131230728;
    public static final int grey = 2131230727;
    public static final int grey_blue = 2131230725;
    public static final int light_grey = 2131230726;
    public static final int middle_grey = 2131230729;
    public static final int white = 2131230721;
}
