package com.welberex.core;

public final class R {
    public static final class array {
        public static final int share_services = 2131296256;
    }
    public static final class color {
        public static final int canyan = 2131230722;
    }
    public static final class dimen {
        public static final int shareEmail_btn = 2131165192;
        public static final int shareEmail_edit = 2131165191;
        public static final int shareEmail_title = 2131165190;
        public static final int shareItem_size = 2131165193;
    }
    public static final class drawable {
        public static final int border = 2130837524;
        public static final int icon_default = 2130837558;
    }
    public static final class id {
        public static final int share_cancel_btn = 2131361974;
        public static final int share_dialog_email = 2131361976;
        public static final int share_email = 2131361978;
        public static final int share_email_text = 2131361977;
        public static final int share_get_email_button = 2131361979;
        public static final int share_img = 2131361980;
        public static final int share_layout = 2131361973;
        public static final int share_list = 2131361975;
        public static final int share_service = 2131361981;
    }
    public static final class layout {
        public static final int share = 2130903077;
        public static final int share_get_email = 2130903078;
        public static final int share_item = 2130903079;
    }
    public static final class string {
        public static final int email_share_title = 2131034154;
        public static final int shareTheme = 2131034151;
        public static final int sorryShare = 2131034150;
        public static final int share = 2131034152;
        public static final int cancel = 2131034153;
    }
}
