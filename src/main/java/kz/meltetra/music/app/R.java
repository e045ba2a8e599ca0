package kz.meltetra.music.app;

public final class R {
    private R() {}

    public static final class color {

        public static int album_track_separator = 2131034139;

        public static int black = 2131034146;

        public static int black_alpha_30 = 2131034147;

        public static int black_alpha_70 = 2131034148;

        public static int black_transparent = 2131034149;

        public static int blue_500 = 2131034150;

        public static int bottom_panel_background = 2131034151;

        public static int error_label = 2131034221;

        public static int ic_launcher_background = 2131034226;

        public static int light_alert = 2131034227;

        public static int light_dark = 2131034228;

        public static int light_dark_gray = 2131034229;

        public static int light_gray = 2131034230;

        public static int light_light_gray = 2131034231;

        public static int light_main = 2131034232;

        public static int light_surface_front = 2131034233;

        public static int light_white = 2131034234;

        public static int loading_indicator_background = 2131034235;

        public static int main_alert = 2131034648;

        public static int main_colors_main = 2131034649;

        public static int main_colors_neutral_100 = 2131034650;

        public static int main_neutral_30 = 2131034651;

        public static int main_neutral_60 = 2131034652;

        public static int main_surface_front = 2131034653;

        public static int onboarding_indicator_inactive = 2131034868;

        public static int onboarding_next_button_text = 2131034869;

        public static int purple_200 = 2131034878;

        public static int purple_500 = 2131034879;

        public static int purple_700 = 2131034880;

        public static int rbt_banner_background_dark = 2131034881;

        public static int rbt_banner_background_light = 2131034882;

        public static int snackbar_background = 2131034889;

        public static int splash_background_end = 2131034890;

        public static int splash_background_start = 2131034891;

        public static int teal_200 = 2131034898;

        public static int teal_700 = 2131034899;

        public static int white = 2131034904;

        public static int white_alpha_10 = 2131034905;

        public static int white_alpha_30 = 2131034906;

        public static int white_alpha_40 = 2131034907;

        private color() {
        }
    }

    public static final class dimen {

        public static int auth_code_input_width = 2131099730;

        public static int auth_phone_input_width = 2131099731;

        public static int auth_subscription_item_corner_radius = 2131099732;

        public static int auth_subscription_item_height = 2131099733;

        public static int big_button_corner_radius = 2131099734;

        public static int big_button_height = 2131099735;

        public static int big_button_min_width = 2131099736;

        public static int bottom_navigation_height = 2131099737;

        public static int bottom_navigation_text_size = 2131099738;

        public static int bottom_player_height = 2131099739;

        public static int icon_size_common = 2131099812;

        public static int input_underline_height = 2131099813;

        public static int onboarding_image_size = 2131100427;

        public static int padding_big = 2131100428;

        public static int padding_common = 2131100429;

        public static int padding_extra_big = 2131100430;

        public static int padding_extra_small = 2131100431;

        public static int padding_semi_small = 2131100432;

        public static int padding_small = 2131100433;

        public static int select_header_text = 2131100434;

        public static int text_base = 2131100435;

        public static int text_h0 = 2131100436;

        public static int text_h1 = 2131100437;

        public static int text_h2 = 2131100438;

        public static int text_h3 = 2131100439;

        public static int text_label = 2131100440;

        public static int text_onboarding_next = 2131100441;

        public static int text_player_duration = 2131100442;

        public static int text_small = 2131100443;

        public static int text_xsmall = 2131100444;

        public static int toolbar_height = 2131100445;

        private dimen() {
        }
    }

    public static final class drawable {

        public static int gif_equalizer = 2131165338;

        public static int gif_equalizer_big = 2131165339;

        public static int ic_about_service = 2131165343;

        public static int ic_artist_placeholder = 2131165345;

        public static int ic_back = 2131165346;

        public static int ic_checkbox_off = 2131165353;

        public static int ic_checkbox_on = 2131165354;

        public static int ic_close = 2131165357;

        public static int ic_delete = 2131165358;

        public static int ic_edit = 2131165359;

        public static int ic_favorite_panel = 2131165360;

        public static int ic_in_favorite = 2131165361;

        public static int ic_info = 2131165362;

        public static int ic_inplayer_next = 2131165363;

        public static int ic_inplayer_pause = 2131165364;

        public static int ic_inplayer_play = 2131165365;

        public static int ic_inplayer_prev = 2131165366;

        public static int ic_language = 2131165368;

        public static int ic_launcher_background = 2131165369;

        public static int ic_launcher_foreground = 2131165370;

        public static int ic_list = 2131165371;

        public static int ic_logout = 2131165372;

        public static int ic_more = 2131165376;

        public static int ic_next_panel = 2131165381;

        public static int ic_offline_delete = 2131165386;

        public static int ic_offline_start = 2131165387;

        public static int ic_offline_stop = 2131165388;

        public static int ic_pause_panel = 2131165389;

        public static int ic_play = 2131165390;

        public static int ic_play_btn = 2131165391;

        public static int ic_play_panel = 2131165392;

        public static int ic_player_notification = 2131165393;

        public static int ic_profile = 2131165394;

        public static int ic_recommendation_select = 2131165395;

        public static int ic_repeat = 2131165396;

        public static int ic_right_items = 2131165397;

        public static int ic_saved = 2131165398;

        public static int ic_search = 2131165399;

        public static int ic_selected = 2131165401;

        public static int ic_selection_more = 2131165402;

        public static int ic_shuffle = 2131165403;

        public static int ic_star = 2131165404;

        public static int ic_star_filled = 2131165405;

        public static int ic_tab_catalogue = 2131165406;

        public static int ic_tab_catalogue_active = 2131165407;

        public static int ic_tab_collection = 2131165408;

        public static int ic_tab_collection_active = 2131165409;

        public static int ic_tab_main = 2131165410;

        public static int ic_tab_main_active = 2131165411;

        public static int ic_tab_streams = 2131165412;

        public static int ic_tab_streams_active = 2131165413;

        public static int ic_theme = 2131165414;

        public static int ic_track_placeholder = 2131165415;

        public static int img_auth_to_play = 2131165416;

        public static int img_content_refresh = 2131165417;

        public static int img_empty_collection = 2131165418;

        public static int img_error = 2131165419;

        public static int img_logo = 2131165420;

        public static int img_no_internet = 2131165421;

        public static int img_onboarding_1 = 2131165422;

        public static int img_onboarding_2 = 2131165423;

        public static int img_onboarding_3 = 2131165424;

        public static int img_promo = 2131165425;

        public static int img_rbt_banner = 2131165426;

        public static int img_recommendations = 2131165427;

        public static int img_recommendations_none = 2131165428;

        public static int img_search_empty = 2131165429;

        public static int img_splash = 2131165430;

        public static int img_subscription_active = 2131165431;

        public static int img_subscription_inactive = 2131165432;

        public static int img_update_required = 2131165433;

        public static int track_placeholder = 2131165585;

        private drawable() {
        }
    }

    public static final class font {

        public static int roboto_black = 2131230720;

        public static int roboto_bold = 2131230721;

        public static int roboto_medium = 2131230722;

        public static int roboto_regular = 2131230723;

        public static int sf_pro_display_medium = 2131230724;

        public static int sf_pro_text_heavy = 2131230725;

        public static int sf_pro_text_medium = 2131230726;

        public static int sf_pro_text_regular = 2131230727;

        private font() {
        }
    }

    public static final class mipmap {

        public static int ic_launcher = 2131623936;

        public static int ic_launcher_foreground = 2131623937;

        public static int ic_launcher_round = 2131623938;

        private mipmap() {
        }
    }

    public static final class plurals {

        public static int albums_with_number = 2131689472;

        public static int artists_with_number = 2131689473;

        public static int delete_from_favorites_confirm_text = 2131689474;

        public static int delete_from_saved_confirm_text = 2131689475;

        public static int remove_tracks_from_favorites = 2131689477;

        public static int remove_tracks_from_saved = 2131689478;

        public static int select_artists_button_more_inactive = 2131689479;

        public static int select_artists_found_result = 2131689480;

        public static int selections_with_number = 2131689481;

        public static int tracks = 2131689482;

        public static int tracks_with_number = 2131689483;

        private plurals() {
        }
    }

    public static final class string {

        public static int about_app_version = 2131820571;

        public static int about_mobi_music_block1_description1 = 2131820572;

        public static int about_mobi_music_block1_description2 = 2131820573;

        public static int about_mobi_music_block1_description3 = 2131820574;

        public static int about_mobi_music_block1_description4 = 2131820575;

        public static int about_mobi_music_block1_subtitle1 = 2131820576;

        public static int about_mobi_music_block1_subtitle2 = 2131820577;

        public static int about_mobi_music_block1_subtitle3 = 2131820578;

        public static int about_mobi_music_block1_subtitle4 = 2131820579;

        public static int about_mobi_music_block1_title = 2131820580;

        public static int about_mobi_music_block2_description = 2131820581;

        public static int about_mobi_music_block2_title = 2131820582;

        public static int album_details_other_albums = 2131820583;

        public static int all = 2131820584;

        public static int app_name = 2131820586;

        public static int artist_details_all_tracks = 2131820588;

        public static int artist_details_all_tracks_title = 2131820589;

        public static int artist_details_genres = 2131820590;

        public static int artists_title = 2131820591;

        public static int auth_code_another_number = 2131820592;

        public static int auth_code_continue = 2131820593;

        public static int auth_code_input_tint = 2131820594;

        public static int auth_code_page_title = 2131820595;

        public static int auth_code_resend = 2131820596;

        public static int auth_code_resend_after = 2131820597;

        public static int auth_number_continue = 2131820598;

        public static int auth_number_input_description = 2131820599;

        public static int auth_number_input_tint = 2131820600;

        public static int auth_number_page_title = 2131820601;

        public static int auth_number_rules = 2131820602;

        public static int auth_number_rules_link1 = 2131820603;

        public static int auth_number_rules_link1_text = 2131820604;

        public static int auth_number_rules_link2 = 2131820605;

        public static int auth_number_rules_link2_text = 2131820606;

        public static int auth_promo_continue = 2131820607;

        public static int auth_promo_descirption = 2131820608;

        public static int auth_promo_title = 2131820609;

        public static int auth_subscription_continue = 2131820610;

        public static int auth_subscription_page_title = 2131820611;

        public static int auth_subscription_rules = 2131820612;

        public static int auth_to_play_title = 2131820613;

        public static int collection_favorites_empty = 2131820633;

        public static int collection_favorites_title = 2131820634;

        public static int collection_listened_empty = 2131820635;

        public static int collection_listened_title = 2131820636;

        public static int collection_saved_empty = 2131820637;

        public static int collection_saved_title = 2131820638;

        public static int collection_subscription_locked_description = 2131820639;

        public static int collection_subscription_locked_title = 2131820640;

        public static int collection_title = 2131820641;

        public static int collection_unauthorized_description = 2131820642;

        public static int collection_unauthorized_login = 2131820643;

        public static int collection_unauthorized_title = 2131820644;

        public static int com_google_firebase_crashlytics_mapping_file_id = 2131820645;

        public static int delete_from_favorites_confirm_button = 2131820667;

        public static int delete_from_favorites_confirm_title = 2131820668;

        public static int delete_from_saved_confirm_title = 2131820669;

        public static int download_notification_text = 2131820670;

        public static int download_notification_title = 2131820671;

        public static int error_button = 2131820674;

        public static int error_description = 2131820675;

        public static int error_title = 2131820694;

        public static int favorites_empty_label = 2131820707;

        public static int favorites_title = 2131820708;

        public static int flows_title = 2131820710;

        public static int gcm_defaultSenderId = 2131820711;

        public static int genre_details_albums = 2131820712;

        public static int genre_details_all_tracks = 2131820713;

        public static int genre_details_all_tracks_title = 2131820714;

        public static int genre_details_artists = 2131820715;

        public static int genre_details_tracks = 2131820716;

        public static int genres_title = 2131820717;

        public static int google_api_key = 2131820718;

        public static int google_app_id = 2131820719;

        public static int google_crash_reporting_api_key = 2131820720;

        public static int google_storage_bucket = 2131820721;

        public static int language_en = 2131820727;

        public static int language_kz = 2131820728;

        public static int language_ru = 2131820729;

        public static int listened_title = 2131820730;

        public static int login = 2131820731;

        public static int no_network_button = 2131820894;

        public static int no_network_description = 2131820895;

        public static int no_network_description_long = 2131820896;

        public static int no_network_title = 2131820897;

        public static int no_network_to_saved_button = 2131820898;

        public static int notification_channel_id_firebase = 2131820900;

        public static int onboarding_next = 2131820903;

        public static int onboarding_page_1_description = 2131820904;

        public static int onboarding_page_1_title = 2131820905;

        public static int onboarding_page_2_description = 2131820906;

        public static int onboarding_page_2_title = 2131820907;

        public static int onboarding_page_3_description = 2131820908;

        public static int onboarding_page_3_title = 2131820909;

        public static int player_menu_clear_queue = 2131820915;

        public static int player_menu_remove_from_queue = 2131820916;

        public static int player_queue = 2131820917;

        public static int profile_about_app = 2131820918;

        public static int profile_about_mobi_music = 2131820919;

        public static int profile_language = 2131820920;

        public static int profile_language_en = 2131820921;

        public static int profile_language_kz = 2131820922;

        public static int profile_language_ru = 2131820923;

        public static int profile_subscription_activating = 2131820924;

        public static int profile_subscription_active = 2131820925;

        public static int profile_subscription_active_description = 2131820926;

        public static int profile_subscription_deactivating = 2131820927;

        public static int profile_subscription_deactivating_description = 2131820928;

        public static int profile_subscription_inactive = 2131820929;

        public static int profile_subscription_locked = 2131820930;

        public static int profile_subscription_locked_description = 2131820931;

        public static int profile_subscription_login = 2131820932;

        public static int profile_theme = 2131820933;

        public static int profile_theme_dark = 2131820934;

        public static int profile_theme_light = 2131820935;

        public static int profile_theme_system = 2131820936;

        public static int profile_title = 2131820937;

        public static int project_id = 2131820938;

        public static int refresh_content_button = 2131820941;

        public static int refresh_content_description = 2131820942;

        public static int refresh_content_title = 2131820943;

        public static int saved_empty_label = 2131820944;

        public static int saved_menu_edit_list = 2131820945;

        public static int saved_menu_play_next = 2131820946;

        public static int saved_title = 2131820947;

        public static int search_artists_empty_message = 2131820948;

        public static int search_empty_message = 2131820949;

        public static int search_result_empty_message = 2131820951;

        public static int search_tint = 2131820952;

        public static int select_artists_button = 2131820956;

        public static int select_artists_button_inactive = 2131820957;

        public static int select_artists_title = 2131820958;

        public static int select_genres_button = 2131820959;

        public static int select_genres_button_inactive = 2131820960;

        public static int select_genres_title = 2131820961;

        public static int selection_details_all_tracks = 2131820963;

        public static int selection_details_artists = 2131820964;

        public static int selection_menu_add_to_favorites = 2131820965;

        public static int selections_title = 2131820966;

        public static int shuffle = 2131820967;

        public static int snack_error_auth_blocked_24_h = 2131820970;

        public static int snack_error_auth_blocked_5_min = 2131820971;

        public static int snack_error_auth_no_money = 2131820972;

        public static int snack_error_auth_subscriptions_blocked = 2131820973;

        public static int snack_error_auth_wrong_code = 2131820974;

        public static int snack_error_auth_wrong_number = 2131820975;

        public static int snack_error_common = 2131820976;

        public static int snack_error_common_auth = 2131820977;

        public static int snack_error_no_internet = 2131820978;

        public static int subscription_blocked_button = 2131820980;

        public static int subscription_blocked_description = 2131820981;

        public static int subscription_blocked_title = 2131820982;

        public static int suffix_and_others = 2131820983;

        public static int tab_catalogue = 2131820986;

        public static int tab_catalogue_artists_block_title = 2131820987;

        public static int tab_catalogue_title = 2131820988;

        public static int tab_collection = 2131820989;

        public static int tab_main = 2131820990;

        public static int tab_main_genres_block_title = 2131820991;

        public static int tab_main_melodies_block_more = 2131820992;

        public static int tab_main_new_block_title = 2131820993;

        public static int tab_main_rbt_banner_description = 2131820994;

        public static int tab_main_rbt_banner_title = 2131820995;

        public static int tab_main_recommendations_description = 2131820996;

        public static int tab_main_recommendations_none_description = 2131820997;

        public static int tab_main_recommendations_none_title = 2131820998;

        public static int tab_main_recommendations_title = 2131820999;

        public static int tab_main_search_tint = 2131821000;

        public static int tab_main_top_block_title = 2131821001;

        public static int tab_main_watch_all = 2131821002;

        public static int tab_streams = 2131821003;

        public static int track_menu_add_to_favorites = 2131821007;

        public static int track_menu_offline_cancel = 2131821008;

        public static int track_menu_offline_delete = 2131821009;

        public static int track_menu_offline_save = 2131821010;

        public static int track_menu_play_next = 2131821011;

        public static int track_menu_remove_from_favorites = 2131821012;

        public static int update_required_button = 2131821013;

        public static int update_required_cancel_button = 2131821014;

        public static int update_required_description = 2131821015;

        public static int update_required_description_strong = 2131821016;

        public static int update_required_title = 2131821017;

        public static int watch_all = 2131821018;

        private string() {
        }
    }

    public static final class style {

        public static int Theme_MeltetraMusic = 2131886630;

        private style() {
        }
    }

    public static final class xml {

        public static int backup_rules = 2132017152;

        public static int data_extraction_rules = 2132017153;

        public static int locales_config = 2132017155;

        public static int network_security_config = 2132017156;

        private xml() {
        }
    }
}
