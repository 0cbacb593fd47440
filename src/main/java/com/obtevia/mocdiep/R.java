package com.obtevia.mocdiep;

public final class R {
    private R() {}

    public static final class color {
        private color() {}
        public static int ic_launcher_background = 2131034218;
    }

    public static final class integer {
        private integer() {}
        public static int google_play_services_version = 2131296260;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 2131492864;
        public static int ic_launcher_foreground = 2131492865;
        public static int ic_launcher_round = 2131492866;
    }

    public static final class string {
        private string() {}
        public static int app_name = 2131623965;
        public static int default_web_client_id = 2131624015;
        public static int gcm_defaultSenderId = 2131624019;
        public static int google_api_key = 2131624020;
        public static int google_app_id = 2131624021;
        public static int google_crash_reporting_api_key = 2131624022;
        public static int google_storage_bucket = 2131624023;
        public static int project_id = 2131624026;
        public static int text_accept = 2131624033;
        public static int text_ask_permission = 2131624034;
        public static int text_ask_record_permission = 2131624035;
        public static int text_cancel = 2131624036;
        public static int text_error_graphic = 2131624037;
        public static int text_exit = 2131624038;
        public static int text_permission_content = 2131624039;
        public static int text_permission_title = 2131624040;
    }

    public static final class style {
        private style() {}
        public static int GdxTheme = 2131689637;
    }
}
