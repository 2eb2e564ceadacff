package com.jalnolor.bluetoothsdk;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int actionsheet_dialog_in = 2130771980;
        public static final int actionsheet_dialog_out = 2130771981;

        private anim() {
        }
    }

    public static final class attr {
        public static final int flipDrawable = 2130968814;
        public static final int flipDuration = 2130968815;
        public static final int flipInterpolator = 2130968816;
        public static final int flipRotations = 2130968817;
        public static final int isAnimated = 2130968863;
        public static final int isFlipped = 2130968864;
        public static final int reverseRotation = 2130969080;

        private attr() {
        }
    }

    public static final class bool {
        public static final int default_fiv_isAnimated = 2131034115;
        public static final int default_fiv_isFlipped = 2131034116;
        public static final int default_fiv_isRotationReversed = 2131034117;

        private bool() {
        }
    }

    public static final class color {
        public static final int app_primary_dark_color = 2131099681;
        public static final int app_primary_light_color = 2131099683;
        public static final int app_primary_light_color_alpha_e6 = 2131099684;
        public static final int black = 2131099693;
        public static final int color_0000000 = 2131099760;
        public static final int color_444444 = 2131099762;
        public static final int color_4d81b2fe = 2131099764;
        public static final int color_67A3FF = 2131099765;
        public static final int color_FF8960 = 2131099782;
        public static final int color_FF8960_E6 = 2131099783;
        public static final int color_e8e8e8 = 2131099790;
        public static final int color_white = 2131099796;
        public static final int seekBar1 = 2131099979;
        public static final int seekBar2 = 2131099980;
        public static final int seekBar3 = 2131099981;
        public static final int seekBar4 = 2131099982;
        public static final int seekBar5 = 2131099983;
        public static final int seekBar6 = 2131099984;
        public static final int seekBar7 = 2131099985;
        public static final int seekBar8 = 2131099986;
        public static final int white = 2131100065;

        private color() {
        }
    }

    public static final class dimen {
        public static final int button_text_size = 2131165296;
        public static final int button_text_small_size = 2131165297;
        public static final int button_text_small_size_10 = 2131165298;
        public static final int button_text_small_size_11 = 2131165299;
        public static final int button_text_small_size_12 = 2131165300;
        public static final int button_text_small_size_13 = 2131165301;
        public static final int button_text_small_size_8 = 2131165309;
        public static final int button_text_small_size_9 = 2131165310;
        public static final int dp_10 = 2131165385;
        public static final int dp_12 = 2131165388;
        public static final int dp_140 = 2131165393;
        public static final int dp_15 = 2131165394;
        public static final int dp_2 = 2131165400;
        public static final int dp_20 = 2131165401;
        public static final int dp_25 = 2131165409;
        public static final int dp_28 = 2131165413;
        public static final int dp_30 = 2131165416;
        public static final int dp_36 = 2131165421;
        public static final int dp_40 = 2131165424;
        public static final int dp_5 = 2131165433;
        public static final int dp_8 = 2131165446;
        public static final int dp_90 = 2131165451;
        public static final int title_text_big_size = 2131165731;
        public static final int title_text_middle_size = 2131165732;
        public static final int title_text_size = 2131165733;
        public static final int title_text_size_20 = 2131165734;
        public static final int title_text_size_22 = 2131165735;
        public static final int topBar_btn_hw = 2131165747;
        public static final int topBar_btn_hw_20 = 2131165748;
        public static final int topBar_btn_hw_30 = 2131165749;
        public static final int topBar_btn_hw_35 = 2131165750;
        public static final int topBar_btn_hw_40 = 2131165751;
        public static final int topBar_height = 2131165755;
        public static final int topBar_left_btn_hw = 2131165756;
        public static final int topBar_right_btn_hw = 2131165758;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int device_thermometer_a21 = 2131231133;
        public static final int device_thermometer_a31 = 2131231134;
        public static final int device_txy_fd100a = 2131231135;
        public static final int paper_button_drawable = 2131231614;
        public static final int paper_line = 2131231619;

        private drawable() {
        }
    }

    public static final class integer {
        public static final int default_fiv_duration = 2131361801;
        public static final int default_fiv_rotations = 2131361802;

        private integer() {
        }
    }

    public static final class string {
        public static final int ble_fail = 2131755224;
        public static final int mode_armpit = 2131755784;
        public static final int mode_oral_cavity = 2131755785;
        public static final int mode_prediction = 2131755786;
        public static final int msg_ble_close_error = 2131755793;
        public static final int msg_command_error = 2131755794;
        public static final int msg_device_disconnect = 2131755795;
        public static final int msg_location_off_error = 2131755796;
        public static final int msg_lost_permission_error = 2131755797;
        public static final int msg_mac_address_error = 2131755798;
        public static final int msg_unknow_error = 2131755799;
        public static final int save_failed = 2131756336;
        public static final int save_succeed = 2131756339;
        public static final int shecare_ewq = 2131756401;
        public static final int shecare_thermometer = 2131756403;
        public static final int shecare_txy = 2131756404;

        private string() {
        }
    }

    public static final class styleable {
        public static final int[] FlipImageView = new int[]{
                R.attr.flipDrawable, R.attr.flipDuration, R.attr.flipInterpolator, R.attr.flipRotations,
                R.attr.isAnimated, R.attr.isFlipped, R.attr.reverseRotation
        };
        public static final int FlipImageView_flipDrawable = 0;
        public static final int FlipImageView_flipDuration = 1;
        public static final int FlipImageView_flipInterpolator = 2;
        public static final int FlipImageView_flipRotations = 3;
        public static final int FlipImageView_isAnimated = 4;
        public static final int FlipImageView_isFlipped = 5;
        public static final int FlipImageView_reverseRotation = 6;

        private styleable() {
        }
    }

    public static final class xml {
        public static final int network_security_config = 2131951618;

        private xml() {
        }
    }
}
