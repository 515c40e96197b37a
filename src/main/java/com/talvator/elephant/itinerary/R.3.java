package com.talvator.elephant.itinerary;

public final class R {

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
	
}
