package com.huawei.hms.base.ui;

/**
 * Class for base resources
 */
public final class R {
    private R() {
    }

    /**
     * id resources
     */
    public static final class id {
        private id() {
        }

        public static final int enable_service_text = 2131362180;
    }

    /**
     * layout resources
     */
    public static final class layout {
        private layout() {
        }

        public static final int activity_endisable_service = 2131558449;
    }

    /**
     * color resources
     */
    public static final class color {
        private color() {
        }

        public static final int emui_color_gray_1 = 2131100013;

        public static final int emui_color_gray_10 = 2131100014;

        public static final int emui_color_gray_7 = 2131100020;
    }

    /**
     * style resources
     */
    public static final class style {
        private style() {
        }

        public static final int Base_Translucent = 2131886313;
    }

    /**
     * string resources
     */
    public static final class string {
        private string() {
        }

        public static final int hms_apk_not_installed_hints = 2131820955;

        public static final int hms_bindfaildlg_message = 2131820956;

        public static final int hms_bindfaildlg_title = 2131820957;

        public static final int hms_confirm = 2131820958;

        public static final int hms_is_spoof = 2131820959;

        public static final int hms_spoof_hints = 2131820960;
    }
}
