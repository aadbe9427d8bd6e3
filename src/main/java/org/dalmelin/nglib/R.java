package org.dalmelin.nglib;

public final class R {

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131820824;
        public static final int TextAppearance_Compat_Notification_Info = 2131820825;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131820826;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820827;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131820828;
        public static final int TextAppearance_Compat_Notification_Media = 2131820829;
        public static final int TextAppearance_Compat_Notification_Time = 2131820830;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131820831;
        public static final int TextAppearance_Compat_Notification_Title = 2131820832;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131820833;
        public static final int Widget_Compat_NotificationActionContainer = 2131820999;
        public static final int Widget_Compat_NotificationActionText = 2131821000;
    }

    public static final class string {
        public static final int common_google_play_services_enable_button = 2131755088;
        public static final int common_google_play_services_enable_text = 2131755089;
        public static final int common_google_play_services_enable_title = 2131755090;
        public static final int common_google_play_services_install_button = 2131755091;
        public static final int common_google_play_services_install_text = 2131755092;
        public static final int common_google_play_services_install_title = 2131755093;
        public static final int common_google_play_services_notification_channel_name = 2131755094;
        public static final int common_google_play_services_notification_ticker = 2131755095;
        public static final int common_google_play_services_unknown_issue = 2131755096;
        public static final int common_google_play_services_unsupported_text = 2131755097;
        public static final int common_google_play_services_update_button = 2131755098;
        public static final int common_google_play_services_update_text = 2131755099;
        public static final int common_google_play_services_update_title = 2131755100;
        public static final int common_google_play_services_updating_text = 2131755101;
        public static final int common_google_play_services_wear_update_text = 2131755102;
        public static final int common_open_on_phone = 2131755103;
        public static final int common_signin_button_text = 2131755104;
        public static final int common_signin_button_text_long = 2131755105;
        public static final int fcm_fallback_notification_channel_label = 2131755111;
        public static final int status_bar_notification_info_overflow = 2131755166;
    }

    public static final class styleable {
        public static final int[] FontFamily = {2130968796, 2130968797, 2130968798, 2130968799, 2130968800, 2130968801};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968794, 2130968802, 2130968803, 2130968804, 2130969102};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int[] LoadingImageView = {2130968699, 2130968831, 2130968832};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] SignInButton = {2130968662, 2130968722, 2130968972};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }

    public static final class layout {
        public static final int notification_action = 2131492919;
        public static final int notification_action_tombstone = 2131492920;
        public static final int notification_media_action = 2131492921;
        public static final int notification_media_cancel_action = 2131492922;
        public static final int notification_template_big_media = 2131492923;
        public static final int notification_template_big_media_custom = 2131492924;
        public static final int notification_template_big_media_narrow = 2131492925;
        public static final int notification_template_big_media_narrow_custom = 2131492926;
        public static final int notification_template_custom_big = 2131492927;
        public static final int notification_template_icon_group = 2131492928;
        public static final int notification_template_lines_media = 2131492929;
        public static final int notification_template_media = 2131492930;
        public static final int notification_template_media_custom = 2131492931;
        public static final int notification_template_part_chronometer = 2131492932;
        public static final int notification_template_part_time = 2131492933;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361796;
        public static final int google_play_services_version = 2131361800;
        public static final int status_bar_notification_info_maxnum = 2131361807;
    }

    public static final class id {
        public static final int action0 = 2131296270;
        public static final int action_container = 2131296278;
        public static final int action_divider = 2131296280;
        public static final int action_image = 2131296281;
        public static final int action_text = 2131296287;
        public static final int actions = 2131296288;
        public static final int adjust_height = 2131296292;
        public static final int adjust_width = 2131296293;
        public static final int async = 2131296298;
        public static final int auto = 2131296299;
        public static final int blocking = 2131296302;
        public static final int cancel_action = 2131296319;
        public static final int center = 2131296320;
        public static final int chronometer = 2131296325;
        public static final int dark = 2131296335;
        public static final int end_padder = 2131296356;
        public static final int forever = 2131296367;
        public static final int icon = 2131296374;
        public static final int icon_group = 2131296375;
        public static final int icon_only = 2131296376;
        public static final int info = 2131296380;
        public static final int italic = 2131296382;
        public static final int light = 2131296392;
        public static final int line1 = 2131296393;
        public static final int line3 = 2131296394;
        public static final int media_actions = 2131296403;
        public static final int none = 2131296412;
        public static final int normal = 2131296413;
        public static final int notification_background = 2131296414;
        public static final int notification_main_column = 2131296415;
        public static final int notification_main_column_container = 2131296416;
        public static final int radio = 2131296428;
        public static final int right_icon = 2131296430;
        public static final int right_side = 2131296431;
        public static final int standard = 2131296470;
        public static final int status_bar_latest_event_content = 2131296472;
        public static final int text = 2131296480;
        public static final int text2 = 2131296481;
        public static final int time = 2131296497;
        public static final int title = 2131296498;
        public static final int toolbar = 2131296501;
        public static final int wide = 2131296516;
        public static final int wrap_content = 2131296519;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2131230837;
        public static final int common_google_signin_btn_icon_dark = 2131230838;
        public static final int common_google_signin_btn_icon_dark_focused = 2131230839;
        public static final int common_google_signin_btn_icon_dark_normal = 2131230840;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131230841;
        public static final int common_google_signin_btn_icon_disabled = 2131230842;
        public static final int common_google_signin_btn_icon_light = 2131230843;
        public static final int common_google_signin_btn_icon_light_focused = 2131230844;
        public static final int common_google_signin_btn_icon_light_normal = 2131230845;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131230846;
        public static final int common_google_signin_btn_text_dark = 2131230847;
        public static final int common_google_signin_btn_text_dark_focused = 2131230848;
        public static final int common_google_signin_btn_text_dark_normal = 2131230849;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131230850;
        public static final int common_google_signin_btn_text_disabled = 2131230851;
        public static final int common_google_signin_btn_text_light = 2131230852;
        public static final int common_google_signin_btn_text_light_focused = 2131230853;
        public static final int common_google_signin_btn_text_light_normal = 2131230854;
        public static final int common_google_signin_btn_text_light_normal_background = 2131230855;
        public static final int googleg_disabled_color_18 = 2131230862;
        public static final int googleg_standard_color_18 = 2131230863;
        public static final int ng_btnclosed = 2131230873;
        public static final int ng_btnclosep = 2131230874;
        public static final int ng_gray_bg = 2131230875;
        public static final int ng_robbin = 2131230876;
        public static final int ng_tabnotselected = 2131230877;
        public static final int ng_tabselected = 2131230878;
        public static final int notification_action_background = 2131230879;
        public static final int notification_bg = 2131230880;
        public static final int notification_bg_low = 2131230881;
        public static final int notification_bg_low_normal = 2131230882;
        public static final int notification_bg_low_pressed = 2131230883;
        public static final int notification_bg_normal = 2131230884;
        public static final int notification_bg_normal_pressed = 2131230885;
        public static final int notification_icon_background = 2131230886;
        public static final int notification_template_icon_bg = 2131230887;
        public static final int notification_template_icon_low_bg = 2131230888;
        public static final int notification_tile_bg = 2131230889;
        public static final int notify_panel_notification_icon_bg = 2131230890;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165264;
        public static final int compat_button_inset_vertical_material = 2131165265;
        public static final int compat_button_padding_horizontal_material = 2131165266;
        public static final int compat_button_padding_vertical_material = 2131165267;
        public static final int compat_control_corner_material = 2131165268;
        public static final int notification_action_icon_size = 2131165378;
        public static final int notification_action_text_size = 2131165379;
        public static final int notification_big_circle_margin = 2131165380;
        public static final int notification_content_margin_start = 2131165381;
        public static final int notification_large_icon_height = 2131165382;
        public static final int notification_large_icon_width = 2131165383;
        public static final int notification_main_column_padding_top = 2131165384;
        public static final int notification_media_narrow_margin = 2131165385;
        public static final int notification_right_icon_size = 2131165386;
        public static final int notification_right_side_padding_top = 2131165387;
        public static final int notification_small_icon_background_padding = 2131165388;
        public static final int notification_small_icon_size_as_large = 2131165389;
        public static final int notification_subtext_size = 2131165390;
        public static final int notification_top_pad = 2131165391;
        public static final int notification_top_pad_large_text = 2131165392;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131099698;
        public static final int common_google_signin_btn_text_dark_default = 2131099699;
        public static final int common_google_signin_btn_text_dark_disabled = 2131099700;
        public static final int common_google_signin_btn_text_dark_focused = 2131099701;
        public static final int common_google_signin_btn_text_dark_pressed = 2131099702;
        public static final int common_google_signin_btn_text_light = 2131099703;
        public static final int common_google_signin_btn_text_light_default = 2131099704;
        public static final int common_google_signin_btn_text_light_disabled = 2131099705;
        public static final int common_google_signin_btn_text_light_focused = 2131099706;
        public static final int common_google_signin_btn_text_light_pressed = 2131099707;
        public static final int common_google_signin_btn_tint = 2131099708;
        public static final int notification_action_color_filter = 2131099770;
        public static final int notification_icon_bg_color = 2131099771;
        public static final int notification_material_background_media_default_color = 2131099772;
        public static final int primary_text_default_material_dark = 2131099777;
        public static final int ripple_material_light = 2131099782;
        public static final int secondary_text_default_material_dark = 2131099783;
        public static final int secondary_text_default_material_light = 2131099784;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
        public static final int enable_system_alarm_service_default = 2131034115;
        public static final int enable_system_job_service_default = 2131034116;
        public static final int workmanager_test_configuration = 2131034118;
    }

    public static final class attr {
        public static final int buttonSize = 2130968662;
        public static final int circleCrop = 2130968699;
        public static final int colorScheme = 2130968722;
        public static final int font = 2130968794;
        public static final int fontProviderAuthority = 2130968796;
        public static final int fontProviderCerts = 2130968797;
        public static final int fontProviderFetchStrategy = 2130968798;
        public static final int fontProviderFetchTimeout = 2130968799;
        public static final int fontProviderPackage = 2130968800;
        public static final int fontProviderQuery = 2130968801;
        public static final int fontStyle = 2130968802;
        public static final int fontWeight = 2130968804;
        public static final int imageAspectRatio = 2130968831;
        public static final int imageAspectRatioAdjust = 2130968832;
        public static final int scopeUris = 2130968972;
    }
}
