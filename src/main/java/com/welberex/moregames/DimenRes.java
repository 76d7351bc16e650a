/*
 * Maps eighteen names to int constants; because every field is a compile-time constant, javac
 * copies the number into each class that reads it, so a changed value here takes effect only in
 * classes that are recompiled against it.
 */
package com.welberex.moregames;

public final class DimenRes {
    public static final int big_title = 2131165205;
    public static final int buttons = 2131165195;
    public static final int category = 2131165201;
    public static final int date = 2131165196;
    public static final int desc = 2131165197;
    public static final int errDialog_buttons_text = 2131165204;
    public static final int errDialog_title = 2131165203;
    public static final int folows = 2131165199;
    public static final int folows_large = 2131165200;
    public static final int news_desc_date = 2131165207;
    public static final int price = 2131165202;
    public static final int shareEmail_btn = 2131165192;
    public static final int shareEmail_edit = 2131165191;
    public static final int shareEmail_title = 2131165190;
    public static final int shareItem_size = 2131165193;
    public static final int small_title = 2131165206;
    public static final int tabs = 2131165198;
    /**
     * The name title also appears in DrawableRes and IdRes with other values (2130837588 and
     * 2131361985), so references must keep the class qualifier to get this one, 2131165194.
     */
    public static final int title = 2131165194;
}
