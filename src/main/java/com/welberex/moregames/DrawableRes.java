/*
 * Lists named int constants whose values rise strictly from arrow_btn, 2130837511, down to
 * twitter_top, 2130837589, in the same order as the alphabetical names. The class is final and has
 * only static fields, so it holds no state and is read directly, for example as DrawableRes.menu.
 */
package com.welberex.moregames;

public final class DrawableRes {
    public static final int arrow_btn = 2130837511;
    public static final int arrow_but = 2130837512;
    public static final int arrow_but_p = 2130837513;
    public static final int arrow_down = 2130837514;
    public static final int arrow_expand = 2130837515;
    public static final int arrow_left = 2130837516;
    public static final int arrow_right = 2130837517;
    public static final int arrow_up = 2130837518;
    public static final int back_but = 2130837519;
    public static final int backgr = 2130837520;
    public static final int backgr_no_border = 2130837521;
    public static final int blue_but = 2130837522;
    public static final int blue_but_p = 2130837523;
    public static final int border = 2130837524;
    public static final int border_panel_vert = 2130837525;
    public static final int border_vertical = 2130837526;
    /**
     * facebook_top, twitter_top and hits_label share their names with fields in IdRes but hold
     * different numbers (facebook_top is 2130837550 here against 2131361816 there), so the two
     * classes' fields are not interchangeable.
     */
    public static final int facebook_top = 2130837550;
    public static final int green_but = 2130837552;
    public static final int green_tab = 2130837553;
    public static final int hits_label = 2130837554;
    public static final int icon_default = 2130837558;
    public static final int menu = 2130837562;
    public static final int menu_border = 2130837563;
    public static final int menu_choosen = 2130837564;
    public static final int menu_tr = 2130837565;
    public static final int newest = 2130837567;
    public static final int notify_panel_notification_icon_bg = 2130837568;
    public static final int round_checked = 2130837569;
    public static final int round_unchecked = 2130837570;
    public static final int share_btn = 2130837581;
    public static final int tab_selector = 2130837587;
    public static final int title = 2130837588;
    public static final int twitter_top = 2130837589;
}
