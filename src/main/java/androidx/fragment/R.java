package androidx.fragment;

public final class R {

    /**
     * 私有构造函数，防止外部实例化
     */
    private R() {
    }

    /**
     * 动画资源类
     */
    public static final class anim {
        public static int fragment_fast_out_extra_slow_in = 2130771996;

        private anim() {
        }
    }

    /**
     * 动画器资源类
     */
    public static final class animator {
        public static int fragment_close_enter = 2130837507;
        public static int fragment_close_exit = 2130837508;
        public static int fragment_fade_enter = 2130837509;
        public static int fragment_fade_exit = 2130837510;
        public static int fragment_open_enter = 2130837511;
        public static int fragment_open_exit = 2130837512;

        private animator() {
        }
    }

    /**
     * 属性资源类
     */
    public static final class attr {
        public static int alpha = 2130903083;
        public static int font = 2130903512;
        public static int fontProviderAuthority = 2130903514;
        public static int fontProviderCerts = 2130903515;
        public static int fontProviderFetchStrategy = 2130903516;
        public static int fontProviderFetchTimeout = 2130903517;
        public static int fontProviderPackage = 2130903518;
        public static int fontProviderQuery = 2130903519;
        public static int fontStyle = 2130903521;
        public static int fontVariationSettings = 2130903522;
        public static int fontWeight = 2130903523;
        public static int ttcIndex = 2130904149;

        private attr() {
        }
    }

    /**
     * 颜色资源类
     */
    public static final class color {
        public static int notification_action_color_filter = 2131034835;
        public static int notification_icon_bg_color = 2131034836;
        public static int ripple_material_light = 2131034849;
        public static int secondary_text_default_material_light = 2131034851;

        private color() {
        }
    }

    /**
     * 尺寸资源类
     */
    public static final class dimen {
        public static int compat_button_inset_horizontal_material = 2131099734;
        public static int compat_button_inset_vertical_material = 2131099735;
        public static int compat_button_padding_horizontal_material = 2131099736;
        public static int compat_button_padding_vertical_material = 2131099737;
        public static int compat_control_corner_material = 2131099738;
        public static int compat_notification_large_icon_max_height = 2131099739;
        public static int compat_notification_large_icon_max_width = 2131099740;
        public static int notification_action_icon_size = 2131100400;
        public static int notification_action_text_size = 2131100401;
        public static int notification_big_circle_margin = 2131100402;
        public static int notification_content_margin_start = 2131100403;
        public static int notification_large_icon_height = 2131100404;
        public static int notification_large_icon_width = 2131100405;
        public static int notification_main_column_padding_top = 2131100406;
        public static int notification_media_narrow_margin = 2131100407;
        public static int notification_right_icon_size = 2131100408;
        public static int notification_right_side_padding_top = 2131100409;
        public static int notification_small_icon_background_padding = 2131100410;
        public static int notification_small_icon_size_as_large = 2131100411;
        public static int notification_subtext_size = 2131100412;
        public static int notification_top_pad = 2131100413;
        public static int notification_top_pad_large_text = 2131100414;

        private dimen() {
        }
    }

    /**
     * 可绘制资源类
     */
    public static final class drawable {
        public static int notification_action_background = 2131165394;
        public static int notification_bg = 2131165395;
        public static int notification_bg_low = 2131165396;
        public static int notification_bg_low_normal = 2131165397;
        public static int notification_bg_low_pressed = 2131165398;
        public static int notification_bg_normal = 2131165399;
        public static int notification_bg_normal_pressed = 2131165400;
        public static int notification_icon_background = 2131165401;
        public static int notification_template_icon_bg = 2131165402;
        public static int notification_template_icon_low_bg = 2131165403;
        public static int notification_tile_bg = 2131165404;
        public static int notify_panel_notification_icon_bg = 2131165405;

        private drawable() {
        }
    }

    /**
     * ID资源类
     */
    public static final class id {
        public static int accessibility_action_clickable_span = 2131230735;
        public static int accessibility_custom_action_0 = 2131230736;
        public static int accessibility_custom_action_1 = 2131230737;
        public static int accessibility_custom_action_10 = 2131230738;
        public static int accessibility_custom_action_11 = 2131230739;
        public static int accessibility_custom_action_12 = 2131230740;
        public static int accessibility_custom_action_13 = 2131230741;
        public static int accessibility_custom_action_14 = 2131230742;
        public static int accessibility_custom_action_15 = 2131230743;
        public static int accessibility_custom_action_16 = 2131230744;
        public static int accessibility_custom_action_17 = 2131230745;
        public static int accessibility_custom_action_18 = 2131230746;
        public static int accessibility_custom_action_19 = 2131230747;
        public static int accessibility_custom_action_2 = 2131230748;
        public static int accessibility_custom_action_20 = 2131230749;
        public static int accessibility_custom_action_21 = 2131230750;
        public static int accessibility_custom_action_22 = 2131230751;
        public static int accessibility_custom_action_23 = 2131230752;
        public static int accessibility_custom_action_24 = 2131230753;
        public static int accessibility_custom_action_25 = 2131230754;
        public static int accessibility_custom_action_26 = 2131230755;
        public static int accessibility_custom_action_27 = 2131230756;
        public static int accessibility_custom_action_28 = 2131230757;
        public static int accessibility_custom_action_29 = 2131230758;
        public static int accessibility_custom_action_3 = 2131230759;
        public static int accessibility_custom_action_30 = 2131230760;
        public static int accessibility_custom_action_31 = 2131230761;
        public static int accessibility_custom_action_4 = 2131230762;
        public static int accessibility_custom_action_5 = 2131230763;
        public static int accessibility_custom_action_6 = 2131230764;
        public static int accessibility_custom_action_7 = 2131230765;
        public static int accessibility_custom_action_8 = 2131230766;
        public static int accessibility_custom_action_9 = 2131230767;
        public static int action_container = 2131230775;
        public static int action_divider = 2131230777;
        public static int action_image = 2131230778;
        public static int action_text = 2131230784;
        public static int actions = 2131230785;
        public static int async = 2131230796;
        public static int blocking = 2131230805;
        public static int chronometer = 2131230822;
        public static int dialog_button = 2131230853;
        public static int forever = 2131230894;
        public static int fragment_container_view_tag = 2131230895;
        public static int icon = 2131230909;
        public static int icon_group = 2131230910;
        public static int info = 2131230916;
        public static int italic = 2131230919;
        public static int line1 = 2131230928;
        public static int line3 = 2131230929;
        public static int normal = 2131231002;
        public static int notification_background = 2131231003;
        public static int notification_main_column = 2131231004;
        public static int notification_main_column_container = 2131231005;
        public static int right_icon = 2131231033;
        public static int right_side = 2131231034;
        public static int special_effects_controller_view_tag = 2131231086;
        public static int tag_accessibility_actions = 2131231107;
        public static int tag_accessibility_clickable_spans = 2131231108;
        public static int tag_accessibility_heading = 2131231109;
        public static int tag_accessibility_pane_title = 2131231110;
        public static int tag_screen_reader_focusable = 2131231114;
        public static int tag_transition_group = 2131231116;
        public static int tag_unhandled_key_event_manager = 2131231117;
        public static int tag_unhandled_key_listeners = 2131231118;
        public static int text = 2131231120;
        public static int text2 = 2131231121;
        public static int time = 2131231137;
        public static int title = 2131231138;
        public static int view_tree_lifecycle_owner = 2131231160;
        public static int view_tree_saved_state_registry_owner = 2131231162;
        public static int view_tree_view_model_store_owner = 2131231163;
        public static int visible_removing_fragment_view_tag = 2131231165;

        private id() {
        }
    }

    /**
     * 整数资源类
     */
    public static final class integer {
        public static int status_bar_notification_info_maxnum = 2131296322;

        private integer() {
        }
    }

    /**
     * 布局资源类
     */
    public static final class layout {
        public static int custom_dialog = 2131427357;
        public static int notification_action = 2131427424;
        public static int notification_action_tombstone = 2131427425;
        public static int notification_template_custom_big = 2131427426;
        public static int notification_template_icon_group = 2131427427;
        public static int notification_template_part_chronometer = 2131427428;
        public static int notification_template_part_time = 2131427429;

        private layout() {
        }
    }

    /**
     * 字符串资源类
     */
    public static final class string {
        public static int status_bar_notification_info_overflow = 2131689632;

        private string() {
        }
    }

    /**
     * 样式资源类
     */
    public static final class style {
        public static int TextAppearance_Compat_Notification = 2131755451;
        public static int TextAppearance_Compat_Notification_Info = 2131755452;
        public static int TextAppearance_Compat_Notification_Line2 = 2131755453;
        public static int TextAppearance_Compat_Notification_Time = 2131755454;
        public static int TextAppearance_Compat_Notification_Title = 2131755455;
        public static int Widget_Compat_NotificationActionContainer = 2131755810;
        public static int Widget_Compat_NotificationActionText = 2131755811;

        private style() {
        }
    }

    /**
     * 可样式化资源类
     */
    public static final class styleable {
        public static int ColorStateListItem_alpha = 0x00000003;
        public static int ColorStateListItem_android_alpha = 0x00000001;
        public static int ColorStateListItem_android_color = 0x00000000;
        public static int ColorStateListItem_android_lStar = 0x00000002;
        public static int ColorStateListItem_lStar = 0x00000004;
        public static int FontFamilyFont_android_font = 0x00000000;
        public static int FontFamilyFont_android_fontStyle = 0x00000002;
        public static int FontFamilyFont_android_fontVariationSettings = 0x00000004;
        public static int FontFamilyFont_android_fontWeight = 0x00000001;
        public static int FontFamilyFont_android_ttcIndex = 0x00000003;
        public static int FontFamilyFont_font = 0x00000005;
        public static int FontFamilyFont_fontStyle = 0x00000006;
        public static int FontFamilyFont_fontVariationSettings = 0x00000007;
        public static int FontFamilyFont_fontWeight = 0x00000008;
        public static int FontFamilyFont_ttcIndex = 0x00000009;
        public static int FontFamily_fontProviderAuthority = 0x00000000;
        public static int FontFamily_fontProviderCerts = 0x00000001;
        public static int FontFamily_fontProviderFetchStrategy = 0x00000002;
        public static int FontFamily_fontProviderFetchTimeout = 0x00000003;
        public static int FontFamily_fontProviderPackage = 0x00000004;
        public static int FontFamily_fontProviderQuery = 0x00000005;
        public static int FontFamily_fontProviderSystemFontFamily = 0x00000006;
        public static int FragmentContainerView_android_name = 0x00000000;
        public static int FragmentContainerView_android_tag = 0x00000001;
        public static int Fragment_android_id = 0x00000001;
        public static int Fragment_android_name = 0x00000000;
        public static int Fragment_android_tag = 0x00000002;
        public static int GradientColorItem_android_color = 0x00000000;
        public static int GradientColorItem_android_offset = 0x00000001;
        public static int GradientColor_android_centerColor = 0x00000007;
        public static int GradientColor_android_centerX = 0x00000003;
        public static int GradientColor_android_centerY = 0x00000004;
        public static int GradientColor_android_endColor = 0x00000001;
        public static int GradientColor_android_endX = 0x0000000a;
        public static int GradientColor_android_endY = 0x0000000b;
        public static int GradientColor_android_gradientRadius = 0x00000005;
        public static int GradientColor_android_startColor = 0x00000000;
        public static int GradientColor_android_startX = 0x00000008;
        public static int GradientColor_android_startY = 0x00000009;
        public static int GradientColor_android_tileMode = 0x00000006;
        public static int GradientColor_android_type = 0x00000002;
        public static int[] ColorStateListItem;
        public static int[] FontFamily;
        public static int[] FontFamilyFont;
        public static int[] Fragment;
        public static int[] FragmentContainerView;
        public static int[] GradientColor;
        public static int[] GradientColorItem;

        static {
            ColorStateListItem = new int[]{
                    16843173, 16843551, 16844359, 2130903083, 2130903608
            };

            FontFamily = new int[]{
                    2130903514, 2130903515, 2130903516, 2130903517, 2130903518, 2130903519, 2130903520
            };

            FontFamilyFont = new int[]{
                    16844082, 16844083, 16844095, 16844143, 16844144, 2130903512, 2130903521, 2130903522, 2130903523, 2130904149
            };

            Fragment = new int[]{
                    16842755, 16842960, 16842961
            };

            FragmentContainerView = new int[]{
                    16842755, 16842961
            };

            GradientColor = new int[]{
                    16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051
            };

            GradientColorItem = new int[]{
                    16843173, 16844052
            };
        }

        private styleable() {
        }
    }
}
