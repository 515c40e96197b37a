package com.talvator.elephant.itinerary;

// Resource identifiers for drawables, dimensions, colors, attributes, arrays and animations.
public final class R {
    
    public static final class drawable {
        public static final int talvator_radio_button = 0x7f020346;
        public static final int talvator_radio_button_backgroud = 0x7f020347;
        public static final int talvator_radio_button_walk_background = 0x7f020348;
        public static final int talvator_radiobutton_underline = 0x7f020349;
        public static final int talvator_radion_button_car_background = 0x7f02034a;
        public static final int talvator_radius_auto_item_blank = 0x7f02034b;
        public static final int talvator_radius_auto_item_blue = 0x7f02034c;
        public static final int talvator_radius_auto_item_grenn = 0x7f02034d;
        public static final int talvator_radius_auto_item_orgen = 0x7f02034e;
        public static final int talvator_radius_auto_item_red = 0x7f02034f;
        public static final int talvator_radius_auto_item_yellow_orange = 0x7f020350;
        public static final int talvator_radius_button_item_orange = 0x7f020351;
        public static final int talvator_radius_detail_item_white = 0x7f020352;
        public static final int talvator_radius_navigation_item_blue = 0x7f020353;
        public static final int talvator_radius_price_item_gray = 0x7f020354;
        public static final int talvator_radius_stroke_blue = 0x7f020355;
        public static final int talvator_radius_stroke_blue_big = 0x7f020356;
        public static final int talvator_radius_stroke_blue_bold = 0x7f020357;
        public static final int talvator_radius_stroke_blue_bold_checked = 0x7f020358;
        public static final int talvator_radius_stroke_blue_list = 0x7f020359;
        public static final int talvator_radius_stroke_orange = 0x7f02035a;
        public static final int talvator_remark_item = 0x7f02035b;
        public static final int talvator_route_search_background = 0x7f02035c;
        public static final int talvator_search_item_blue = 0x7f02035d;
        public static final int talvator_search_item_green = 0x7f02035e;
        public static final int talvator_search_item_orange = 0x7f02035f;
        public static final int talvator_search_item_red = 0x7f020360;
        public static final int talvator_shachengbao = 0x7f020361;
        public static final int talvator_shape_tourism_package_bg = 0x7f020362;
        public static final int talvator_shape_tourism_package_gray = 0x7f020363;
        public static final int talvator_shape_tourism_package_green = 0x7f020364;
        public static final int talvator_start_end_switch_background = 0x7f020365;
        public static final int talvator_start_offline_btn = 0x7f020366;
        public static final int talvator_tedabaoyu = 0x7f020367;
        public static final int talvator_title_stroke = 0x7f020368;
        public static final int talvator_transparent_button_backgroud = 0x7f020369;
        public static final int talvator_traval_index = 0x7f02036a;
        public static final int talvator_uncheck_icon = 0x7f02036b;
        public static final int talvator_underline = 0x7f02036c;
        public static final int talvator_underline_1px = 0x7f02036d;
        public static final int talvator_underline_grey = 0x7f02036e;
        public static final int talvator_underline_grey_1px = 0x7f02036f;
        public static final int talvator_underline_grey_cc = 0x7f020370;
        public static final int talvator_underline_screen_grey_1px = 0x7f020371;
        public static final int talvator_underline_stroke = 0x7f020372;
        public static final int talvator_underline_stroke_1dp = 0x7f020373;
        public static final int talvator_underline_stroke_green = 0x7f020374;
        public static final int talvator_underline_withe = 0x7f020375;
        public static final int talvator_viewpager_title_backgound = 0x7f020376;
        public static final int talvator_weather_humidity = 0x7f020377;
        public static final int talvator_weather_selected_day = 0x7f020378;
        public static final int talvator_weather_tempertature_selector = 0x7f020379;
        public static final int talvator_wu = 0x7f02037a;
        public static final int talvator_xiaoxue = 0x7f02037b;
        public static final int talvator_xiaoyu = 0x7f02037c;
        public static final int talvator_yangsha = 0x7f02037d;
        public static final int talvator_yin = 0x7f02037e;
        public static final int talvator_yujiaxue = 0x7f02037f;
        public static final int talvator_zhengxue = 0x7f020380;
        public static final int talvator_zhengyu = 0x7f020381;
        public static final int talvator_zhongxue = 0x7f020382;
        public static final int talvator_zhongyu = 0x7f020383;
        public static final int xsearch_loading = 0x7f020384;
        public static final int xsearch_msg_pull_arrow_down = 0x7f020385;
        public static final int xsearch_msg_pull_arrow_up = 0x7f020386;
        public static final int youdodo = 0x7f020387;
        public static final int zoomin = 0x7f020388;
        public static final int zoomout = 0x7f020389;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f090000;
        public static final int activity_vertical_margin = 0x7f090001;
        public static final int button_font_size = 0x7f090028;
        public static final int button_height = 0x7f090005;
        public static final int button_width = 0x7f090006;
        public static final int call_button_padding_left = 0x7f090019;
        public static final int call_button_padding_right = 0x7f09001a;
        public static final int call_button_padding_vertical = 0x7f090018;
        public static final int field_margin_right = 0x7f090017;
        public static final int field_textsize = 0x7f090016;
        public static final int first_level = 0x7f090007;
        public static final int first_level_font_size = 0x7f090032;
        public static final int four_level = 0x7f09000a;
        public static final int frag_rounding_radius = 0x7f090023;
        public static final int height_row_weixin = 0x7f090012;
        public static final int height_top_bar = 0x7f090010;
        public static final int image_thumbnail_size = 0x7f09001c;
        public static final int image_thumbnail_spacing = 0x7f09001d;
        public static final int itinerary_detail_edit_point_image_size = 0x7f090027;
        public static final int itinerary_detail_image_height = 0x7f090026;
        public static final int itinerary_detail_image_width = 0x7f090025;
        public static final int itinerary_radius = 0x7f090004;
        public static final int lace_radius1 = 0x7f090003;
        public static final int link_font_size = 0x7f09002b;
        public static final int margin_chat_activity = 0x7f090015;
        public static final int max_font_size = 0x7f09002c;
        public static final int max_title_size = 0x7f09002e;
        public static final int max_x_font_size = 0x7f09002d;
        public static final int medium_font_size = 0x7f09002f;
        public static final int navigation_drawer_width = 0x7f090002;
        public static final int navigation_title_size = 0x7f090033;
        public static final int padding_inner_bottom = 0x7f090021;
        public static final int padding_inner_left = 0x7f09001e;
        public static final int padding_inner_right = 0x7f09001f;
        public static final int padding_inner_top = 0x7f090020;
        public static final int padding_search_bar = 0x7f090011;
        public static final int page_padding_bottom = 0x7f09000d;
        public static final int page_padding_left = 0x7f09000e;
        public static final int page_padding_left_1 = 0x7f09000f;
        public static final int page_padding_right = 0x7f09000c;
        public static final int page_padding_top = 0x7f09000b;
        public static final int pciture_view_pager_margin = 0x7f090055;
        public static final int picture_action_bar_button_margin = 0x7f090056;
        public static final int picture_action_bar_height = 0x7f090057;
        public static final int picture_action_bar_page_index_text_size = 0x7f090061;
        public static final int picture_album_column_margin = 0x7f09005e;
        public static final int picture_album_item_title_height = 0x7f090060;
        public static final int picture_album_text_margin = 0x7f09005d;
        public static final int picture_album_title_text_size = 0x7f090059;
        public static final int picture_album_top_margin = 0x7f09005f;
        public static final int picture_album_view_margin = 0x7f09005b;
        public static final int picture_album_view_margin_bottom = 0x7f09005c;
        public static final int picture_count_text_size = 0x7f09005a;
        public static final int picture_loading_text_top_margin = 0x7f090063;
        public static final int picture_pull_to_refresh_footer_height = 0x7f090067;
        public static final int picture_pull_to_refresh_last_update_time_text_size = 0x7f090065;
        public static final int picture_pull_to_refresh_last_update_time_top_margin = 0x7f090066;
        public static final int picture_pull_to_refresh_loading_text_size = 0x7f090064;
        public static final int picture_reload_text_size = 0x7f090058;
        public static final int picture_user_guide_margin = 0x7f090062;
        public static final int progress_action_padding = 0x7f090024;
        public static final int remark_container_dimen = 0x7f090052;
        public static final int remark_content_padding_left_right = 0x7f090053;
        public static final int remark_content_padding_top_bottom = 0x7f090054;
        public static final int second_level = 0x7f090008;
        public static final int sidebar_text_size = 0x7f09001b;
        public static final int size_avatar = 0x7f090013;
        public static final int size_avatar_small = 0x7f090014;
        public static final int sub_title_size = 0x7f090031;
        public static final int text_font_size = 0x7f090029;
        public static final int text_font_small_size = 0x7f09002a;
        public static final int three_level = 0x7f090009;
        public static final int top_navigation_height = 0x7f090022;
        public static final int top_title_size = 0x7f090030;
        public static final int talvator_base_large_size = 0x7f09003e;
        public static final int talvator_base_larger_five_size = 0x7f090041;
        public static final int talvator_base_larger_size = 0x7f09003f;
        public static final int talvator_base_larger_three_size = 0x7f090040;
        public static final int talvator_base_middle_size = 0x7f09003d;
        public static final int talvator_base_small_eight_size = 0x7f09003b;
        public static final int talvator_base_small_six_size = 0x7f09003a;
        public static final int talvator_base_small_size = 0x7f09003c;
        public static final int talvator_base_smaller_four_size = 0x7f090035;
        public static final int talvator_base_smaller_one_size = 0x7f090036;
        public static final int talvator_base_smaller_size = 0x7f090039;
        public static final int talvator_base_smaller_three_size = 0x7f090038;
        public static final int talvator_base_smaller_two_size = 0x7f090037;
        public static final int talvator_label_text_size = 0x7f090034;
        public static final int talvator_layout_height_atomic = 0x7f090042;
        public static final int talvator_layout_height_eight = 0x7f09004e;
        public static final int talvator_layout_height_five = 0x7f090049;
        public static final int talvator_layout_height_five_sub = 0x7f09004b;
        public static final int talvator_layout_height_five_sub_five = 0x7f09004a;
        public static final int talvator_layout_height_four = 0x7f090048;
        public static final int talvator_layout_height_nine = 0x7f09004f;
        public static final int talvator_layout_height_one = 0x7f090043;
        public static final int talvator_layout_height_one_half = 0x7f090044;
        public static final int talvator_layout_height_seven = 0x7f09004d;
        public static final int talvator_layout_height_six = 0x7f09004c;
        public static final int talvator_layout_height_three = 0x7f090046;
        public static final int talvator_layout_height_three_half = 0x7f090047;
        public static final int talvator_layout_height_two = 0x7f090045;
        public static final int talvator_view_width_middle = 0x7f090051;
        public static final int talvator_view_width_small = 0x7f090050;
    }
    
    public static final class color {
        public static final int actionbar_background_end = 0x7f080012;
        public static final int actionbar_background_start = 0x7f080011;
        public static final int android_green = 0x7f080055;
        public static final int backgroud_white_transparent = 0x7f080084;
        public static final int background = 0x7f080058;
        public static final int background_red = 0x7f080088;
        public static final int background_selected = 0x7f080021;
        public static final int background_tab_pressed = 0x7f08004f;
        public static final int black = 0x7f08007b;
        public static final int black_deep = 0x7f08004e;
        public static final int black_font = 0x7f080072;
        public static final int black_transparent = 0x7f080079;
        public static final int blue = 0x7f080066;
        public static final int blue_font = 0x7f080071;
        public static final int blue_transparent = 0x7f080078;
        public static final int bootstrap_divider_bottom = 0x7f080014;
        public static final int bootstrap_divider_top = 0x7f080013;
        public static final int bottom_bar_normal_bg = 0x7f08003e;
        public static final int bottom_text_color_normal = 0x7f08003f;
        public static final int brown = 0x7f080085;
        public static final int btn_blue_normal = 0x7f080047;
        public static final int btn_blue_pressed = 0x7f080048;
        public static final int btn_gray_normal = 0x7f080044;
        public static final int btn_gray_pressed = 0x7f080046;
        public static final int btn_gray_pressed_status = 0x7f080045;
        public static final int btn_green_noraml = 0x7f080042;
        public static final int btn_green_pressed = 0x7f080043;
        public static final int btn_login_normal = 0x7f080030;
        public static final int btn_login_pressed = 0x7f080031;
        public static final int btn_logout_normal = 0x7f080032;
        public static final int btn_logout_pressed = 0x7f080033;
        public static final int btn_pressed_green_solid = 0x7f08003a;
        public static final int btn_register_normal = 0x7f080034;
        public static final int btn_register_pressed = 0x7f080035;
        public static final int btn_white_normal = 0x7f080040;
        public static final int btn_white_pressed = 0x7f080041;
        public static final int button_background_disabled_end = 0x7f08001e;
        public static final int button_background_disabled_start = 0x7f08001d;
        public static final int button_background_enabled_end = 0x7f080018;
        public static final int button_background_enabled_start = 0x7f080017;
        public static final int button_background_pressed_end = 0x7f08001a;
        public static final int button_background_pressed_start = 0x7f080019;
        public static final int button_press_background = 0x7f08009d;
        public static final int chat_main_botton_text_color = 0x7f0800a0;
        public static final int choiceback = 0x7f080083;
        public static final int common_bg = 0x7f080039;
        public static final int common_bottom_bar_normal_bg = 0x7f080036;
        public static final int common_bottom_bar_selected_bg = 0x7f080037;
        public static final int common_botton_bar_blue = 0x7f080038;
        public static final int common_top_bar_blue = 0x7f08002f;
        public static final int community_reply_bar = 0x7f08009e;
        public static final int condition_search_border_color = 0x7f08009b;
        public static final int daping_author = 0x7f080029;
        public static final int dark_blue = 0x7f080067;
        public static final int dark_gray = 0x7f080076;
        public static final int dark_grey = 0x7f080026;
        public static final int dark_orange = 0x7f080065;
        public static final int divider_list = 0x7f08003b;
        public static final int edit_text_background_end = 0x7f08001c;
        public static final int edit_text_background_start = 0x7f08001b;
        public static final int error_item_color = 0x7f08003d;
        public static final int gradient_center = 0x7f080051;
        public static final int gradient_end = 0x7f080052;
        public static final int gradient_start = 0x7f080050;
        public static final int gray_background = 0x7f08005d;
        public static final int gray_font = 0x7f080075;
        public static final int gray_normal = 0x7f08004a;
        public static final int gray_pressed = 0x7f080049;
        public static final int gray_transparent = 0x7f08007d;
        public static final int green = 0x7f080068;
        public static final int green_dark = 0x7f08006c;
        public static final int grid_state_focused = 0x7f08004c;
        public static final int grid_state_pressed = 0x7f08004b;
        public static final int header_background_bottom = 0x7f080010;
        public static final int header_background_end = 0x7f08000e;
        public static final int header_background_start = 0x7f08000d;
        public static final int header_background_top = 0x7f08000f;
        public static final int honeycombish_blue = 0x7f080056;
        public static final int img_transparent = 0x7f080095;
        public static final int itinerary_comment_backgroud = 0x7f08005e;
        public static final int itinerary_cost_catagory_divider = 0x7f080099;
        public static final int itinerary_cost_day_divider = 0x7f080098;
        public static final int itinerary_cost_item__divider = 0x7f08009a;
        public static final int itinerary_edit_background = 0x7f080061;
        public static final int itinerary_edit_popwindow_backgoround = 0x7f080060;
        public static final int itinerary_poi_border_color = 0x7f080062;
        public static final int itinerary_remark_border_color = 0x7f080063;
        public static final int jp_itinerary_background = 0x7f080053;
        public static final int key_color = 0x7f08009f;
        public static final int label = 0x7f08008f;
        public static final int light_gray_transparent = 0x7f08007e;
        public static final int main_background_end = 0x7f080016;
        public static final int main_background_start = 0x7f080015;
        public static final int menu_item = 0x7f08008d;
        public static final int menu_item_pressed = 0x7f08008e;
        public static final int more_hotel = 0x7f080070;
        public static final int more_hotel_backgroud = 0x7f080091;
        public static final int more_hotel_font = 0x7f080090;
        public static final int nav_button_disabled = 0x7f080024;
        public static final int nav_button_pressed = 0x7f080023;
        public static final int nav_button_text_disabled = 0x7f080025;
        public static final int nav_button_text_light = 0x7f080022;
        public static final int navigation = 0x7f08008b;
        public static final int navigation_dark = 0x7f08008c;
        public static final int navigation_drawer_item_separator = 0x7f080027;
        public static final int navigation_select = 0x7f08005a;
        public static final int navigation_select_alpha = 0x7f08005b;
        public static final int navigation_select_font = 0x7f080077;
        public static final int navigation_toolbar = 0x7f080059;
        public static final int navigation_toolbar_alpha = 0x7f08005c;
        public static final int navigation_toolbar_background = 0x7f08005f;
        public static final int orange = 0x7f080064;
        public static final int orange_transparent = 0x7f08007a;
        public static final int order_head_white = 0x7f08009c;
        public static final int pager_background = 0x7f080006;
        public static final int pager_background_alternate = 0x7f080007;
        public static final int pager_footer = 0x7f080004;
        public static final int pager_selected_text = 0x7f080005;
        public static final int peak_green = 0x7f08006f;
        public static final int peak_orange = 0x7f080089;
        public static final int peak_purple = 0x7f08006e;
        public static final int peak_red = 0x7f08008a;
        public static final int pink = 0x7f080069;
        public static final int pink_dark = 0x7f08006a;
        public static final int purple = 0x7f08006d;
        public static final int shade_color = 0x7f080093;
        public static final int soft_grey = 0x7f080057;
        public static final int start_but_font = 0x7f080028;
        public static final int storage_state_background = 0x7f080020;
        public static final int tab_color = 0x7f08007c;
        public static final int table_text = 0x7f080009;
        public static final int table_text_header = 0x7f08000c;
        public static final int table_text_inverted = 0x7f08000a;
        public static final int table_text_light = 0x7f08000b;
        public static final int text = 0x7f080000;
        public static final int text_color_blue_to_gray_selector = 0x7f0800a1;
        public static final int text_inverted = 0x7f080002;
        public static final int text_light = 0x7f080001;
        public static final int text_link = 0x7f080008;
        public static final int text_selector = 0x7f0800a2;
        public static final int text_shadow = 0x7f08001f;
        public static final int text_title = 0x7f080003;
        public static final int top_bar_normal_bg = 0x7f08003c;
        public static final int topic_line = 0x7f080087;
        public static final int topic_recommend_color = 0x7f080086;
        public static final int translucence = 0x7f080080;
        public static final int translucence_text_view_press = 0x7f0800a3;
        public static final int transparent = 0x7f08007f;
        public static final int voip_interface_text_color = 0x7f08004d;
        public static final int white = 0x7f080074;
        public static final int white_font = 0x7f080073;
        public static final int white_transparent = 0x7f080082;
        public static final int white_transparent1 = 0x7f080081;
        public static final int talvator_background = 0x7f08002a;
        public static final int talvator_background_color = 0x7f080096;
        public static final int talvator_button = 0x7f08002e;
        public static final int talvator_destination_location_background = 0x7f080054;
        public static final int talvator_hint_color = 0x7f080092;
        public static final int talvator_item_divider = 0x7f080097;
        public static final int talvator_link = 0x7f08002d;
        public static final int talvator_navigate_background = 0x7f08002b;
        public static final int talvator_navigate_selected_background = 0x7f08002c;
        public static final int talvator_pay_button_unavailable = 0x7f080094;
        public static final int yellow = 0x7f08006b;
    }
    
    public static final class attr
 {
        /**
         * Custom attribute for the placeholder image that is shown while the main image is loading
         */
        public static final int image_background_color = 0x7f010001;
        /**
         * Custom attribute for the main image (when {@link R.attr#image_background_color} has been
         * passed in to the view as well, the image will fade in)
         */
        public static final int src = 0x7f010000;
        /**
         * Custom attribute for the text to show on the main image view
         */
        public static final int text = 0x7f010002;
        /**
         * Custom attribute for the background color of the text to show on the main image view
         */
        public static final int text_background_color = 0x7f010003;
        /**
         * Custom attribute to indicate whether the text should be drawn on the left
         */
        public static final int left_visibility = 0x7f010005;
        /**
         * Custom attribute to indicate whether the text should be drawn on the right
         */
        public static final int right_visibility = 0x7f010006;
        public static final int background = 0x7f010007;
        public static final int hint = 0x7f010004;
        public static final int threshold = 0x7f010009;
        /** 定义进度条为循环进度 */
        public static final int with_progress = 0x7f010008;
        public static final int pstsIndicatorColor = 0x7f01000a;
        public static final int pstsUnderlineColor = 0x7f01000b;
        /** 定义分割线的颜色*/
        public static final int pstsDividerColor = 0x7f01000c;
        public static final int pstsIndicatorHeight = 0x7f01000d;
        public static final int pstsUnderlineHeight = 0x7f01000e;
        /** 分割线的底部填充*/
        public static final int pstsDividerPadding = 0x7f01000f;
        /** 选项卡的左右填充*/
        public static final int pstsTabPaddingLeftRight = 0x7f010010;
        public static final int pstsScrollOffset = 0x7f010011;
        public static final int pstsTabBackground = 0x7f010012;
        public static final int pstsShouldExpand = 0x7f010013;
        /** 是否选项卡文本是否大写*/
        public static final int pstsTextAllCaps = 0x7f010014;
        public static final int pstsTabSelectedColor = 0x7f010015;
        public static final int swipeOpenOnLongPress = 0x7f010016;
        /** 动画时间*/
        public static final int swipeAnimationTime = 0x7f010017;
        /** 开启/关闭抽屉动画时阈值*/
        public static final int swipeOffsetLeft = 0x7f010018;
        public static final int swipeOffsetRight = 0x7f010019;
        public static final int swipeCloseAllItemsWhenMoveList = 0x7f01001a;
        public static final int swipeFrontView = 0x7f01001b;
        public static final int swipeBackView = 0x7f01001c;
        public static final int swipeActionLeft = 0x7f01001e;
        public static final int swipeActionRight = 0x7f01001f;
        public static final int swipeMode = 0x7f01001d;
        public static final int swipeDrawableChecked = 0x7f010020;
        public static final int swipeDrawableUnchecked = 0x7f010021;
        public static final int collapsed_height = 0x7f010022;
        public static final int drag_scroll_start = 0x7f010023;
        public static final int max_drag_scroll_speed = 0x7f010024;
        /** 背景颜色*/
        public static final int float_background_color = 0x7f010025;
        public static final int remove_mode = 0x7f010026;
        public static final int track_drag_sort = 0x7f010027;
        public static final int float_alpha = 0x7f010028;
        public static final int slide_shuffle_speed = 0x7f010029;
        public static final int remove_animation_duration = 0x7f01002a;
        public static final int drop_animation_duration = 0x7f01002b;
        /** 开启/关闭拖动效果*/
        public static final int drag_enabled = 0x7f01002c;
        /** 拖拽调换顺序*/
        public static final int sort_enabled = 0x7f01002d;
        /** 开启/关闭拖动以移除条目功能*/
        public static final int remove_enabled = 0x7f01002e;
        public static final int drag_start_mode = 0x7f01002f;
        public static final int drag_handle_id = 0x7f010030;
        public static final int fling_handle_id = 0x7f010031;
        public static final int click_remove_id = 0x7f010032;
        /** 用来开启/关闭默认滑块*/
        public static final int use_default_controller = 0x7f010033;

        // 小圆形进度条
        public static final int roundColor = 0x7f010034;
        public static final int roundProgressColor = 0x7f010035;
        public static final int roundWidth = 0x7f010036;
        public static final int textColor = 0x7f010037;
        public static final int textSize = 0x7f010038;
        public static final int max = 0x7f010039;
        public static final int textIsDisplayable = 0x7f01003a;
        public static final int style = 0x7f01003b;

        /** padding*/
        public static final int iconPadding = 0x7f01003c;
    }
    public static final class array {
    	public static final int cities = 0x7f0a0003;
        public static final int filter_day = 0x7f0a0001;
        public static final int filter_price = 0x7f0a0000;
        public static final int filter_season = 0x7f0a0002;
        public static final int mainTops = 0x7f0a0004;
        public static final int startimgname = 0x7f0a0005;
    }
    public static final class anim {
        public static final int fade_in = 0x7f040000;
        public static final int fade_out = 0x7f040001;
        public static final int head_in = 0x7f040002;
        public static final int head_out = 0x7f040003;
        public static final int hide_menu_anim = 0x7f040004;
        public static final int hold = 0x7f040005;
        public static final int in_to_down = 0x7f040006;
        public static final int out_to_dowm = 0x7f040007;
        public static final int push_bottom_in = 0x7f040008;
        public static final int push_bottom_out = 0x7f040009;
        public static final int push_top_in = 0x7f04000a;
        public static final int push_top_in2 = 0x7f04000b;
        public static final int push_top_out = 0x7f04000c;
        public static final int push_top_out2 = 0x7f04000d;
        public static final int show_menu_anim = 0x7f04000e;
        public static final int slide_in_from_left = 0x7f04000f;
        public static final int slide_in_from_right = 0x7f040010;
        public static final int slide_left_out = 0x7f040011;
        public static final int slide_out_to_left = 0x7f040012;
        public static final int slide_out_to_right = 0x7f040013;
        public static final int slide_right_in = 0x7f040014;
        public static final int update_loading_progressbar_anim = 0x7f040015;
        public static final int voice_from_icon = 0x7f040016;
        public static final int voice_to_icon = 0x7f040017;
        public static final int talvator_load_progress_anim = 0x7f040018;
        public static final int talvator_rotate_anim = 0x7f040019;
    }
}
