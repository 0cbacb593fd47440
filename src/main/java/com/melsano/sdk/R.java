package com.melsano.sdk;

public final class R {

    private R() {}

    public static final class anim {
        public static int alpha = 0x7f01000c;
        public static int blink = 0x7f01000d;
        public static int cycle_7 = 0x7f01001a;
        public static int none = 0x7f01001c;
        public static int pop_in = 0x7f01001d;
        public static int pop_out = 0x7f01001e;
        public static int rotate_spinner = 0x7f01001f;
        public static int rotate_spinner_smooth = 0x7f010020;
        public static int shake = 0x7f010021;
        public static int slide_down_in = 0x7f010022;
        public static int slide_down_out = 0x7f010023;
        public static int slide_left_in = 0x7f010024;
        public static int slide_left_out = 0x7f010025;
        public static int slide_right_in = 0x7f010026;
        public static int slide_right_out = 0x7f010027;
        public static int slide_up_in = 0x7f010028;
        public static int slide_up_out = 0x7f010029;
        public static int top_in = 0x7f01002a;
        public static int top_in_then_out = 0x7f01002b;
        public static int top_out = 0x7f01002c;
        public static int zoom_enter = 0x7f01002d;
        public static int zoom_exit = 0x7f01002e;

        private anim() {}
    }

    public static final class attr {
        public static int border_color = 0x7f030039;
        public static int border_thickness = 0x7f03003a;
        public static int dividerWidth = 0x7f03008e;

        private attr() {}
    }

    public static final class color {
        public static int backgr = 0x7f05001d;
        public static int black = 0x7f050022;
        public static int black2 = 0x7f050023;
        public static int blackTranparent = 0x7f050024;
        public static int blue = 0x7f050025;
        public static int border = 0x7f050026;
        public static int border_edittext = 0x7f050027;
        public static int button_close = 0x7f050032;
        public static int crystal = 0x7f050053;
        public static int darkGreen = 0x7f050054;
        public static int divider = 0x7f050059;
        public static int facebook = 0x7f05005c;
        public static int gray = 0x7f05005f;
        public static int graytabpayment = 0x7f050060;
        public static int graytabtext = 0x7f050061;
        public static int green = 0x7f050062;
        public static int green2 = 0x7f050063;
        public static int green3 = 0x7f050064;
        public static int green_disable = 0x7f050065;
        public static int green_pressed = 0x7f050066;
        public static int header = 0x7f050067;
        public static int red = 0x7f050082;
        public static int retry = 0x7f050083;
        public static int sdkcolor = 0x7f050086;
        public static int text = 0x7f050091;
        public static int text_link = 0x7f050092;
        public static int text_payment = 0x7f050093;
        public static int transparent = 0x7f050096;
        public static int white = 0x7f050097;

        private color() {}
    }

    public static final class dimen {
        public static int borderNormal = 0x7f060051;
        public static int buttonHeight = 0x7f060054;
        public static int dashboardSize = 0x7f06006f;
        public static int explainPadding2 = 0x7f060072;
        public static int logoStartGame = 0x7f06007a;
        public static int marginDialog = 0x7f06007b;
        public static int marginNormal = 0x7f06007c;
        public static int marginObject = 0x7f06007d;
        public static int marginTop = 0x7f06007e;
        public static int paddingNormal = 0x7f06008e;
        public static int paddingRightButton = 0x7f06008f;
        public static int paddingSmall = 0x7f060090;
        public static int popupWith = 0x7f060091;
        public static int radiusNormal = 0x7f060092;
        public static int statusHeght = 0x7f060093;
        public static int strokeNormal = 0x7f060094;
        public static int textSizeHeader = 0x7f060099;
        public static int textSizeLarge = 0x7f06009a;
        public static int textSizeLargeX = 0x7f06009b;
        public static int textSizeNormal = 0x7f06009c;
        public static int textSizeSmall = 0x7f06009d;
        public static int textSizeSmallX = 0x7f06009e;

        private dimen() {}
    }

    public static final class drawable {
        public static int bg_button_facebook = 0x7f07004f;
        public static int bg_button_gray = 0x7f070050;
        public static int bg_button_green = 0x7f070051;
        public static int bg_button_green_disable = 0x7f070052;
        public static int bg_button_green_normal = 0x7f070053;
        public static int bg_button_transparent = 0x7f070054;
        public static int bg_button_white = 0x7f070055;
        public static int bg_button_white_gray = 0x7f070056;
        public static int bg_button_white_normal = 0x7f070057;
        public static int bg_edittext_normal = 0x7f070058;
        public static int bg_header = 0x7f070059;
        public static int bg_retry_connect = 0x7f07005a;
        public static int ic_back_white = 0x7f07008d;
        public static int ic_notification = 0x7f070094;
        public static int ic_wifi_off_24 = 0x7f070095;
        public static int icon_18_square = 0x7f070096;

        private drawable() {}
    }

    public static final class id {
        public static int activitylayout = 0x7f08003b;
        public static int btnTryAgain = 0x7f08004e;
        public static int comp_button_img = 0x7f080066;
        public static int comp_parent = 0x7f080067;
        public static int header = 0x7f08007f;
        public static int ivLoading = 0x7f08008b;
        public static int keyboard = 0x7f08008c;
        public static int layoutDialogLoading = 0x7f08008e;
        public static int lnErr = 0x7f080095;
        public static int popuplayout = 0x7f0800a6;
        public static int progressBar1 = 0x7f0800a7;
        public static int rl = 0x7f0800af;
        public static int tvDialogLoading = 0x7f0800e7;
        public static int tvError = 0x7f0800e8;
        public static int tvPadding = 0x7f0800e9;
        public static int tv_hello = 0x7f0800ea;
        public static int vLoading = 0x7f0800f0;
        public static int wv = 0x7f0800f9;

        private id() {}
    }

    public static final class layout {
        public static int dialog_loadding = 0x7f0b0024;
        public static int dialog_payment = 0x7f0b0025;
        public static int dialog_webview = 0x7f0b0026;
        public static int layout_hello = 0x7f0b0029;
        public static int popupwindow = 0x7f0b0039;
        public static int ps_warning_button = 0x7f0b003a;
        public static int ui_header = 0x7f0b003f;

        private layout() {}
    }

    public static final class string {
        public static int alert18Age = 0x7f0e001b;
        public static int cancel = 0x7f0e0025;
        public static int err_productId = 0x7f0e0050;
        public static int errorConnect = 0x7f0e0051;
        public static int iaplistempty = 0x7f0e0058;
        public static int notfoundiapitem = 0x7f0e0059;
        public static int qua_180p_ngay = 0x7f0e005b;
        public static int retry = 0x7f0e005c;
        public static int sdkVersion = 0x7f0e005d;
        public static int sessionend = 0x7f0e005f;
        public static int textviewFormatHello = 0x7f0e0069;
        public static int textviewFormatSDKVersion = 0x7f0e006a;
        public static int textviewPayment = 0x7f0e006b;
        public static int textviewProcessing = 0x7f0e006c;
        public static int toastErrorNetwork = 0x7f0e006d;
        public static int toastErrorServer = 0x7f0e006e;
        public static int toastErrorTryAgain = 0x7f0e006f;
        public static int toastMaintance = 0x7f0e0070;

        private string() {}
    }

    public static final class style {
        public static int buttonDimGreen = 0x7f0f016a;
        public static int buttonFacebook = 0x7f0f016b;
        public static int buttonGray = 0x7f0f016c;
        public static int buttonGreen = 0x7f0f016d;
        public static int buttonTransparent = 0x7f0f016e;
        public static int buttonWhite = 0x7f0f016f;
        public static int dialogAnim = 0x7f0f0176;
        public static int dialogAnimPopInOut = 0x7f0f0177;
        public static int dialogAnimSlideDownUp = 0x7f0f0178;
        public static int dialogAnimSlideLeftRight = 0x7f0f0179;
        public static int dialogAnimSlideRightLeft = 0x7f0f017a;
        public static int dialogAnimSlideUpDown = 0x7f0f017b;
        public static int editTextNormal = 0x7f0f017c;
        public static int footerContainer = 0x7f0f017d;
        public static int footerGreenText = 0x7f0f017e;
        public static int footerGreyText = 0x7f0f017f;
        public static int imageButtonNormal = 0x7f0f0180;
        public static int layoutMatch = 0x7f0f0181;
        public static int layoutMatchCrystal = 0x7f0f0182;
        public static int layoutMatchWrap = 0x7f0f0183;
        public static int layoutParent = 0x7f0f0184;
        public static int layoutParentDialog = 0x7f0f0185;
        public static int layoutWrap = 0x7f0f0186;
        public static int layoutWrapMatch = 0x7f0f0187;
        public static int listViewNormal = 0x7f0f0188;
        public static int textViewHeader = 0x7f0f0189;
        public static int textViewLarge = 0x7f0f018a;
        public static int textViewLink = 0x7f0f018b;
        public static int textViewMessage = 0x7f0f018c;
        public static int textViewNormal = 0x7f0f018d;
        public static int textViewPayment = 0x7f0f018e;
        public static int textViewPaymentBold = 0x7f0f018f;
        public static int textViewSmall = 0x7f0f0190;
        public static int textViewSmallX = 0x7f0f0191;
        public static int textViewSmallXGray = 0x7f0f0192;
        public static int text_notify = 0x7f0f0193;
        public static int viewGone = 0x7f0f0195;
        public static int viewTabPayment = 0x7f0f0196;

        private style() {}
    }

    public static final class styleable {
        public static int HorizontalListView_android_divider = 1;
        public static int HorizontalListView_android_fadingEdgeLength = 0;
        public static int HorizontalListView_android_requiresFadingEdge = 2;
        public static int HorizontalListView_dividerWidth = 3;
        public static int roundedimageview_border_color = 0;
        public static int roundedimageview_border_thickness = 1;

        public static int[] HorizontalListView;
        public static int[] roundedimageview;

        static {
            HorizontalListView = new int[] { 0x010100e0, 0x01010129, 0x010103a5, 0x7f03008e };
            roundedimageview = new int[] { 0x7f030039, 0x7f03003a };
        }

        private styleable() {}
    }
}
