package com.talvator.elephant.itinerary;

public final class R {
    public static final class xml {
        public static final int authenticator = 2131034112;
    }

    public static final class styleable {
        public static final int[] DragSortListView = {2130772002, 2130772003,
                2130772004, 2130772005, 2130772006, 2130772007, 2130772008,
                2130772009, 2130772010, 2130772011, 2130772012, 2130772013,
                2130772014, 2130772015, 2130772016, 2130772017, 2130772018,
                2130772019};
        public static final int DragSortListView_collapsed_height = 0;
        public static final int DragSortListView_drag_scroll_start = 1;
        public static final int DragSortListView_max_drag_scroll_speed = 2;
        public static final int DragSortListView_float_background_color = 3;
        public static final int DragSortListView_remove_mode = 4;
        public static final int DragSortListView_track_drag_sort = 5;
        public static final int DragSortListView_float_alpha = 6;
        public static final int DragSortListView_slide_shuffle_speed = 7;
        public static final int DragSortListView_remove_animation_duration = 8;
        public static final int DragSortListView_drop_animation_duration = 9;
        public static final int DragSortListView_drag_enabled = 10;
        public static final int DragSortListView_sort_enabled = 11;
        public static final int DragSortListView_remove_enabled = 12;
        public static final int DragSortListView_drag_start_mode = 13;
        public static final int DragSortListView_drag_handle_id = 14;
        public static final int DragSortListView_fling_handle_id = 15;
        public static final int DragSortListView_click_remove_id = 16;
        public static final int DragSortListView_use_default_controller = 17;
        public static final int[] ExpandEditText;

        static {
            ExpandEditText = new int[]{2130771972, 2130771973, 2130771974,
                    2130771975, 2130771976, 2130771977};

        }

        public static final int ExpandEditText_hint = 0;
        public static final int ExpandEditText_left_visibility = 1;
        public static final int ExpandEditText_right_visibility = 2;
        public static final int ExpandEditText_background = 3;
        public static final int ExpandEditText_with_progress = 4;
        public static final int ExpandEditText_threshold = 5;

        public static final int[] IconButton;

        static {
            IconButton = new int[]{2130772028};

        }

        public static final int IconButton_iconPadding = 0;

        public static final int[] ImageTextButton;

        static {
            ImageTextButton = new int[]{2130771968, 2130771969, 2130771970,
                    2130771971};

        }

        public static final int ImageTextButton_src = 0;
        public static final int ImageTextButton_image_background_color = 1;
        public static final int ImageTextButton_text = 2;
        public static final int ImageTextButton_text_background_color = 3;

        public static final int[] PagerSlidingTabStrip;

        static {
            PagerSlidingTabStrip = new int[]{2130771978, 2130771979,
                    2130771980, 2130771981, 2130771982, 2130771983, 2130771984,
                    2130771985, 2130771986, 2130771987, 2130771988, 2130771989};

        }

        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
        public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
        public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
        public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
        public static final int PagerSlidingTabStrip_pstsTabBackground = 8;
        public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;
        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;
        public static final int PagerSlidingTabStrip_pstsTabSelectedColor = 11;

        public static final int[] RoundProgressBar;

        static {
            RoundProgressBar = new int[]{2130772020, 2130772021, 2130772022,
                    2130772023, 2130772024, 2130772025, 2130772026, 2130772027};

        }

        public static final int RoundProgressBar_roundColor = 0;
        public static final int RoundProgressBar_roundProgressColor = 1;
        public static final int RoundProgressBar_roundWidth = 2;
        public static final int RoundProgressBar_textColor = 3;
        public static final int RoundProgressBar_textSize = 4;
        public static final int RoundProgressBar_max = 5;
        public static final int RoundProgressBar_textIsDisplayable = 6;
        public static final int RoundProgressBar_style = 7;

        public static final int[] SwipeListView;

        static {
            SwipeListView = new int[]{2130771990, 2130771991, 2130771992,
                    2130771993, 2130771994, 2130771995, 2130771996, 2130771997,
                    2130771998, 2130771999, 2130772000, 2130772001};

        }

        public static final int SwipeListView_swipeOpenOnLongPress = 0;
        public static final int SwipeListView_swipeAnimationTime = 1;
        public static final int SwipeListView_swipeOffsetLeft = 2;
        public static final int SwipeListView_swipeOffsetRight = 3;
        public static final int SwipeListView_swipeCloseAllItemsWhenMoveList = 4;
        public static final int SwipeListView_swipeFrontView = 5;
        public static final int SwipeListView_swipeBackView = 6;
        public static final int SwipeListView_swipeMode = 7;
        public static final int SwipeListView_swipeActionLeft = 8;
        public static final int SwipeListView_swipeActionRight = 9;
        public static final int SwipeListView_swipeDrawableChecked = 10;
        public static final int SwipeListView_swipeDrawableUnchecked = 11;

    }

    public static final class style {
        public static final int AnimBottom = 2131492875;
        public static final int AnimFade = 2131492873;
        public static final int AnimFade2 = 2131492874;
        public static final int AnimHead = 2131492878;

        public static final int AnimTop = 2131492876;
        public static final int AnimTop2 = 2131492877;
        public static final int Anim_style = 2131492879;
        public static final int Anim_style2 = 2131492880;
        public static final int AppThemenull = 2131492864;
        public static final int BlackText = 2131492913;
        public static final int ButtonWithBackground = 2131492911;
        public static final int ButtonWithImageStyle = 2131492909;

        public static final int CommentDialog = 2131492868;
        public static final int CustomDialog = 2131492866;
        public static final int CustomProgressDialog = 2131492867;
        public static final int CustomRadioBtn = 2131492906;
        public static final int HeadScale = 2131492887;
        public static final int MyAlertDialog = 2131492884;
        public static final int MyDialogStyle = 2131492883;
        public static final int MyDialogStyleBottom = 2131492885;
        public static final int MyDialogStyleTop = 2131492886;
        public static final int OrangeConfirmButton = 2131492912;
        public static final int TitleImageButtonLayoutStyle = 2131492908;
        public static final int TitleLayoutStyle = 2131492907;
        public static final int TitleTextHorizonStyle = 2131492910;
        public static final int activityAnimation = 2131492865;
        public static final int bottom_line_edit_text_style = 2131492889;
        public static final int button_style = 2131492905;
        public static final int chat_content_date_style = 2131492870;
        public static final int chat_text_date_style = 2131492872;
        public static final int chat_text_name_style = 2131492871;
        public static final int comment_rating_bar_style = 2131492892;
        public static final int companion_dialog = 2131492904;

        public static final int detail_toobar_selected = 2131492896;
        public static final int detail_toobar_selected_alpha = 2131492898;
        public static final int detail_toolbar = 2131492894;
        public static final int detail_toolbar_alpha = 2131492897;
        public static final int devide_line_eee = 2131492888;

        public static final int down_toolbar = 2131492895;
        public static final int first_level_title_font_style = 2131492891;

        public static final int horizontal_slide = 2131492881;

        public static final int itinerary_singleday_linearlayout_style = 2131492900;
        public static final int itinerary_weather_linearlayout_style = 2131492899;
        public static final int main_tab_bottom = 2131492869;
        public static final int navigation_toolbar = 2131492893;
        public static final int nornal_style = 2131492882;
        public static final int style_normol_font = 2131492890;
        public static final int tancence_dialog = 2131492901;
        public static final int talvator_dialog = 2131492902;
        public static final int talvator_dialog_transparent = 2131492903;
    }

    public static final class string {
        public static final int UMAppUpdate = 2131427459;
        public static final int UMBreak_Network = 2131427451;
        public static final int UMDialog_InstallAPK = 2131427463;
        public static final int UMGprsCondition = 2131427457;
        public static final int UMIgnore = 2131427461;
        public static final int UMNewVersion = 2131427453;
        public static final int UMNotNow = 2131427460;
        public static final int UMTargetSize = 2131427456;
        public static final int UMToast_IsUpdating = 2131427462;
        public static final int UMUpdateCheck = 2131427464;
        public static final int UMUpdateContent = 2131427454;
        public static final int UMUpdateNow = 2131427458;
        public static final int UMUpdateSize = 2131427455;
        public static final int UMUpdateTitle = 2131427452;
        public static final int about_title = 2131427559;
        public static final int achieved = 2131427534;
        public static final int action_settings = 2131427330;
        public static final int app_name = 2131427328;
        public static final int attach_file = 2131427379;
        public static final int attach_location = 2131427378;
        public static final int attach_picture = 2131427376;
        public static final int attach_smile = 2131427375;
        public static final int attach_take_pic = 2131427377;
        public static final int attach_voice_call = 2131427380;
        public static final int attraction_comment_from_string = 2131427475;
        public static final int attraction_comment_label_string = 2131427474;
        public static final int attraction_description_label_string = 2131427468;
        public static final int attraction_detail_title_string = 2131427465;
        public static final int attraction_image_label_string = 2131427473;
        public static final int attraction_open_time_label_string = 2131427469;
        public static final int attraction_order_btn_string = 2131427472;
        public static final int attraction_order_information_string = 2131427471;
        public static final int attraction_place_label_string = 2131427467;
        public static final int attraction_play_time_string = 2131427466;
        public static final int attraction_price_label_string = 2131427476;
        public static final int attraction_price_order_label_string = 2131427477;
        public static final int attraction_ticket_order_label_string = 2131427470;
        public static final int avatar = 2131427347;
        public static final int back = 2131427371;
        public static final int blank_field_warning = 2131427353;
        public static final int button_add = 2131427418;
        public static final int button_cancel = 2131427415;
        public static final int button_logout = 2131427396;
        public static final int button_pushtotalk = 2131427373;
        public static final int button_save = 2131427416;
        public static final int button_search = 2131427417;
        public static final int button_send = 2131427374;
        public static final int button_uploadlog = 2131427397;
        public static final int cancel = 2131427399;
        public static final int choose = 2131427348;
        public static final int clear_all_records = 2131427405;
        public static final int clear_records = 2131427404;
        public static final int confirm = 2131427398;
        public static final int confirm_forward_to = 2131427423;
        public static final int confirm_resend = 2131427391;
        public static final int connect_conflict = 2131427429;
        public static final int connect_failuer_toast = 2131427392;
        public static final int consumption_title = 2131427556;
        public static final int content_column = 2131427331;
        public static final int copy = 2131427394;
        public static final int copy_message = 2131427386;
        public static final int cost_setting_title = 2131427551;
        public static final int cost_setting_title_add = 2131427552;
        public static final int cost_setting_title_update = 2131427553;
        public static final int date_column = 2131427341;
        public static final int delete = 2131427389;
        public static final int delete_message = 2131427385;
        public static final int delete_video = 2131427388;
        public static final int delete_voice = 2131427387;
        public static final int dissolution_group_hint = 2131427427;
        public static final int error_loading_checkins = 2131427344;
        public static final int error_loading_news = 2131427343;
        public static final int error_loading_users = 2131427342;
        public static final int exit_group = 2131427428;
        public static final int exit_group_hint = 2131427426;
        public static final int file = 2131427413;
        public static final int forward = 2131427395;
        public static final int hello_world = 2131427329;
        public static final int home = 2131427365;
        public static final int hotel_comment_label_string = 2131427485;
        public static final int hotel_description_label_string = 2131427482;
        public static final int hotel_detail_title_string = 2131427478;
        public static final int hotel_image_label_string = 2131427484;
        public static final int hotel_min_price_string = 2131427481;
        public static final int hotel_order_from_label_string = 2131427486;
        public static final int hotel_order_label_string = 2131427483;
        public static final int hotel_phone_label_string = 2131427479;
        public static final int hotel_place_label_string = 2131427480;
        public static final int itinerary_accommodation_remark = 2131427504;
        public static final int itinerary_add_interestpoint = 2131427507;
        public static final int itinerary_add_itinerary = 2131427506;
        public static final int itinerary_cate_remark = 2131427501;
        public static final int itinerary_edit = 2131427498;
        public static final int itinerary_edit_add_message = 2131427487;
        public static final int itinerary_edit_add_next_day = 2131427492;
        public static final int itinerary_edit_add_poi = 2131427489;
        public static final int itinerary_edit_add_pre_day = 2131427491;
        public static final int itinerary_edit_point_attraction = 2131427493;
        public static final int itinerary_edit_point_cate = 2131427495;
        public static final int itinerary_edit_point_hotel = 2131427494;
        public static final int itinerary_edit_point_other = 2131427497;
        public static final int itinerary_edit_point_point = 2131427496;
        public static final int itinerary_edit_remark = 2131427488;
        public static final int itinerary_edit_remove_day = 2131427490;
        public static final int itinerary_other_remark = 2131427503;
        public static final int itinerary_place_remark_edit = 2131427500;
        public static final int itinerary_remark_edit = 2131427499;
        public static final int itinerary_remove_interestpoint = 2131427509;
        public static final int itinerary_remove_itinerary = 2131427508;
        public static final int itinerary_road_remark = 2131427502;
        public static final int itinerary_scenic_remark = 2131427505;
        public static final int label_email_address = 2131427349;
        public static final int label_password = 2131427350;
        public static final int label_sign_in = 2131427351;
        public static final int loading = 2131427597;
        public static final int loading_video = 2131427604;
        public static final int location_column = 2131427339;
        public static final int location_message = 2131427407;
        public static final int location_prefix = 2131427409;
        public static final int location_recv = 2131427406;
        public static final int logout = 2131427424;
        public static final int logout_action = 2131427334;
        public static final int logout_hint = 2131427425;
        public static final int message_auth_failed = 2131427356;
        public static final int message_auth_failed_new_account = 2131427357;
        public static final int message_bad_credentials = 2131427355;
        public static final int message_signing_in = 2131427352;
        public static final int move_up_to_cancel = 2131427382;
        public static final int navigation_drawer_close = 2131427367;
        public static final int navigation_drawer_open = 2131427366;
        public static final int network_isnot_available = 2131427420;
        public static final int network_unavailable = 2131427393;
        public static final int no_news = 2131427346;
        public static final int no_users = 2131427345;
        public static final int not = 2131427402;
        public static final int ok = 2131427401;
        public static final int page_checkins = 2131427337;
        public static final int page_news = 2131427335;
        public static final int page_referrers = 2131427332;
        public static final int page_users = 2131427336;
        public static final int pause = 2131427362;
        public static final int picture = 2131427411;
        public static final int picture_image_loading = 2131427518;
        public static final int picture_load_image_failed = 2131427517;
        public static final int picture_next_album = 2131427530;
        public static final int picture_previous_album = 2131427531;
        public static final int picture_save_fail = 2131427529;
        public static final int picture_save_succeed = 2131427528;
        public static final int plan = 2131427533;
        public static final int prompt = 2131427403;
        public static final int pull_to_refresh_footer_hint_ready = 2131427524;
        public static final int pull_to_refresh_header_hint_loading = 2131427522;
        public static final int pull_to_refresh_header_hint_normal = 2131427519;
        public static final int pull_to_refresh_header_hint_normal2 = 2131427520;
        public static final int pull_to_refresh_header_hint_ready = 2131427521;
        public static final int pull_to_refresh_header_last_time = 2131427523;
        public static final int pull_to_refresh_network_error = 2131427527;
        public static final int pull_to_refresh_no_more_data = 2131427526;
        public static final int pull_to_refresh_pull_down_label = 2131427430;
        public static final int pull_to_refresh_pull_up_label = 2131427433;
        public static final int pull_to_refresh_refreshing_down_label = 2131427432;
        public static final int pull_to_refresh_refreshing_label = 2131427525;
        public static final int pull_to_refresh_refreshing_up_label = 2131427435;
        public static final int pull_to_refresh_release_down_label = 2131427431;
        public static final int pull_to_refresh_release_up_label = 2131427434;
        public static final int pushmsg_center_load_more_ongoing_text = 2131427515;
        public static final int pushmsg_center_no_more_msg = 2131427510;
        public static final int pushmsg_center_pull_down_text = 2131427512;
        public static final int pushmsg_center_pull_down_update_time = 2131427514;
        public static final int pushmsg_center_pull_release_text = 2131427513;
        public static final int pushmsg_center_pull_up_text = 2131427511;
        public static final int recoding_fail = 2131427421;
        public static final int recording_video = 2131427408;
        public static final int refresh_action = 2131427333;
        public static final int release_to_cancel = 2131427383;
        public static final int resend = 2131427390;
        public static final int resume = 2131427363;
        public static final int roadBookTitle = 2131427535;
        public static final int save = 2131427372;
        public static final int search = 2131427400;
        public static final int search_header = 2131427419;
        public static final int select_contacts = 2131427422;
        public static final int send_fail = 2131427384;
        public static final int signup_link = 2131427354;
        public static final int start = 2131427361;
        public static final int stop = 2131427360;
        public static final int text_ack_msg = 2131427369;
        public static final int text_delivered_msg = 2131427370;
        public static final int timer_is_paused = 2131427359;
        public static final int timer_running = 2131427358;
        public static final int title_column = 2131427338;
        public static final int title_home = 2131427368;
        public static final int title_timer = 2131427364;
        public static final int travelNum_title = 2131427554;
        public static final int umeng_common_action_cancel = 2131427440;
        public static final int umeng_common_action_continue = 2131427439;
        public static final int umeng_common_action_info_exist = 2131427436;
        public static final int umeng_common_action_pause = 2131427438;
        public static final int umeng_common_download_failed = 2131427446;
        public static final int umeng_common_download_finish = 2131427447;
        public static final int umeng_common_download_notification_prefix = 2131427441;
        public static final int umeng_common_icon = 2131427450;
        public static final int umeng_common_info_interrupt = 2131427437;
        public static final int umeng_common_network_break_alert = 2131427445;
        public static final int umeng_common_patch_finish = 2131427448;
        public static final int umeng_common_pause_notification_prefix = 2131427442;
        public static final int umeng_common_silent_download_finish = 2131427449;
        public static final int umeng_common_start_download_notification = 2131427443;
        public static final int umeng_common_start_patch_notification = 2131427444;
        public static final int user_card = 2131427381;
        public static final int user_column = 2131427340;
        public static final int verticalNum_title = 2131427555;
        public static final int video = 2131427412;
        public static final int voice = 2131427410;
        public static final int voice_call = 2131427414;

        public static final int talvator_about = 2131427609;
        public static final int talvator_about_text = 2131427560;
        public static final int talvator_about_theme = 2131427561;
        public static final int talvator_about_version_text = 2131427562;
        public static final int talvator_activity_detail_button = 2131427605;
        public static final int talvator_activity_regist_confirm_button = 2131427606;
        public static final int talvator_add_confirm = 2131427590;
        public static final int talvator_add_user = 2131427658;
        public static final int talvator_address_text = 2131427627;
        public static final int talvator_adjust_trip_message = 2131427758;
        public static final int talvator_adjust_trip_noneed = 2131427759;
        public static final int talvator_adjust_trip_title = 2131427760;
        public static final int talvator_all_comment = 2131427766;
        public static final int talvator_app = 2131427607;
        public static final int talvator_app_setting = 2131427610;
        public static final int talvator_appname = 2131427532;
        public static final int talvator_back_text = 2131427625;
        public static final int talvator_baidu_suggestion_str = 2131427773;
        public static final int talvator_brackets = 2131427617;
        public static final int talvator_call = 2131427538;
        public static final int talvator_call_110 = 2131427569;
        public static final int talvator_call_119 = 2131427570;
        public static final int talvator_call_120 = 2131427572;
        public static final int talvator_call_122 = 2131427573;
        public static final int talvator_call_talvator = 2131427571;
        public static final int talvator_cancel = 2131427589;
        public static final int talvator_check_companion = 2131427659;
        public static final int talvator_circle_search = 2131427619;
        public static final int talvator_companion = 2131427550;
        public static final int talvator_companion_confirm = 2131427641;
        public static final int talvator_companion_message = 2131427657;
        public static final int talvator_confirm = 2131427587;
        public static final int talvator_confirm_add = 2131427588;
        public static final int talvator_contact_phone_hint = 2131427612;
        public static final int talvator_contact_user_hint = 2131427611;
        public static final int talvator_cost = 2131427548;
        public static final int talvator_cost_1 = 2131427568;
        public static final int talvator_cost_remark = 2131427558;
        public static final int talvator_cost_type = 2131427557;
        public static final int talvator_create_itinerary_menu = 2131427765;
        public static final int talvator_create_itinerary_select_city_text = 2131427744;
        public static final int talvator_create_itinerary_text = 2131427743;
        public static final int talvator_create_itinerary_text_days = 2131427746;
        public static final int talvator_create_itinerary_type_text = 2131427745;
        public static final int talvator_current_city = 2131427652;
        public static final int talvator_day_format_text = 2131427728;
        public static final int talvator_delete_failure = 2131427648;
        public static final int talvator_delete_message_road_book = 2131427646;
        public static final int talvator_delete_success = 2131427647;
        public static final int talvator_departure_place_text = 2131427752;
        public static final int talvator_departure_time_hint = 2131427613;
        public static final int talvator_departure_time_text = 2131427753;
        public static final int talvator_destination_str = 2131427772;
        public static final int talvator_detail = 2131427644;
        public static final int talvator_detail_attraction = 2131427730;
        public static final int talvator_detail_delicacy = 2131427731;
        public static final int talvator_detail_delicacy_comment_from = 2131427741;
        public static final int talvator_detail_delicacy_comment_label = 2131427737;
        public static final int talvator_detail_delicacy_comment_no_data = 2131427742;
        public static final int talvator_detail_delicacy_group_purchase = 2131427739;
        public static final int talvator_detail_delicacy_no_comment_data = 2131427733;
        public static final int talvator_detail_delicacy_no_data = 2131427732;
        public static final int talvator_detail_delicacy_preordination = 2131427740;
        public static final int talvator_detail_delicacy_preordination_info_label = 2131427738;
        public static final int talvator_detail_delicacy_preordination_label = 2131427736;
        public static final int talvator_detail_hotel = 2131427729;
        public static final int talvator_detail_no_phone_number = 2131427734;
        public static final int talvator_dialog_copy_login = 2131427668;
        public static final int talvator_dialog_download_login = 2131427667;
        public static final int talvator_dialog_map_item_finish = 2131427670;
        public static final int talvator_dialog_map_item_title = 2131427669;
        public static final int talvator_dialog_map_item_unfinish = 2131427671;
        public static final int talvator_dialog_offline_content = 2131427666;
        public static final int talvator_dialog_offline_title = 2131427665;
        public static final int talvator_distance = 2131427541;
        public static final int talvator_distance_five_km = 2131427725;
        public static final int talvator_distance_format_text = 2131427727;
        public static final int talvator_distance_hundred_km = 2131427726;
        public static final int talvator_distance_ten_km = 2131427723;
        public static final int talvator_distance_two_km = 2131427724;
        public static final int talvator_download = 2131427624;
        public static final int talvator_duget = 2131427566;
        public static final int talvator_go = 2131427536;
        public static final int talvator_hi = 2131427542;
        public static final int talvator_hi_1 = 2131427543;
        public static final int talvator_hi_2 = 2131427545;
        public static final int talvator_hi_3 = 2131427546;
        public static final int talvator_home_firend = 2131427585;
        public static final int talvator_home_menu_call = 2131427580;
        public static final int talvator_home_menu_cost = 2131427577;
        public static final int talvator_home_menu_map = 2131427574;
        public static final int talvator_home_menu_periphery = 2131427581;
        public static final int talvator_home_menu_personal = 2131427582;
        public static final int talvator_home_menu_photo = 2131427575;
        public static final int talvator_home_menu_road_condition = 2131427579;
        public static final int talvator_home_menu_time_scene = 2131427576;
        public static final int talvator_home_menu_travel_weather = 2131427578;
        public static final int talvator_home_message = 2131427584;
        public static final int talvator_home_road_scene = 2131427583;
        public static final int talvator_home_text = 2131427653;
        public static final int talvator_hot_city = 2131427650;
        public static final int talvator_intelligent_change_itnerary_text = 2131427747;
        public static final int talvator_intelligent_create_itnerary_text = 2131427749;
        public static final int talvator_intelligent_create_itnerary_tips_text = 2131427748;
        public static final int talvator_itineary_hot_destination_text = 2131427715;
        public static final int talvator_itinerary_add_around_text = 2131427713;
        public static final int talvator_itinerary_add_days_title = 2131427709;
        public static final int talvator_itinerary_add_interestpoint_around_text = 2131427717;
        public static final int talvator_itinerary_add_interestpoint_condition_filter_label = 2131427720;
        public static final int talvator_itinerary_add_interestpoint_distance_text = 2131427718;
        public static final int talvator_itinerary_add_interestpoint_search_distance_text = 2131427722;
        public static final int talvator_itinerary_add_interestpoint_search_hint = 2131427719;
        public static final int talvator_itinerary_add_interestpoint_title = 2131427716;
        public static final int talvator_itinerary_add_interestpoint_view_location_label = 2131427721;
        public static final int talvator_itinerary_add_text = 2131427711;
        public static final int talvator_itinerary_add_title = 2131427708;
        public static final int talvator_itinerary_around_point_text = 2131427714;
        public static final int talvator_itinerary_copy = 2131427663;
        public static final int talvator_itinerary_cost = 2131427661;
        public static final int talvator_itinerary_create = 2131427664;
        public static final int talvator_itinerary_edit = 2131427707;
        public static final int talvator_itinerary_evaluate = 2131427660;
        public static final int talvator_itinerary_highpoint = 2131427655;
        public static final int talvator_itinerary_interestpoint_address = 2131427705;
        public static final int talvator_itinerary_interestpoint_distance = 2131427704;
        public static final int talvator_itinerary_interestpoint_phonenumber = 2131427703;
        public static final int talvator_itinerary_interestpoint_price = 2131427702;
        public static final int talvator_itinerary_interestpoint_suggesttime = 2131427706;
        public static final int talvator_itinerary_interestpoint_title_delicious = 2131427696;
        public static final int talvator_itinerary_interestpoint_title_destination = 2131427698;
        public static final int talvator_itinerary_interestpoint_title_hotel = 2131427694;
        public static final int talvator_itinerary_interestpoint_title_no_delicious = 2131427697;
        public static final int talvator_itinerary_interestpoint_title_no_destination = 2131427699;
        public static final int talvator_itinerary_interestpoint_title_no_hotel = 2131427695;
        public static final int talvator_itinerary_interestpoint_title_no_other = 2131427701;
        public static final int talvator_itinerary_interestpoint_title_no_scenicspot = 2131427693;
        public static final int talvator_itinerary_interestpoint_title_other = 2131427700;
        public static final int talvator_itinerary_interestpoint_title_scenicspot = 2131427692;
        public static final int talvator_itinerary_list_title = 2131427600;
        public static final int talvator_itinerary_map = 2131427656;
        public static final int talvator_itinerary_name = 2131427690;
        public static final int talvator_itinerary_no_highpoint = 2131427691;
        public static final int talvator_itinerary_offline = 2131427662;
        public static final int talvator_itinerary_remove_text = 2131427712;
        public static final int talvator_itinerary_search_city_hint = 2131427710;
        public static final int talvator_itinerary_title = 2131427763;
        public static final int talvator_itinerary_title_message = 2131427762;
        public static final int talvator_let_go = 2131427622;
        public static final int talvator_location_city = 2131427649;
        public static final int talvator_login = 2131427544;
        public static final int talvator_logo_text = 2131427654;
        public static final int talvator_main_topic_title = 2131427598;
        public static final int talvator_main_topic_title_what = 2131427599;
        public static final int talvator_more = 2131427539;
        public static final int talvator_no = 2131427635;
        public static final int talvator_no_comment = 2131427771;
        public static final int talvator_no_data = 2131427630;
        public static final int talvator_no_data_message = 2131427631;
        public static final int talvator_no_filter = 2131427626;
        public static final int talvator_no_location = 2131427629;
        public static final int talvator_no_network = 2131427628;
        public static final int talvator_notificaion_route_upload_title = 2131427684;
        public static final int talvator_notification_offline_map = 2131427678;
        public static final int talvator_notification_offline_map_all_finished = 2131427682;
        public static final int talvator_notification_offline_map_city_finished = 2131427683;
        public static final int talvator_notification_offline_map_end = 2131427680;
        public static final int talvator_notification_offline_map_finished = 2131427681;
        public static final int talvator_notification_offline_map_start = 2131427679;
        public static final int talvator_notification_offline_pre_process = 2131427677;
        public static final int talvator_notification_offline_process = 2131427676;
        public static final int talvator_notification_route_failed = 2131427688;
        public static final int talvator_notification_route_finsh = 2131427687;
        public static final int talvator_notification_route_upload = 2131427689;
        public static final int talvator_notification_route_upload_process = 2131427685;
        public static final int talvator_notifycation_offline_pre_ratio = 2131427675;
        public static final int talvator_notifycation_offline_pre_title = 2131427672;
        public static final int talvator_notifycation_offline_ratio = 2131427674;
        public static final int talvator_notifycation_offline_title = 2131427673;
        public static final int talvator_notifycation_route_upload_ratio = 2131427686;
        public static final int talvator_null_key = 2131427633;
        public static final int talvator_offline_map = 2131427623;
        public static final int talvator_order = 2131427768;
        public static final int talvator_order_journey_detail = 2131427642;
        public static final int talvator_order_transaction_date = 2131427643;
        public static final int talvator_origin_place_message = 2131427761;
        public static final int talvator_other_city = 2131427651;
        public static final int talvator_people = 2131427565;
        public static final int talvator_personal = 2131427540;
        public static final int talvator_personal_center_activity = 2131427603;
        public static final int talvator_phone_call = 2131427638;
        public static final int talvator_phone_confirm = 2131427639;
        public static final int talvator_phone_reminder = 2131427637;
        public static final int talvator_picture_number = 2131427735;
        public static final int talvator_precapita = 2131427640;
        public static final int talvator_publish = 2131427770;
        public static final int talvator_publish_time = 2131427769;
        public static final int talvator_remark = 2131427564;
        public static final int talvator_reminder = 2131427636;
        public static final int talvator_repertoire = 2131427549;
        public static final int talvator_reply = 2131427645;
        public static final int talvator_reverse = 2131427767;
        public static final int talvator_road_product_ask_text = 2131427592;
        public static final int talvator_road_product_book_text = 2131427595;
        public static final int talvator_road_product_buy_text = 2131427593;
        public static final int talvator_road_product_schedule_text = 2131427594;
        public static final int talvator_road_product_valid_date_text = 2131427596;
        public static final int talvator_search = 2131427616;
        public static final int talvator_search_notice = 2131427618;
        public static final int talvator_self_create_itnerary_text = 2131427751;
        public static final int talvator_self_create_itnerary_tips_text = 2131427750;
        public static final int talvator_setting_fail = 2131427632;
        public static final int talvator_share_location = 2131427621;
        public static final int talvator_smart_plan_trip_failed = 2131427757;
        public static final int talvator_smart_plan_trip_success = 2131427756;
        public static final int talvator_still_want_go_where_text = 2131427755;
        public static final int talvator_tool = 2131427537;
        public static final int talvator_topic_readmore = 2131427591;
        public static final int talvator_topic_recommend = 2131427586;
        public static final int talvator_total_distance = 2131427563;
        public static final int talvator_travel = 2131427547;
        public static final int talvator_trip_road = 2131427620;
        public static final int talvator_two_mark = 2131427608;
        public static final int talvator_unknown = 2131427634;
        public static final int talvator_version_mark = 2131427615;
        public static final int talvator_want_go_where_text = 2131427754;
        public static final int talvator_weather_select_day = 2131427601;
        public static final int talvator_weather_trip_day = 2131427602;
        public static final int talvator_website_url = 2131427614;
        public static final int talvator_yuan = 2131427567;
        public static final int xdpit_itinerary_title_hint = 2131427764;
        public static final int xsearch_loading = 2131427516;
    }

    public static final class raw {
        public static final int outgoing = 2131099648;
    }

    public static final class menu {
        public static final int context_contact_list = 2131558400;
        public static final int delete_message = 2131558401;
        public static final int remove_from_blacklist = 2131558402;
    }

    public static final class layout {
        public static final int activity_actionbar = 2130903040;
        public static final int activity_add_contact = 2130903041;
        public static final int activity_add_itinerary = 2130903042;
        public static final int activity_baidumap = 2130903043;
        public static final int activity_black_list = 2130903044;
        public static final int activity_chaoie_categories_ = 2130903045;
        public static final int activity_chat = 2130903046;
        public static final int activity_chat_main = 2130903047;
        public static final int activity_city_list = 2130903048;
        public static final int activity_community_categories_list = 2130903049;
        public static final int activity_community_publish = 2130903050;
        public static final int activity_companion = 2130903051;
        public static final int activity_create_itinerary = 2130903052;
        public static final int activity_detail_itinerary_fragment = 2130903053;
        public static final int activity_diagnose = 2130903054;
        public static final int activity_group_details = 2130903055;
        public static final int activity_group_pick_contacts = 2130903056;
        public static final int activity_group_simle_details = 2130903057;
        public static final int activity_itinerary_add_interestpoint = 2130903058;
        public static final int activity_itinerary_answer_question = 2130903059;
        public static final int activity_itinerary_details = 2130903060;
        public static final int activity_itinerary_highpoint = 2130903061;
        public static final int activity_itinerary_interestpoint = 2130903062;
        public static final int activity_itinerary_qaq = 2130903063;
        public static final int activity_main_slide = 2130903064;
        public static final int activity_my_itinerary_detail = 2130903065;
        public static final int activity_my_itinerary_list = 2130903066;
        public static final int activity_new_delicacy_comment = 2130903067;
        public static final int activity_new_delicacy_detail = 2130903068;
        public static final int activity_new_friends_msg = 2130903069;
        public static final int activity_new_group = 2130903070;
        public static final int activity_photo = 2130903071;
        public static final int activity_pick_contact_no_checkbox = 2130903072;
        public static final int activity_preordination = 2130903073;
        public static final int activity_product_list = 2130903074;
        public static final int activity_public_groups = 2130903075;
        public static final int activity_regist_activity = 2130903076;
        public static final int activity_show_big_image = 2130903077;
        public static final int activity_show_file = 2130903078;
        public static final int activity_show_video = 2130903079;
        public static final int activity_voice_call = 2130903080;
        public static final int alert_dialog = 2130903081;
        public static final int around_schedule_item = 2130903082;
        public static final int background_dvider = 2130903083;
        public static final int chat_neterror_item = 2130903084;
        public static final int choose_griditem = 2130903085;
        public static final int commom_back_btn = 2130903086;
        public static final int community_categories_list = 2130903087;
        public static final int community_comment_layout = 2130903088;
        public static final int community_comment_list = 2130903089;
        public static final int community_content_header = 2130903090;
        public static final int community_content_reply_item = 2130903091;
        public static final int community_essence_list = 2130903092;
        public static final int community_relpy_bar = 2130903093;
        public static final int community_sreach_list = 2130903094;
        public static final int companion_info_dialog = 2130903095;
        public static final int companion_info_item = 2130903096;
        public static final int context_menu_for_image = 2130903097;
        public static final int context_menu_for_location = 2130903098;
        public static final int context_menu_for_text = 2130903099;
        public static final int context_menu_for_video = 2130903100;
        public static final int context_menu_for_voice = 2130903101;
        public static final int cost_list_add_item = 2130903102;
        public static final int create_itinerary_dialog_content_layout = 2130903103;
        public static final int create_itinerary_index_item_layout = 2130903104;
        public static final int custom_screen = 2130903105;
        public static final int default_no_data_list = 2130903106;
        public static final int delicacy_preordination_item_layout = 2130903107;
        public static final int dialog_companion_list = 2130903108;
        public static final int dialog_lcompanion_list_item = 2130903109;
        public static final int dialog_offline_content_item = 2130903110;
        public static final int dialog_offline_content_list = 2130903111;
        public static final int drivingcommunity_fragment = 2130903112;
        public static final int empty_view = 2130903113;
        public static final int expression_gridview = 2130903114;
        public static final int filter_select_item = 2130903115;
        public static final int fragment_add_itinerary = 2130903116;
        public static final int fragment_around_source = 2130903117;
        public static final int fragment_city_list = 2130903118;
        public static final int fragment_contact_list = 2130903119;
        public static final int fragment_conversation_history = 2130903120;
        public static final int fragment_conversation_settings = 2130903121;
        public static final int fragment_create_itinerary_index = 2130903122;
        public static final int fragment_groups = 2130903123;
        public static final int fragment_itinerary_add_interestpoint = 2130903124;
        public static final int fragment_itinerary_add_search_result = 2130903125;
        public static final int fragment_itinerary_interestpoint = 2130903126;
        public static final int fragment_itinerary_search_result_item = 2130903127;
        public static final int fragment_main = 2130903128;
        public static final int fragment_new_delicacy_detail = 2130903129;
        public static final int fragment_person_content = 2130903130;
        public static final int fragment_preordination = 2130903131;
        public static final int grid = 2130903132;
        public static final int heat_post_list_fragment = 2130903133;
        public static final int hot_destination_item = 2130903134;
        public static final int image_grid_fragment = 2130903135;
        public static final int indeterminate_progress_action = 2130903136;
        public static final int item_published_grida = 2130903137;
        public static final int itinerary_add_interestpoint_search_result_item = 2130903138;
        public static final int itinerary_answers_item = 2130903139;
        public static final int itinerary_catalog_day_item = 2130903140;
        public static final int itinerary_catalog_day_place = 2130903141;
        public static final int itinerary_catalog_divider_item = 2130903142;
        public static final int itinerary_catalog_item = 2130903143;
        public static final int itinerary_detail_menu = 2130903144;
        public static final int itinerary_highpoint_item = 2130903145;
        public static final int itinerary_interestpoint_item = 2130903146;
        public static final int itinerary_label_text_view = 2130903147;
        public static final int itinerary_list_activity = 2130903148;
        public static final int itinerary_menu_item = 2130903149;
        public static final int itinerary_offline_list_item = 2130903150;
        public static final int itinerary_poi_group_radio = 2130903151;
        public static final int journey_location_pop_mark = 2130903152;
        public static final int logout_actionsheet = 2130903153;
        public static final int main_list_page_item = 2130903154;
        public static final int main_page_item = 2130903155;
        public static final int mian_list_item = 2130903156;
        public static final int my_itinerary_list_item = 2130903157;
        public static final int notifycation_progressbar_layout = 2130903158;
        public static final int offlinemap_manager_button = 2130903159;
        public static final int poi_item_no_data = 2130903160;
        public static final int product_item_tag_view = 2130903161;
        public static final int product_list_item = 2130903162;
        public static final int publish_image_list = 2130903163;
        public static final int pull_to_refresh_header = 2130903164;
        public static final int recorder_activity = 2130903165;
        public static final int road_condition_comment = 2130903166;
        public static final int road_condition_dialog_layout = 2130903167;
        public static final int row_add_group = 2130903168;
        public static final int row_chat_history = 2130903169;
        public static final int row_contact = 2130903170;
        public static final int row_contact_with_checkbox = 2130903171;
        public static final int row_expression = 2130903172;
        public static final int row_group = 2130903173;
        public static final int row_invite_msg = 2130903174;
        public static final int row_received_file = 2130903175;
        public static final int row_received_location = 2130903176;
        public static final int row_received_message = 2130903177;
        public static final int row_received_picture = 2130903178;
        public static final int row_received_video = 2130903179;
        public static final int row_received_voice = 2130903180;
        public static final int row_received_voice_call = 2130903181;
        public static final int row_sent_file = 2130903182;
        public static final int row_sent_location = 2130903183;
        public static final int row_sent_message = 2130903184;
        public static final int row_sent_picture = 2130903185;
        public static final int row_sent_video = 2130903186;
        public static final int row_sent_voice = 2130903187;
        public static final int row_sent_voice_call = 2130903188;
        public static final int search_bar = 2130903189;
        public static final int search_bar_with_padding = 2130903190;
        public static final int search_note_item = 2130903191;
        public static final int search_notice_item = 2130903192;
        public static final int simple_condition_filter = 2130903193;
        public static final int startactivity = 2130903194;
        public static final int startpicture_end = 2130903195;
        public static final int umeng_common_download_notification = 2130903196;
        public static final int umeng_update_dialog = 2130903197;
        public static final int video_loading_progress = 2130903198;
        public static final int talvator_achieveed_road_book_list_item = 2130903199;
        public static final int talvator_activirt_localalbum_item = 2130903200;
        public static final int talvator_activity_activity_list = 2130903201;
        public static final int talvator_activity_album = 2130903202;
        public static final int talvator_activity_album_edit = 2130903203;
        public static final int talvator_activity_album_edit_item = 2130903204;
        public static final int talvator_activity_album_edit_listitem = 2130903205;
        public static final int talvator_activity_album_editpic = 2130903206;
        public static final int talvator_activity_attractiondetail = 2130903207;
        public static final int talvator_activity_bull = 2130903208;
        public static final int talvator_activity_camera = 2130903209;
        public static final int talvator_activity_delicacy_comment_default = 2130903210;
        public static final int talvator_activity_delicacy_comment_item = 2130903211;
        public static final int talvator_activity_departure_time = 2130903212;
        public static final int talvator_activity_detail_departure_time_item = 2130903213;
        public static final int talvator_activity_detail_itinerary_map = 2130903214;
        public static final int talvator_activity_detail_picture_view = 2130903215;
        public static final int talvator_activity_dialog = 2130903216;
        public static final int talvator_activity_download_two_mark = 2130903217;
        public static final int talvator_activity_fragment_choice = 2130903218;
        public static final int talvator_activity_home = 2130903219;
        public static final int talvator_activity_home_activity_list = 2130903220;
        public static final int talvator_activity_home_activity_listitem = 2130903221;
        public static final int talvator_activity_home_listitem = 2130903222;
        public static final int talvator_activity_introduction = 2130903223;
        public static final int talvator_activity_itineraty_map = 2130903224;
        public static final int talvator_activity_list_item = 2130903225;
        public static final int talvator_activity_localalbum = 2130903226;
        public static final int talvator_activity_localalbumpictures = 2130903227;
        public static final int talvator_activity_localpic_localtionedit = 2130903228;
        public static final int talvator_activity_localpicture_toolbar = 2130903229;
        public static final int talvator_activity_localpictures_listitem = 2130903230;
        public static final int talvator_activity_main = 2130903231;
        public static final int talvator_activity_main_city_shift = 2130903232;
        public static final int talvator_activity_main_condition_filter = 2130903233;
        public static final int talvator_activity_mark_pop = 2130903234;
        public static final int talvator_activity_message = 2130903235;
        public static final int talvator_activity_my_album = 2130903236;
        public static final int talvator_activity_my_album_item = 2130903237;
        public static final int talvator_activity_myjourney = 2130903238;
        public static final int talvator_activity_offline_list = 2130903239;
        public static final int talvator_activity_offline_map = 2130903240;
        public static final int talvator_activity_order_list = 2130903241;
        public static final int talvator_activity_picture_list = 2130903242;
        public static final int talvator_activity_picture_listitem = 2130903243;
        public static final int talvator_activity_realhot = 2130903244;
        public static final int talvator_activity_remark = 2130903245;
        public static final int talvator_activity_road_activity = 2130903246;
        public static final int talvator_activity_road_book_details = 2130903247;
        public static final int talvator_activity_road_condition = 2130903248;
        public static final int talvator_activity_search = 2130903249;
        public static final int talvator_activity_search_result_map = 2130903250;
        public static final int talvator_activity_single_road_condition_info = 2130903251;
        public static final int talvator_activity_tourism_order = 2130903252;
        public static final int talvator_activity_tourism_product = 2130903253;
    }

	public static final class id {
		
		public static final int talvator_activity_title = 2131166161;
		public static final int talvator_activity_travel_highlights = 2131166162;
		public static final int talvator_activity_remark = 2131165894;

		public static final int talvator_activity_start_date =2131166275;
		
		/**
		 * regist activity
		 */
		public static final int talvator_activity_regist_title = 2131165372;
		public static final int talvator_activity_regist_select_time = 2131165376;
		public static final int talvator_activity_regist_tv = 2131165377;
		public static final int talvator_activity_regist_start_time = 2131165378;
		public static final int talvator_activity_regist_username = 2131165381;
		
		/**
		 * global id
		 */
		public static final int talvator_null_layout = 2131165775;
		
		/**
		 * itinerary main activity
		 */
		public static final int talvator_itinerary_menu = 2131165340;
		
		public static final int talvator_itinerary_list_title = 2131165339;
		
		public static final int talvator_my_itinerary_detail_layout = 2131165335;
		
		public static final int talvator_main_filter = 2131165332;
		
		public static final int talvator_main_loaction = 2131165331;
		
		public static final int talvator_main_personal = 2131165327;
		
		public static final int talvator_main_pagerTabstrip = 2131165329;
		
		public static final int talvator_main_viewpager = 2131165334;
		
		public static final int talvator_menu_new_massage_mark = 2131165338;
		
		public static final int talvator_itinerary_interestpoint_pagertabstrip = 2131165321;
		
		public static final int talvator_sub_topic_title = 2131166321;

		/**
		 * itineray list activity
		 */
		public static final int talvator_itinerary_list_activity_no_network_layout_close = 2131165342;
		public static final int talvator_itinerary_list_activity_no_network_layout = 2131165341;
		public static final int talvator_offline_map_fragment=  2131165880;		
		public static final int talvator_itinerary_activity_location = 2131165605;
		public static final int talvator_itinerary_activity__readmore = 2131165606;
		public static final int talvator_itinerary_activity_pb = 2131165607;
		public static final int talvator_itinerary_search = 2131165610;
		public static final int talvator_itinerary_cb = 2131165615;
		public static final int talvator_itinerary_delete = 2131165616;
		public static final int talvator_itinerary_dowloading_icon = 2131165617;
		public static final int talvator_itinerary_finished_icon = 2131165618;
		public static final int talvator_itinerary_list_delete = 2131165875;
		public static final int talvator_itinerary_list_confirm = 2131165876;
		
		/**
		 * itinerary map activity
		 */
		public static final int talvator_itinerary_map_title = 2131165822;
		public static final int talvator_itinerary_mapView = 2131165823;
		public static final int talvator_itinerary_map_back = 2131165824;
		
		/**
		 * launch activity
		 */
		public static final int talvator_startup_activity = 2131165727;
		
		/**
		 * product list activity
		 */
		public static final int talvator_product_list_divide = 2131165369;
		public static final int talvator_product_list_location = 2131165367;
		public static final int talvator_product_list_title = 2131165366;
		
		/**
		 * topic activity
		 */
		public static final int talvator_road_remarks_detail = 2131166267;
		public static final int talvator_road_remarks_area = 2131166266;
		public static final int talvator_other_remarks_detail = 2131166270;
		public static final int talvator_other_remarks_detail_label = 2131166269;
		public static final int talvator_other_remarks_area = 2131166268;
		public static final int talvator_hotel_remarks_detail = 2131166265;
		public static final int talvator_hotel_remarks_area = 2131166264;
		public static final int talvator_food_remarks_detail = 2131166263;
		public static final int talvator_food_remarks_area = 2131166262;
		public static final int talvator_scenic_remarks_detail = 2131166261;
		public static final int talvator_scenic_remarks_area = 2131166260;
		public static final int talvator_notifacation_rate = 2131166257;
		public static final int talvator_notification_progress = 2131166258;
		public static final int talvator_notification_filename = 2131166256;
		public static final int talvator_notification_imageview = 2131166255;
		public static final int talvator_attraction_picture = 2131166254;
		public static final int talvator_topic_location = 2131166209;
		public static final int talvator_topic_readmore = 2131166210;
		public static final int talvator_hotcities_list = 2131166316;
		public static final int talvator_topic_cover_img = 2131166317;
		public static final int talvator_topic_title = 2131166318;
		public static final int talvator_topic_bottom_area = 2131166319;
		public static final int talvator_itinerary_count = 2131166320;
		public static final int talvator_topic_image_load_progerss = 2131166322;
		
		/**
		 * myroad activity
		 */
		public static final int talvator_journey_detail_text = 2131166237;
		public static final int talvator_tourism_detail = 2131166239;
		public static final int talvator_tourism_title = 2131166236;
		public static final int talvator_order_ll = 2131166235;
		public static final int talvator_order_status = 2131166234;
		public static final int talvator_order_price = 2131166233;
		public static final int talvator_order_type = 2131166232;
		public static final int talvator_order_pay_status = 2131166231;
		public static final int talvator_offline_layout = 2131166226;
		public static final int talvator_no_order = 2131166230;

		public static final int talvator_offline_delete_all = 2131166227;
		public static final int talvator_offline_start_or_pause = 2131166228;
		public static final int talvator_offline_city_list_down = 2131166229;
		public static final int talvator_btn_my_road_book = 2131166241;
		public static final int talvator_btn_my_road_activity = 2131166243;
		public static final int talvator_order_create_time = 2131166238;
		public static final int talvator_tmp_id1 = 2131166551;
		
		
		public static final int talvator_fragment_message_clear = 2131166212;
		public static final int talvator_message_list = 2131166213;
		
		/**
		 * message and session
		 */
		public static final int talvator_message = 2131165549;
		public static final int talvator_message_conversation_status = 2131165861;
		public static final int talvator_session_cover = 2131166309;
		public static final int talvator_session_title = 2131166310;
		public static final int talvator_session_friend_num = 2131166311;
		public static final int talvator_session_last_message = 2131166312;
		public static final int talvator_session_message_publish_time = 2131166313;
		public static final int talvator_session_message_num = 2131166314;
		
		/**
		 * fragment personal
		 */
		public static final int talvator_personal_info = 2131166250;
		public static final int talvator_personal_logined_back = 2131166249;
		
		
		/**
		 * personalInfo activity
		 */
		public static final int talvator_btn_personal_info = 2131166246;
		public static final int talvator_btn_personal_photo_album = 2131166247;
		public static final int talvator_btn_personal_set = 2131166248;
		
		/**
		 * version activity
		 */
		public static final int talvator_btn_version = 2131166104;
		public static final int talvator_version_text = 2131166102;
		public static final int talvator_version_Progressbar = 2131166106;
		public static final int talvator_version_pool = 2131166105;
		
		/**
		 * QRCode activity
		 */
		public static final int talvator_code_text = 2131166111;
		public static final int talvator_btn_code = 2131166112;
		public static final int talvator_show_two_code = 2131165788;

		/**
		 * SignOut
		 */
		public static final int talvator_btn_signout = 2131166115;
		public static final int talvator_dialog_continer = 2131166064;
		public static final int talvator_dialog_icon = 2131166066;
		public static final int talvator_dialog_title = 2131166067;
		
		/**
		 * LoadImage activity
		 */
		public static final int talvator_loading_img = 2131166139;

		/**
		 * offLine
		 */
		public static final int talvator_offline_map = 2131166109;
		public static final int talvator_offline_map_download = 2131166110;
		
		public static final int talvator_filter_area = 2131165853;
		
		public static final int talvator_city_shift_area = 2131165844;
		
		public static final int talvator_mark_pop_text = 2131165854;
		
		public static final int talvator_mark_pop_bottom = 2131165855;
		
		public static final int talvator_cost_set_traffic_peopleNum = 2131166055;			

		public static final int talvator_camera_container = 2131165776;
		
		public static final int talvator_camera_select_location_linearlayout = 2131166118;

		public static final int talvator_camera_select_location = 2131166119;

		public static final int talvator_camera_photo_action = 2131166116;
		
		public static final int talvator_camera_action = 2131166117;
		
		public static final int talvator_camera_menu = 2131166126;
		
		public static final int talvator_camera_mark_up = 2131166125;

		public static final int talvator_camera_location_marker = 2131166124;
		
		/**
		 * cost
		 */
		public static final int talvator_add_cost_other = 2131166140;
		public static final int talvator_add_cost_scenery = 2131166141;
		public static final int talvator_add_cost_house = 2131166143;
		public static final int talvator_add_cost_cate = 2131166144;
		public static final int talvator_cost_buttom = 2131165451;
		/**
		 * photo
		 */
		public static final int talvator_camera_photo_location = 2131166123;
		
		
		public static final int talvator_attraction_picture_container = 2131166002;

		public static final int talvator_pictureslide = 2131166003;

		public static final int talvator_slideimage_viewgroup = 2131166004;
		
		
		public static final int talvator_camera_pagertabstrip_title = 2131166120;


		// ---Camera---//
		
		public static final int talvator_camera_photo = 2131166128;		
		
		public static final int talvator_camera_back = 2131166127;		
		
		public static final int talvator_child_city_tv = 2131166130;	
		
		public static final int talvator_child_address_tv = 2131166131;
		
		public static final int talvator_child_city_edit_layout = 2131166132;
		
		public static final int talvator_child_city_add_itinerary = 2131166133;
		
		public static final int talvator_child_city_around = 2131166134;
		
		public static final int talvator_camera_list_item_text = 2131166195;
		
		public static final int talvator_camera_list_item_button = 2131166196;

		// ---CameraTab---//
		public static final int talvator_camera_photoalbum = 2131166129;
		
		public static final int talvator_attraction_picture_view = 2131166563;
		
		public static final int talvator_attraction_picture_progress = 2131166564;
		
		public static final int talvator_attraction_relativelayout=2131166562;
		
		
		// 点菜---//
		public static final int talvator_cost_set_traffic_halving_line = 2131166058;
		public static final int talvator_cost_traffic_type = 2131166057;
		public static final int talvator_cost_t = 2131166147; 
		public static final int talvator_costNum = 2131166148;
		
		// 费用备份---//
		public static final int talvator_cost_title = 2131166146;
		public static final int talvator_cost_remark = 2131166145;

		
		

		// ---Dialog---//
		public static final int talvator_dialog_title_ll = 2131166065;
		public static final int talvator_dialog_right_icon = 2131166068;
		public static final int talvator_dialog_content_ll = 2131166069;
		public static final int talvator_dialog_tips_content = 2131166072;
		public static final int talvator_dialog_content_view = 2131166070;
		public static final int talvator_dialog_content = 2131166071;
		public static final int talvator_dialog_bottom_ll = 2131166073;
		public static final int talvator_dialog_btn_cancel = 2131166074;
		public static final int talvator_dialog_btn_submit = 2131166075;
		public static final int talvator_text_first_line = 2131166076;
		public static final int talvator_dialog_goto_roadbook = 2131166077;
		public static final int talvator_dialog_official_roadbook_layout = 2131166078;
		public static final int talvator_dialog_official_roadbook_title = 2131166079;
		public static final int talvator_dialog_official_roadbook_bottom = 2131166080;
		public static final int talvator_dialog_official_roadbook_button = 2131166081;

		// --DistanceSelectList--//
		public static final int talvator_distance_select_list = 2131166083;

		// --Activity Base---//

		public static final int talvator_default_activity_progress = 2131166160;
		public static final int talvator_default_activity_cover = 2131166159;
		public static final int talvator_default_activity_price = 2131166163;

		public static final int talvator_remark_list = 2131165896;
		

		public static final int talvator_single_road_condition_creat_time = 2131165924;
		public static final int talvator_single_road_condition_title = 2131165920;
		public static final int talvator_single_road_condition_user_ico = 2131165922;
		public static final int talvator_single_road_condition_user_name = 2131165923;
		public static final int talvator_single_road_condition_ico = 2131165925;
		public static final int talvator_single_road_condition_road_name = 2131165926;
		public static final int talvator_single_road_condition_info = 2131165927;
		public static final int talvator_single_road_condition_start_time = 2131165928;
		public static final int talvator_single_road_condition_end_time = 2131165929;
		public static final int talvator_single_road_condition_event_describe = 2131165930;


		// --- road condition map activity---//
		public static final int talvator_road_condition_map_title = 2131165901;
		public static final int talvator_road_condition_map_view = 2131166285;
		public static final int talvator_road_condition_map_step_name = 2131166614;
		public static final int talvator_road_condition_bottom = 2131165909;

		// ---search_map_info_list---//
		public static final int talvator_search_map_info_num = 2131166647;
		public static final int talvator_search_info_closed = 2131166649;

		// ---image_development---//
		public static final int talvator_map_mark = 2131166538;


		// --- trip_place_list_item---//
		public static final int talvator_place_list_item_day_icon = 2131166693;

		// --- travel_map_companion_list---//
		public static final int talvator_trip_map_companion_name = 2131166683;

		// --- basic_location_layout---//
		public static final int talvator_trip_place_layout = 2131166688;

		// --- current_location_layout---//
		public static final int talvator_loaction_load_icon = 2131166685;

		// ---LoginVerify---//
		public static final int talvator_qqLogin_verify = 2131166204;
		public static final int talvator_login_back_button = 2131166197;
		public static final int talvator_login_btn = 2131166201;
		public static final int talvator_tools = 2131166198;
		public static final int talvator_single_condition_page = 2131166187;

		// ---ImgViewPAGE---//
		public static final int talvator_img_view_page_text = 2131166188;

		// --- notifycation_download---//
		public static final int talvator_notifycation_title = 2131165644;
		public static final int talvator_notifycation_process = 2131165645;
		public static final int talvator_notifycation_pb = 2131165646;
		public static final int talvator_notifycation_ratio = 2131165647;

		// ---Offline_map_layout---//
		public static final int talvator_offline_item_title = 2131165478;
		public static final int talvator_offline_item_size = 2131165479;
		public static final int talvator_offline_item_checkbox = 2131165480;
		public static final int talvator_offline_item_itinerary = 2131165481;
		public static final int talvator_offline_item_itinerary_title = 2131165482;
		public static final int talvator_offline_item_itinerary_size = 2131165483;
		public static final int talvator_offline_item_itinerary_checkbox = 2131165484;
		public static final int talvator_offline_item = 2131165485;
		public static final int talvator_offline_list_layout = 2131165877;
		public static final int talvator_start_offline_btn = 2131165878;
		public static final int talvator_cancel_offline_btn = 2131165879;
		public static final int talvator_offline_list_type = 2131166552;
		public static final int talvator_offline_list_type_icon = 2131166553;
		public static final int talvator_offline_province_layout = 2131166559;
		public static final int talvator_offline_province_name = 2131166560;

		// --startuplayoutactivity--// 
		public static final int talvator_button_startup = 2131166315;
		

		// --booktrip rod book activity fragment layout--//
		public static final int talvator_no_road_book_text = 2131166599;
		public static final int talvator_road_book_content = 2131166598;

		public static final int talvator_road_product_bottom = 2131166289;
		public static final int talvator_road_product_action_ask = 2131166290;
		public static final int talvator_road_product_action_buy = 2131166291;
		public static final int talvator_tourism_buy_text = 2131166292;
		public static final int talvator_road_product_book = 2131166293;
		public static final int talvator_road_product_book_text = 2131166294;
		public static final int talvator_road_product_price_detail = 2131165947;
		public static final int talvator_road_product_tips_detail = 2131165948;
		public static final int talvator_road_product_buy_detail = 2131165949;
		public static final int talvator_road_product_plan_list = 2131165942;
		
		public static final int talvator_road_book_toolbar = 2131166600;

		public static final int talvator_road_book_cost_delete_layout =2131165899;

		public static final int talvator_road_book_cost_delete_view =2131165900;

		public static final int talvator_road_condition_content =2131165902;

		public static final int talvator_road_condition_content1 =2131165903;

		// --order and tourism product layout--//
		public static final int talvator_order_list_top = 2131165881;
		public static final int talvator_order_list_content = 2131165882;
		public static final int talvator_product_tourism_order_top = 2131165931;
		public static final int talvator_product_tourism_order_content = 2131165932;
		public static final int talvator_product_tourism_top = 2131165934;
		public static final int talvator_product_tourism_content = 2131165935;

		/*************************************** Trip Activity ID ***********************************************/  
		
		public static final int talvator_trip_map_title = 2131165974;
		
		public static final int talvator_trip_map_companion_layout =2131165953;
		
		public static final int talvator_trip_map_companion_title= 2131165954;
		
		public static final int talvator_trip_map_companion_list= 2131165955;
		
		public static final int talvator_trip_map_place_marker_list= 2131165959;
		
		public static final int talvator_trip_map_place_marker_layout= 2131165958;
		
		public static final int talvator_trip_map_gather_info= 2131165956;
		
		public static final int talvator_trip_map_set_gather_place= 2131165957;

		public static final int talvator_trip_map_gather_layout= 2131165960;

		public static final int talvator_trip_map_submit_gather= 2131165962;

		public static final int talvator_trip_map_cancel_gather= 2131165961;

		public static final int talvator_trip_map_map_view= 2131165963;

		public static final int talvator_trip_map_road_condition= 2131165965;

		public static final int talvator_trip_map_traffic_button= 2131165966;

		public static final int talvator_trip_map_details_layout= 2131165967;

		public static final int talvator_trip_map_details_test= 2131165968;

		public static final int talvator_trip_map_details_closed= 2131165970;

		public static final int talvator_trip_map_more_itinerary= 2131165971;

		public static final int talvator_trip_map_more_offline= 2131165972;

		public static final int talvator_trip_map_more_back= 2131165973;
		/*************************************** Trip Activity ID ***********************************************/  
		
		
		
		
		/*************************************** Road Condition Map Sub Fragment ID ***********************************************/  
		
		
		public static final int talvator_road_condition_mao_location= 2131166286;
		
		public static final int talvator_road_condition_map_amin= 2131165910;

		public static final int talvator_road_condition_map_amin_view= 2131165911;
		
		/*************************************** Road Condition Map Sub Fragment ID ***********************************************/  
		
		
		
		
		/*************************************** NearBy Map Sub Fragment ID ***********************************************/ 
		
		public static final int talvator_search_map_price_type = 2131166650;
		
		public static final int talvator_search_map_info_phone = 2131166655;

		public static final int talvator_search_map_info_line = 2131166654;

		public static final int talvator_search_map_info_nearby = 2131166653;

		public static final int talvator_search_map_info_distance = 2131166652;

		public static final int talvator_search_map_info_price = 2131166651;
		
		public static final int talvator_search_map_info_name = 2131166648;

		public static final int talvator_search_back = 2131166295;
		
		public static final int talvator_search_map_map = 2131165913;

		public static final int talvator_search_map_list = 2131165916;

		public static final int talvator_search_map_info_pager = 2131165917;
		
		public static final int talvator_search_map_anim = 2131165918;
		
		public static final int talvator_search_map_anim_view = 2131165919;
		
		/*************************************** NearBy Map Sub Fragment ID ***********************************************/ 
		
		
		/*************************************** Hotel comments Sub Fragment ID ***********************************************/ 
		
		
		public static final int talvator_hotel_pictures = 2131166387;

		public static final int talvator_hotel_no_picture = 2131166386;

		public static final int talvator_hotel_no_comments = 2131166385;

		public static final int talvator_hotelcomments_ll = 2131166384;

		public static final int talvator_hotelcomments_time = 2131166383;

		public static final int talvator_hotelcomments_content = 2131166382;

		public static final int talvator_hotelcomments_icon = 2131166381;
		
		/************************************* Hotel comments Sub Fragment ID ***********************************************/ 
		
		
		/************************************ Select City Sub Fragment ID ***********************************************/ 
		
		public static final int talvator_current_location_tv = 2131166366;

		public static final int talvator_location_btn = 2131166368;

		public static final int talvator_location_type_tv = 2131166367;

		public static final int talvator_hotcities_gv = 2131166370;


		public static final int talvator_hotcity_name_tv = 2131166365;

		public static final int talvator_hotcity_layout = 2131166369;
		/************************************* Select City Sub Fragment ID ***********************************************/ 
		
		
		/************************************* Hotel List Activity ID ***********************************************/ 
		/**
		 * Hotel Detail Activity ID
		 */
		public static final int talvator_hoteldetail_progress = 2131166180;

		public static final int talvator_delicacyetail_progress = 2131166391;

		
		/**
		 * Itinierary detail fragment ID
		 */
		public static final int talvator_trip_place_info = 2131166690;

		public static final int talvator_trip_place_name = 2131166689;

		public static final int talvator_tourism_order_submmit = 2131166706;

		public static final int talvator_tourism_order_commit_area = 2131166705;

		public static final int talvator_tourism_order_process = 2131166707;

		public static final int talvator_departure_time_btn = 2131166704;

		public static final int talvator_tourism_order_date_et = 2131166703;

		public static final int talvator_tourism_order_phone = 2131166702;

		public static final int talvator_tourism_order_person = 2131166701;

		public static final int talvator_tourism_order_free = 2131166708;

		public static final int talvator_tourism_order_pastdue = 2131166709;

		public static final int talvator_tourism_order_amount = 2131166700;

		public static final int talvator_tourism_order_infor_area = 2131166695;

		public static final int talvator_tourism_order_item = 2131166696;

		public static final int talvator_tourism_order_plan = 2131166697;

		public static final int talvator_tourism_order_unit_price = 2131166698;

		public static final int talvator_tourism_order_num = 2131166699;

		
		/*************************************** Hotel List Activity ID ***********************************************/ 
		
		
		
		/*************************************** Itinierary Item ID ***********************************************/ 
		/**
		 * Itinerary Image
		 */
		public static final int talvator_no_group = 2131166177;
		
		public static final int talvator_itinerary_image_weather00 = 2131166672;
		
		public static final int talvator_itinerary_image_weather10 = 2131166673;

		public static final int talvator_itinerary_image_weather20 = 2131166674;
		
		/**
		 * Itinerary weather text
		 */
		public static final int talvator_itinerary_text_weather00 = 2131166675;
		
		public static final int talvator_itinerary_text_weather10 = 2131166676;
		
		public static final int talvator_itinerary_text_weather20 = 2131166677;
		
		public static final int talvator_itinerary_text_weather01 = 2131166678;
		
		public static final int talvator_itinerary_text_weather11 = 2131166679;
		
		public static final int talvator_itinerary_text_weather21 = 2131166680;
		
		
		/**
		 * Itinerary trip companion ID
		 */
		public static final int talvator_trip_map_companion_icon = 2131166682;

		public static final int talvator_trip_map_companion_refresh_time = 2131166684;

		public static final int talvator_trip_map_check = 2131166687;

		public static final int talvator_trip_map_day = 2131166686;
		
		/*************************************** Itinierary Item ID ***********************************************/  
		
		
		/*************************************** Hotel List Item ID ***********************************************/
		
		public static final int talvator_place_list_item_day = 2131166692;
		
		/*************************************** Hotel List Item ID ***********************************************/  
		
		
		public static final int talvator_picture_view = 2131166565;
		public static final int talvator_offline_city_info_layout = 2131166555;
		public static final int talvator_offline_city_list = 2131166561;
		public static final int talvator_offline_downing_finish = 2131166557;
		public static final int talvator_offline_downing_city_schedule = 2131166556;
		public static final int talvator_offline_downing_city_name = 2131166554;
		public static final int talvator_offline_downing_city_function_btn = 2131166558;
		public static final int talvator_home_menu_time_scene = 2131166219;
		public static final int talvator_home_menu_travel_map = 2131166222;
		public static final int talvator_home_menu_personal = 2131166223;
		public static final int talvator_home_menu_call = 2131166220;
		public static final int talvator_home_menu_message = 2131166221;
		public static final int talvator_home_default_activity = 2131166215;
		public static final int talvator_home_user_portrait_btn = 2131166216;
		public static final int talvator_slide_point_viewgroup = 2131166217;
		
		/*************************************** offline_activity_bottom***********************************************/  
		public static final int talvator_itinerary_download_offline_btn = 2131165979;
		
		/*************************************** Weather ***********************************************/  
		public static final int talvator_weather_container = 2131165977;
		public static final int talvator_weather_content = 2131166325;
		public static final int talvator_weather_back = 2131166328;
		public static final int talvator_weather_day_confirm = 2131166332;
		public static final int talvator_weather_content_00 = 2131166337;
		public static final int talvator_weather_date_01 = 2131166345;
		public static final int talvator_weather_content_01 = 2131166347;
		public static final int talvator_weather_date_02 = 2131166351;
		public static final int talvator_weather_content_02 = 2131166353;
		public static final int talvator_weather_date_03 = 2131166357;
		public static final int talvator_weather_content_03 = 2131166359;
		public static final int talvator_weather_alarm_district = 2131166710;
		public static final int talvator_weather_alarm_publishedTime = 2131166711;
		public static final int talvator_weather_alarm_alarmDescription = 2131166712;
		public static final int talvator_weather_alarm_publishContent = 2131166713;
		public static final int talvator_weather_date = 2131166719;
		public static final int talvator_weather_content_item = 2131166721;
	}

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
