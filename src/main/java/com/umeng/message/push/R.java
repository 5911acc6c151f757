package com.umeng.message.push;

public final class R {
    private R() {
    }

    public static final class layout {
        public static final int upush_bar_image_notification = 2131427617;
        public static final int upush_notification = 2131427618;

        private layout() {
        }
    }

    public static final class style {
        public static final int UPushNotifyActivity = 2131690006;

        private style() {
        }
    }

    public static final class id {
        public static final int notification_bar_image = 2131231148;
        public static final int notification_large_icon1 = 2131231149;
        public static final int notification_large_icon2 = 2131231150;
        public static final int notification_text = 2131231153;
        public static final int notification_title = 2131231154;
        public static final int upush_notification1 = 2131231569;
        public static final int upush_notification2 = 2131231570;

        private id() {
        }
    }

    public static final class xml {
        public static final int network_security_config = 2131820545;

        private xml() {
        }
    }
}
