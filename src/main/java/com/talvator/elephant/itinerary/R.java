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
    }
}
