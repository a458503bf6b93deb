package com.norrivik.thirdpartylibs;

public final class R {
	public static final class array {
		public static final int expansions = 0x7f0c0000;
		public static final int support_address = 0x7f0c0001;
		public static final int subscribe_address = 0x7f0c0002;
	}
	public static final class attr {
		public static final int adSize = 0x7f010000;
		public static final int adSizes = 0x7f010001;
		public static final int adUnitId = 0x7f010002;
		public static final int cameraBearing = 0x7f010004;
		public static final int cameraTargetLat = 0x7f010005;
		public static final int cameraTargetLng = 0x7f010006;
		public static final int cameraTilt = 0x7f010007;
		public static final int cameraZoom = 0x7f010008;
		public static final int done_button_background = 0x7f010017;
		public static final int done_button_text = 0x7f010015;
		public static final int extra_fields = 0x7f010012;
		public static final int multi_select = 0x7f010018;
		public static final int radius_in_meters = 0x7f010019;
		public static final int results_limit = 0x7f01001a;
		public static final int search_text = 0x7f01001b;
		public static final int confirm_logout = 0x7f01001d;
		public static final int fetch_user_info = 0x7f01001e;
		public static final int login_text = 0x7f01001f;
		public static final int logout_text = 0x7f010020;
		public static final int mapType = 0x7f010003;
		public static final int uiZoomControls = 0x7f01000d;
		public static final int uiCompass = 0x7f010009;
		public static final int uiZoomGestures = 0x7f01000e;
		public static final int uiScrollGestures = 0x7f01000b;
		public static final int uiRotateGestures = 0x7f01000a;
		public static final int uiTiltGestures = 0x7f01000c;
		public static final int is_cropped = 0x7f010022;
		public static final int useViewLifecycle = 0x7f01000f;
		public static final int zOrderOnTop = 0x7f010010;
		public static final int show_pictures = 0x7f010011;
		public static final int show_search_box = 0x7f01001c;
		public static final int show_title_bar = 0x7f010013;
		public static final int title_bar_background = 0x7f010016;
		public static final int title_text = 0x7f010014;
		public static final int preset_size = 0x7f010021;
	}
	public static final class color {
		public static final int common_action_bar_splitter = 0x7f060009;
		public static final int common_signin_btn_dark_text_default = 0x7f060000;
		public static final int common_signin_btn_dark_text_disabled = 0x7f060002;
		public static final int common_signin_btn_dark_text_focused = 0x7f060003;
		public static final int common_signin_btn_dark_text_pressed = 0x7f060001;
		public static final int common_signin_btn_default_background = 0x7f060008;
		public static final int common_signin_btn_light_text_default = 0x7f060004;
		public static final int common_signin_btn_light_text_disabled = 0x7f060006;
		public static final int common_signin_btn_light_text_focused = 0x7f060007;
		public static final int common_signin_btn_light_text_pressed = 0x7f060005;
		public static final int com_facebook_blue = 0x7f06000c;
		public static final int com_facebook_loginview_text_color = 0x7f060010;
		public static final int com_facebook_picker_search_bar_background = 0x7f06000a;
		public static final int com_facebook_picker_search_bar_text = 0x7f06000b;
		public static final int com_facebook_usersettingsfragment_connected_shadow_color = 0x7f06000e;
		public static final int com_facebook_usersettingsfragment_connected_text_color = 0x7f06000d;
		public static final int com_facebook_usersettingsfragment_not_connected_text_color = 0x7f06000f;
		public static final int common_signin_btn_text_dark = 0x7f060011;
		public static final int common_signin_btn_text_light = 0x7f060012;
	}
	public static final class dimen {
		public static final int com_facebook_loginview_compound_drawable_padding = 0x7f0b0008;
		public static final int com_facebook_loginview_padding_bottom = 0x7f0b0007;
		public static final int com_facebook_loginview_padding_left = 0x7f0b0004;
		public static final int com_facebook_loginview_padding_right = 0x7f0b0005;
		public static final int com_facebook_loginview_padding_top = 0x7f0b0006;
		public static final int com_facebook_loginview_text_size = 0x7f0b0009;
		public static final int com_facebook_picker_divider_width = 0x7f0b0001;
		public static final int com_facebook_picker_place_image_size = 0x7f0b0000;
		public static final int com_facebook_profilepictureview_preset_size_large = 0x7f0b000c;
		public static final int com_facebook_profilepictureview_preset_size_normal = 0x7f0b000b;
		public static final int com_facebook_profilepictureview_preset_size_small = 0x7f0b000a;
		public static final int com_facebook_usersettingsfragment_profile_picture_height = 0x7f0b0003;
		public static final int com_facebook_usersettingsfragment_profile_picture_width = 0x7f0b0002;
	}
	public static final class drawable {
		public static final int com_facebook_button_blue = 0x7f020000;
		public static final int com_facebook_button_blue_focused = 0x7f020001;
		public static final int com_facebook_button_blue_normal = 0x7f020002;
		public static final int com_facebook_button_blue_pressed = 0x7f020003;
		public static final int com_facebook_button_check = 0x7f020004;
		public static final int com_facebook_button_check_off = 0x7f020005;
		public static final int com_facebook_button_check_on = 0x7f020006;
		public static final int com_facebook_button_grey_focused = 0x7f020007;
		public static final int com_facebook_button_grey_normal = 0x7f020008;
		public static final int com_facebook_button_grey_pressed = 0x7f020009;
		public static final int com_facebook_close = 0x7f02000a;
		public static final int com_facebook_inverse_icon = 0x7f02000b;
		public static final int com_facebook_list_divider = 0x7f02000c;
		public static final int com_facebook_list_section_header_background = 0x7f02000d;
		public static final int com_facebook_loginbutton_silver = 0x7f02000e;
		public static final int com_facebook_logo = 0x7f02000f;
		public static final int com_facebook_picker_default_separator_color = 0x7f02004c;
		public static final int com_facebook_picker_item_background = 0x7f020010;
		public static final int com_facebook_picker_list_focused = 0x7f020011;
		public static final int com_facebook_picker_list_longpressed = 0x7f020012;
		public static final int com_facebook_picker_list_pressed = 0x7f020013;
		public static final int com_facebook_picker_list_selector = 0x7f020014;
		public static final int com_facebook_picker_list_selector_background_transition = 0x7f020015;
		public static final int com_facebook_picker_list_selector_disabled = 0x7f020016;
		public static final int com_facebook_picker_magnifier = 0x7f020017;
		public static final int com_facebook_picker_top_button = 0x7f020018;
		public static final int com_facebook_place_default_icon = 0x7f020019;
		public static final int com_facebook_profile_default_icon = 0x7f02001a;
		public static final int com_facebook_profile_picture_blank_portrait = 0x7f02001b;
		public static final int com_facebook_profile_picture_blank_square = 0x7f02001c;
		public static final int com_facebook_top_background = 0x7f02001d;
		public static final int com_facebook_top_button = 0x7f02001e;
		public static final int com_facebook_usersettingsfragment_background_gradient = 0x7f02001f;
		public static final int common_signin_btn_icon_dark = 0x7f020020;
		public static final int common_signin_btn_icon_disabled_dark = 0x7f020021;
		public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f020022;
		public static final int common_signin_btn_icon_disabled_focus_light = 0x7f020023;
		public static final int common_signin_btn_icon_disabled_light = 0x7f020024;
		public static final int common_signin_btn_icon_focus_dark = 0x7f020025;
		public static final int common_signin_btn_icon_focus_light = 0x7f020026;
		public static final int common_signin_btn_icon_light = 0x7f020027;
		public static final int common_signin_btn_icon_normal_dark = 0x7f020028;
		public static final int common_signin_btn_icon_normal_light = 0x7f020029;
		public static final int common_signin_btn_icon_pressed_dark = 0x7f02002a;
		public static final int common_signin_btn_icon_pressed_light = 0x7f02002b;
		public static final int common_signin_btn_text_dark = 0x7f02002c;
		public static final int common_signin_btn_text_disabled_dark = 0x7f02002d;
		public static final int common_signin_btn_text_disabled_focus_dark = 0x7f02002e;
		public static final int common_signin_btn_text_disabled_focus_light = 0x7f02002f;
		public static final int common_signin_btn_text_disabled_light = 0x7f020030;
		public static final int common_signin_btn_text_focus_dark = 0x7f020031;
		public static final int common_signin_btn_text_focus_light = 0x7f020032;
		public static final int common_signin_btn_text_light = 0x7f020033;
		public static final int common_signin_btn_text_normal_dark = 0x7f020034;
		public static final int common_signin_btn_text_normal_light = 0x7f020035;
		public static final int common_signin_btn_text_pressed_dark = 0x7f020036;
		public static final int common_signin_btn_text_pressed_light = 0x7f020037;
		public static final int gc_overlay_spinner = 0x7f020038;
		public static final int ic_launcher = 0x7f020039;
		public static final int ic_plusone_medium_off_client = 0x7f02003a;
		public static final int ic_plusone_small_off_client = 0x7f02003b;
		public static final int ic_plusone_standard_off_client = 0x7f02003c;
		public static final int ic_plusone_tall_off_client = 0x7f02003d;
		public static final int notify_panel_notification_icon_bg = 0x7f02003e;
		public static final int rounded_corners = 0x7f02003f;
		public static final int spinner_1 = 0x7f020040;
		public static final int spinner_10 = 0x7f020041;
		public static final int spinner_11 = 0x7f020042;
		public static final int spinner_12 = 0x7f020043;
		public static final int spinner_2 = 0x7f020044;
		public static final int spinner_3 = 0x7f020045;
		public static final int spinner_4 = 0x7f020046;
		public static final int spinner_5 = 0x7f020047;
		public static final int spinner_6 = 0x7f020048;
		public static final int spinner_7 = 0x7f020049;
		public static final int spinner_8 = 0x7f02004a;
		public static final int spinner_9 = 0x7f02004b;
	}
	public static final class id {
		public static final int none = 0x7f070000;
		public static final int normal = 0x7f070001;
		public static final int hybrid = 0x7f070004;
		public static final int satellite = 0x7f070002;
		public static final int terrain = 0x7f070003;
		public static final int large = 0x7f070006;
		public static final int small = 0x7f070005;
		public static final int com_facebook_picker_checkbox_stub = 0x7f070010;
		public static final int com_facebook_picker_checkbox = 0x7f07000c;
		public static final int com_facebook_picker_image = 0x7f07000d;
		public static final int com_facebook_picker_profile_pic_stub = 0x7f07000e;
		public static final int com_facebook_picker_title = 0x7f07000f;
		public static final int com_facebook_picker_list_section_header = 0x7f070011;
		public static final int com_facebook_picker_top_bar = 0x7f070012;
		public static final int com_facebook_picker_divider = 0x7f070014;
		public static final int com_facebook_picker_done_button = 0x7f070013;
		public static final int com_facebook_login_activity_progress_bar = 0x7f07000a;
		public static final int com_facebook_picker_activity_circle = 0x7f070009;
		public static final int com_facebook_picker_list_view = 0x7f070008;
		public static final int com_facebook_picker_row_activity_circle = 0x7f07000b;
		public static final int com_facebook_picker_title_bar_stub = 0x7f070015;
		public static final int com_facebook_picker_search_text = 0x7f070019;
		public static final int progress_bar_frame = 0x7f070033;
		public static final int progress_bar = 0x7f070034;
		public static final int description = 0x7f070035;
		public static final int com_facebook_picker_title_bar = 0x7f070016;
		public static final int picker_subtitle = 0x7f070017;
		public static final int com_facebook_search_bar_view = 0x7f070018;
		public static final int com_facebook_usersettingsfragment_profile_name = 0x7f07001b;
		public static final int com_facebook_usersettingsfragment_logo_image = 0x7f07001a;
		public static final int com_facebook_usersettingsfragment_login_button = 0x7f07001c;
		public static final int modal_alert_container = 0x7f07001d;
		public static final int modal_overlay_container = 0x7f07001e;
		public static final int downloaderDashboard = 0x7f070020;
		public static final int time_remaining = 0x7f070032;
		public static final int progressBar = 0x7f070023;
		public static final int appIcon = 0x7f07002f;
		public static final int buttonRow = 0x7f07002b;
		public static final int textPausedParagraph1 = 0x7f070029;
		public static final int textPausedParagraph2 = 0x7f07002a;
		public static final int wifiSettingsButton = 0x7f07002d;
		public static final int game_gl_surface = 0x7f070007;
		public static final int statusText = 0x7f07001f;
		public static final int progressAsFraction = 0x7f070021;
		public static final int progressAsPercentage = 0x7f070022;
		public static final int progressAverageSpeed = 0x7f070024;
		public static final int progressTimeRemaining = 0x7f070025;
		public static final int pauseButton = 0x7f070026;
		public static final int cancelButton = 0x7f070027;
		public static final int approveCellular = 0x7f070028;
		public static final int resumeOverCellular = 0x7f07002c;
		public static final int notificationLayout = 0x7f07002e;
		public static final int progress_text = 0x7f070030;
		public static final int title = 0x7f070031;
	}
	public static final class integer {
		public static final int google_play_services_version = 0x7f090000;
	}
	public static final class layout {
		public static final int activity_game = 0x7f030000;
		public static final int com_facebook_friendpickerfragment = 0x7f030001;
		public static final int com_facebook_login_activity_layout = 0x7f030002;
		public static final int com_facebook_picker_activity_circle_row = 0x7f030003;
		public static final int com_facebook_picker_checkbox = 0x7f030004;
		public static final int com_facebook_picker_image = 0x7f030005;
		public static final int com_facebook_picker_list_row = 0x7f030006;
		public static final int com_facebook_picker_list_section_header = 0x7f030007;
		public static final int com_facebook_picker_search_box = 0x7f030008;
		public static final int com_facebook_picker_title_bar = 0x7f030009;
		public static final int com_facebook_picker_title_bar_stub = 0x7f03000a;
		public static final int com_facebook_placepickerfragment = 0x7f03000b;
		public static final int com_facebook_placepickerfragment_list_row = 0x7f03000c;
		public static final int com_facebook_search_bar_layout = 0x7f03000d;
		public static final int com_facebook_usersettingsfragment = 0x7f03000e;
		public static final int modal_alert_container = 0x7f03000f;
		public static final int modal_overlay_container = 0x7f030010;
		public static final int obb_downloader = 0x7f030011;
		public static final int status_bar_ongoing_event_progress_bar = 0x7f030012;
	}
	public static final class raw {
		public static final int amazon_gc_prototype = 0x7f050000;
		public static final int awards = 0x7f050001;
		public static final int payment = 0x7f050002;
	}
	public static final class string {
		public static final int common_google_play_services_enable_button = 0x7f080006;
		public static final int common_google_play_services_enable_text = 0x7f080005;
		public static final int common_google_play_services_enable_title = 0x7f080004;
		public static final int common_google_play_services_install_button = 0x7f080003;
		public static final int common_google_play_services_install_text_phone = 0x7f080001;
		public static final int common_google_play_services_install_text_tablet = 0x7f080002;
		public static final int common_google_play_services_install_title = 0x7f080000;
		public static final int common_google_play_services_invalid_account_text = 0x7f08000c;
		public static final int common_google_play_services_invalid_account_title = 0x7f08000b;
		public static final int common_google_play_services_network_error_text = 0x7f08000a;
		public static final int common_google_play_services_network_error_title = 0x7f080009;
		public static final int common_google_play_services_unknown_issue = 0x7f08000d;
		public static final int common_google_play_services_unsupported_date_text = 0x7f080010;
		public static final int common_google_play_services_unsupported_text = 0x7f08000f;
		public static final int common_google_play_services_unsupported_title = 0x7f08000e;
		public static final int common_google_play_services_update_button = 0x7f080011;
		public static final int common_google_play_services_update_text = 0x7f080008;
		public static final int common_google_play_services_update_title = 0x7f080007;
		public static final int common_signin_button_text = 0x7f080012;
		public static final int common_signin_button_text_long = 0x7f080013;
		public static final int auth_client_needs_enabling_title = 0x7f080015;
		public static final int auth_client_needs_installation_title = 0x7f080016;
		public static final int auth_client_needs_update_title = 0x7f080017;
		public static final int auth_client_play_services_err_notification_msg = 0x7f080018;
		public static final int auth_client_requested_by_msg = 0x7f080019;
		public static final int auth_client_using_bad_version_title = 0x7f080014;
		public static final int location_client_powered_by_google = 0x7f08001a;
		public static final int notification_download_complete = 0x7f08001b;
		public static final int notification_download_failed = 0x7f08001c;
		public static final int state_completed = 0x7f080022;
		public static final int state_connecting = 0x7f080020;
		public static final int state_downloading = 0x7f080021;
		public static final int state_failed = 0x7f08002e;
		public static final int state_failed_cancelled = 0x7f08002d;
		public static final int state_failed_fetching_url = 0x7f08002b;
		public static final int state_failed_sdcard_full = 0x7f08002c;
		public static final int state_failed_unlicensed = 0x7f08002a;
		public static final int state_fetching_url = 0x7f08001f;
		public static final int state_idle = 0x7f08001e;
		public static final int state_paused_by_request = 0x7f080025;
		public static final int state_paused_network_setup_failure = 0x7f080024;
		public static final int state_paused_network_unavailable = 0x7f080023;
		public static final int state_paused_roaming = 0x7f080028;
		public static final int state_paused_sdcard_unavailable = 0x7f080029;
		public static final int state_paused_wifi_disabled = 0x7f080027;
		public static final int state_paused_wifi_unavailable = 0x7f080026;
		public static final int state_unknown = 0x7f08001d;
		public static final int time_remaining_notification = 0x7f080031;
		public static final int kilobytes_per_second = 0x7f08002f;
		public static final int text_paused_cellular = 0x7f080057;
		public static final int text_paused_cellular_2 = 0x7f080058;
		public static final int text_button_resume_cellular = 0x7f080059;
		public static final int text_button_wifi_settings = 0x7f08005a;
		public static final int text_verifying_download = 0x7f08005b;
		public static final int text_validation_complete = 0x7f08005c;
		public static final int text_validation_failed = 0x7f08005d;
		public static final int text_button_pause = 0x7f08005e;
		public static final int text_button_resume = 0x7f08005f;
		public static final int text_button_cancel_verify = 0x7f080061;
		public static final int public_key = 0x7f080055;
		public static final int time_remaining = 0x7f080030;
		public static final int app_name = 0x7f080056;
		public static final int text_button_cancel = 0x7f080060;
		//////////////////////////////////////////// game helper
		public static final int gamehelper_sign_in_failed = 0x7f08004b;
		public static final int gamehelper_app_misconfigured = 0x7f08004c;
		public static final int gamehelper_license_failed = 0x7f08004d;
		public static final int gamehelper_unknown_error = 0x7f08004e;
		public static final int flurry_app_id = 0x7f080074;
		public static final int amazon_game_circle_enabled = 0x7f080070;
		public static final int gpn_app_id = 0x7f080071;
		public static final int RateMeUrl = 0x7f080072;
		public static final int FullVersionUrl = 0x7f080073;
		public static final int chartboost_app_id = 0x7f080075;
		public static final int chartboost_app_signature = 0x7f080076;
		public static final int DefaultPurchase = 0x7f080069;
		public static final int tapjoy_app_id = 0x7f080077;
		public static final int tapjoy_app_secret_key = 0x7f080078;
		public static final int app_id = 0x7f08004f;
		public static final int achievement_down_with_dirt = 0x7f080050;
		public static final int achievement_excellent_manager = 0x7f080051;
		public static final int achievement_shark_in_a_suit = 0x7f080052;
		public static final int achievement_urban_planner = 0x7f080053;
		public static final int achievement_restaurateur = 0x7f080054;
		////////////////////////////////////////////////Social
		public static final int facebook_page_link = 0x7f080064;
		public static final int facebook_page_name = 0x7f080065;
		public static final int facebook_app_id = 0x7f080062;
		public static final int facebook_group_id = 0x7f080063;
		public static final int facebook_default_pic = 0x7f080066;
		public static final int twitter_tag = 0x7f080067;
		public static final int twitter_url = 0x7f080068;
		/////////////////////////////////////////////////Marketing
		public static final int support_subject = 0x7f08006a;
		public static final int support_body = 0x7f08006b;
		public static final int tellafriend_subject = 0x7f08006c;
		public static final int tellafriend_body = 0x7f08006d;
		public static final int subscribe_subject = 0x7f08006e;
		public static final int subscribe_body = 0x7f08006f;
		//////////////////////////////Push Woosh
		public static final int pushwoosh_app_name = 0x7f080079;
		public static final int pushwoosh_api_key = 0x7f08007a;
		public static final int com_facebook_choose_friends = 0x7f080041;
		public static final int com_facebook_dialogloginactivity_ok_button = 0x7f080032;
		public static final int com_facebook_internet_permission_error_message = 0x7f080045;
		public static final int com_facebook_internet_permission_error_title = 0x7f080044;
		public static final int com_facebook_loading = 0x7f080043;
		public static final int com_facebook_loginview_cancel_action = 0x7f080038;
		public static final int com_facebook_loginview_log_in_button = 0x7f080034;
		public static final int com_facebook_loginview_log_out_action = 0x7f080037;
		public static final int com_facebook_loginview_log_out_button = 0x7f080033;
		public static final int com_facebook_loginview_logged_in_as = 0x7f080035;
		public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f080036;
		public static final int com_facebook_logo_content_description = 0x7f080039;
		public static final int com_facebook_nearby = 0x7f080042;
		public static final int com_facebook_picker_done_button_text = 0x7f080040;
		public static final int com_facebook_placepicker_subtitle_catetory_only_format = 0x7f08003e;
		public static final int com_facebook_placepicker_subtitle_format = 0x7f08003d;
		public static final int com_facebook_placepicker_subtitle_were_here_only_format = 0x7f08003f;
		public static final int com_facebook_requesterror_password_changed = 0x7f080048;
		public static final int com_facebook_requesterror_permissions = 0x7f08004a;
		public static final int com_facebook_requesterror_reconnect = 0x7f080049;
		public static final int com_facebook_requesterror_relogin = 0x7f080047;
		public static final int com_facebook_requesterror_web_login = 0x7f080046;
		public static final int com_facebook_usersettingsfragment_log_in_button = 0x7f08003a;
		public static final int com_facebook_usersettingsfragment_logged_in = 0x7f08003b;
		public static final int com_facebook_usersettingsfragment_not_logged_in = 0x7f08003c;
	}
	public static final class style {
		public static final int GCOverlay = 0x7f0a0000;
		public static final int GCAlert = 0x7f0a0001;
		public static final int NotificationText = 0x7f0a0002;
		public static final int NotificationTextShadow = 0x7f0a0003;
		public static final int NotificationTitle = 0x7f0a0004;
		public static final int ButtonBackground = 0x7f0a0005;
		public static final int NotificationTextSecondary = 0x7f0a0006;
		public static final int com_facebook_loginview_default_style = 0x7f0a0007;
		public static final int com_facebook_loginview_silver_style = 0x7f0a0008;
	}
	public static final class styleable {
		/** Attributes that can be used with a AdsAttrs. */
		public static final int[] AdsAttrs = {
			0x7f010000, 0x7f010001, 0x7f010002
		};
		/** <p>This symbol is the offset where the adSize attribute's value can be found in the {@link #AdsAttrs} array. */
		public static final int AdsAttrs_adSize = 0;
		/** <p>This symbol is the offset where the adSizes attribute's value can be found in the {@link #AdsAttrs} array. */
		public static final int AdsAttrs_adSizes = 1;
		/** <p>This symbol is the offset where the adUnitId attribute's value can be found in the {@link #AdsAttrs} array. */
		public static final int AdsAttrs_adUnitId = 2;
		/** Attributes that can be used with a MapAttrs. */
		public static final int[] MapAttrs = {
			0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
			0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
			0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010
		};
		/** <p>This symbol is the offset where the cameraBearing attribute's value can be found in the {@link #MapAttrs} array. */
		public static final int MapAttrs_cameraBearing = 1;
		/** <p>This symbol is the offset where the cameraTargetLat attribute's value can be found in the {@link #MapAttrs} array. */
		public static final int MapAttrs_cameraTargetLat = 2;
		/** <p>This symbol is the offset where the cameraTargetLng attribute's value can be found in the {@link #MapAttrs} array. */
		public static final int MapAttrs_cameraTargetLng = 3;
		/** <p>This symbol is the offset where the cameraTilt attribute's value can be found in the {@link #MapAttrs} array. */
		public static final int MapAttrs_cameraTilt = 4;
		/** <p>This symbol is the offset where the cameraZoom attribute's value can be found in the {@link #MapAttrs} array. */
		public static final int MapAttrs_cameraZoom = 5;
		/** <p>This symbol is the offset where the uiCompass attribute's value can be found in the {@link #MapAttrs} array. */
		public static final int MapAttrs_uiCompass = 6;
		/** <p>This symbol is the offset where the uiRotateGestures attribute's value can be found in the {@link #MapAttrs} array. */
		public static final int MapAttrs_uiRotateGestures = 7;
		/** <p>This symbol is the offset where the uiScrollGestures attribute's value can be found in the {@link #MapAttrs} array. */
		public static final int MapAttrs_uiScrollGestures = 8;
		/** <p>This symbol is the offset where the uiTiltGestures attribute's value can be found in the {@link #MapAttrs} array. */
		public static final int MapAttrs_uiTiltGestures = 9;
		/** <p>This symbol is the offset where the uiZoomControls attribute's value can be found in the {@link #MapAttrs} array. */
		public static final int MapAttrs_uiZoomControls = 10;
		/** <p>This symbol is the offset where the uiZoomGestures attribute's value can be found in the {@link #MapAttrs} array. */
		public static final int MapAttrs_uiZoomGestures = 11;
		/** <p>This symbol is the offset where the useViewLifecycle attribute's value can be found in the {@link #MapAttrs} array. */
		public static final int MapAttrs_useViewLifecycle = 12;
		/** <p>This symbol is the offset where the zOrderOnTop attribute's value can be found in the {@link #MapAttrs} array. */
		public static final int MapAttrs_zOrderOnTop = 13;
		/** <p>This symbol is the offset where the mapType attribute's value can be found in the {@link #MapAttrs} array. */
		public static final int MapAttrs_mapType = 0;
		/** Attributes that can be used with a com_facebook_friend_picker_fragment. */
		public static final int[] com_facebook_friend_picker_fragment = {
			0x7f010018
		};
		/** <p>This symbol is the offset where the multi_select attribute's value can be found in the {@link #com_facebook_friend_picker_fragment} array. */
		public static final int com_facebook_friend_picker_fragment_multi_select = 0;
		/** Attributes that can be used with a com_facebook_login_view. */
		public static final int[] com_facebook_login_view = {
			0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020
		};
		/** <p>This symbol is the offset where the confirm_logout attribute's value can be found in the {@link #com_facebook_login_view} array. */
		public static final int com_facebook_login_view_confirm_logout = 0;
		/** <p>This symbol is the offset where the fetch_user_info attribute's value can be found in the {@link #com_facebook_login_view} array. */
		public static final int com_facebook_login_view_fetch_user_info = 1;
		/** <p>This symbol is the offset where the login_text attribute's value can be found in the {@link #com_facebook_login_view} array. */
		public static final int com_facebook_login_view_login_text = 2;
		/** <p>This symbol is the offset where the logout_text attribute's value can be found in the {@link #com_facebook_login_view} array. */
		public static final int com_facebook_login_view_logout_text = 3;
		/** Attributes that can be used with a com_facebook_picker_fragment. */
		public static final int[] com_facebook_picker_fragment = {
			0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015,
			0x7f010016, 0x7f010017
		};
		/** <p>This symbol is the offset where the done_button_background attribute's value can be found in the {@link #com_facebook_picker_fragment} array. */
		public static final int com_facebook_picker_fragment_done_button_background = 6;
		/** <p>This symbol is the offset where the done_button_text attribute's value can be found in the {@link #com_facebook_picker_fragment} array. */
		public static final int com_facebook_picker_fragment_done_button_text = 4;
		/** <p>This symbol is the offset where the extra_fields attribute's value can be found in the {@link #com_facebook_picker_fragment} array. */
		public static final int com_facebook_picker_fragment_extra_fields = 1;
		/** <p>This symbol is the offset where the show_pictures attribute's value can be found in the {@link #com_facebook_picker_fragment} array. */
		public static final int com_facebook_picker_fragment_show_pictures = 0;
		/** <p>This symbol is the offset where the show_title_bar attribute's value can be found in the {@link #com_facebook_picker_fragment} array. */
		public static final int com_facebook_picker_fragment_show_title_bar = 2;
		/** <p>This symbol is the offset where the title_bar_background attribute's value can be found in the {@link #com_facebook_picker_fragment} array. */
		public static final int com_facebook_picker_fragment_title_bar_background = 5;
		/** <p>This symbol is the offset where the title_text attribute's value can be found in the {@link #com_facebook_picker_fragment} array. */
		public static final int com_facebook_picker_fragment_title_text = 3;
		/** Attributes that can be used with a com_facebook_place_picker_fragment. */
		public static final int[] com_facebook_place_picker_fragment = {
			0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c
		};
		/** <p>This symbol is the offset where the radius_in_meters attribute's value can be found in the {@link #com_facebook_place_picker_fragment} array. */
		public static final int com_facebook_place_picker_fragment_radius_in_meters = 0;
		/** <p>This symbol is the offset where the results_limit attribute's value can be found in the {@link #com_facebook_place_picker_fragment} array. */
		public static final int com_facebook_place_picker_fragment_results_limit = 1;
		/** <p>This symbol is the offset where the search_text attribute's value can be found in the {@link #com_facebook_place_picker_fragment} array. */
		public static final int com_facebook_place_picker_fragment_search_text = 2;
		/** <p>This symbol is the offset where the show_search_box attribute's value can be found in the {@link #com_facebook_place_picker_fragment} array. */
		public static final int com_facebook_place_picker_fragment_show_search_box = 3;
		/** Attributes that can be used with a com_facebook_profile_picture_view. */
		public static final int[] com_facebook_profile_picture_view = {
			0x7f010021, 0x7f010022
		};
		/** <p>This symbol is the offset where the is_cropped attribute's value can be found in the {@link #com_facebook_profile_picture_view} array. */
		public static final int com_facebook_profile_picture_view_is_cropped = 1;
		/** <p>This symbol is the offset where the preset_size attribute's value can be found in the {@link #com_facebook_profile_picture_view} array. */
		public static final int com_facebook_profile_picture_view_preset_size = 0;
	};

	public static final class xml {
		public static final int obb = 0x7f040000;
	}
}
