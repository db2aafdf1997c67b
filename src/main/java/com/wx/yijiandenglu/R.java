package com.wx.yijiandenglu;

/** @noinspection ClassNameDiffersFromFileName*/
public final class R {
    private R() {
    }

    public static final class layout {
        public static final int layout_tongdun_dialog_privacy =2131296285;
        public static final int layout_tongdun_dialog_privacy_land =2131296286;
        public static final int layout_tongdun_loading_item =2131296287;
        public static final int layout_tongdun_login =2131296288;
        public static final int layout_tongdun_privacy =2131296289;
        public static final int layout_tongdun_privacy_item =2131296290;
        public static final int layout_tongdunnavigationbar_item =2131296291;
        public static final int p_onekey_login_demo_dialog_layout =2131296321;
        public static final int p_onekey_other_binding =2131296322;
        public static final int p_onekey_other_login =2131296323;
        private layout() {
        }
    }

    public static final class id {
        public static final int login_dmeo_relative =2131165262;
        public static final int login_dmeo_title =2131165263;
        public static final int login_dmeo_view =2131165264;
        public static final int login_dmeo_view1 =2131165265;
        public static final int p_onekey_bt_other_phone_login =2131165341;
        public static final int p_onekey_iv_account =2131165342;
        public static final int p_onekey_iv_help =2131165343;
        public static final int p_onekey_iv_kefu =2131165344;
        public static final int p_onekey_iv_youke =2131165345;
        public static final int p_onekey_ll_account =2131165346;
        public static final int p_onekey_ll_kefu =2131165347;
        public static final int p_onekey_ll_youke =2131165348;
        public static final int tongdun_view_authority_finish =2131165487;
        public static final int tongdun_view_baseweb_webview =2131165488;
        public static final int tongdun_view_bt_one_key_login =2131165489;
        public static final int tongdun_view_identify_tv =2131165490;
        public static final int tongdun_view_loading =2131165491;
        public static final int tongdun_view_loading_parent =2131165492;
        public static final int tongdun_view_log_image =2131165493;
        public static final int tongdun_view_login_boby =2131165494;
        public static final int tongdun_view_login_layout =2131165495;
        public static final int tongdun_view_navigationbar_back =2131165496;
        public static final int tongdun_view_navigationbar_back_root =2131165497;
        public static final int tongdun_view_navigationbar_include =2131165498;
        public static final int tongdun_view_navigationbar_root =2131165499;
        public static final int tongdun_view_navigationbar_title =2131165500;
        public static final int tongdun_view_onkeylogin_loading =2131165501;
        public static final int tongdun_view_privace_cancel =2131165502;
        public static final int tongdun_view_privacy_checkbox =2131165503;
        public static final int tongdun_view_privacy_checkbox_rootlayout =2131165504;
        public static final int tongdun_view_privacy_ensure =2131165505;
        public static final int tongdun_view_privacy_include =2131165506;
        public static final int tongdun_view_privacy_layout =2131165507;
        public static final int tongdun_view_privacy_rootlayout =2131165508;
        public static final int tongdun_view_privacy_text =2131165509;
        public static final int tongdun_view_slogan =2131165510;
        public static final int tongdun_view_tv_per_code =2131165511;
        private id() {
        }
    }

    public static final class drawable {
        public static final int p_onekey_account =2131099781;
        public static final int p_onekey_checkbox_checked =2131099782;
        public static final int p_onekey_checkbox_unchecked =2131099783;
        public static final int p_onekey_close =2131099784;
        public static final int p_onekey_help =2131099785;
        public static final int p_onekey_kefu =2131099786;
        public static final int p_onekey_loading =2131099787;
        public static final int p_onekey_login_demo_loading =2131099788;
        public static final int p_onekey_login_demo_loading_bg1 =2131099789;
        public static final int p_onekey_private =2131099790;
        public static final int p_onekey_selector_text =2131099791;
        public static final int p_onekey_shape_bg_white =2131099792;
        public static final int p_onekey_shape_graint_btn =2131099793;
        public static final int p_onekey_shape_loading_bg =2131099794;
        public static final int p_onekey_user =2131099795;
        public static final int p_onekey_youke =2131099796;
        public static final int umcsdk_check_image =2131099827;
        public static final int umcsdk_load_dot_white =2131099828;
        public static final int umcsdk_login_btn_bg =2131099829;
        public static final int umcsdk_mobile_logo =2131099830;
        public static final int umcsdk_return_bg =2131099831;
        public static final int umcsdk_tongdun_authbackground =2131099832;
        public static final int umcsdk_tongdun_btn_normal =2131099833;
        public static final int umcsdk_tongdun_btn_press =2131099834;
        public static final int umcsdk_tongdun_loading_bg =2131099835;
        public static final int umcsdk_tongdun_progress_anim =2131099836;
        public static final int umcsdk_tongdun_progress_bar_states =2131099837;
        public static final int umcsdk_uncheck_image =2131099838;
        private drawable() {
        }
    }

    public static final class color {
        public static final int p_onekey_bg =2130968658;
        public static final int p_onekey_btn_text =2130968659;
        public static final int p_onekey_main_color =2130968660;
        public static final int p_onekey_main_color_light =2130968661;
        public static final int p_onekey_text_press =2130968662;
        private color() {
        }
    }

    public static final class anim {
        public static final int p_onekey_fade_in =2130771984;
        public static final int p_onekey_fade_out =2130771985;
        public static final int umcsdk_anim_loading =2130771986;
        private anim() {
        }
    }

    public static final class style {
        public static final int OneKeyActivityDialogStyle =2131427491;
        private style() {
        }
    }

}
