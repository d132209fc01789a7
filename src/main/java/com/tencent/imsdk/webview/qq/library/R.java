package com.tencent.imsdk.webview.qq.library;

public final class R {

	public static final class drawable {
		public static final int com_tencent_msdk_webview_action_sheet_base_9 = 0x7f02001d;
		public static final int com_tencent_msdk_webview_action_sheet_button_cancel_click = 0x7f02001e;
		public static final int com_tencent_msdk_webview_action_sheet_button_cancel_normal = 0x7f02001f;
		public static final int com_tencent_msdk_webview_bg_light = 0x7f020020;
		public static final int com_tencent_msdk_webview_browser_dialog_btn_cancel_bkg = 0x7f020021;
		public static final int com_tencent_msdk_webview_close = 0x7f020022;
		public static final int com_tencent_msdk_webview_delete_fg = 0x7f020023;
		public static final int com_tencent_msdk_webview_fav = 0x7f020024;
		public static final int com_tencent_msdk_webview_left = 0x7f020025;
		public static final int com_tencent_msdk_webview_more = 0x7f020026;
		public static final int com_tencent_msdk_webview_open_by_other_browser = 0x7f020027;
		public static final int com_tencent_msdk_webview_open_by_qq_browser = 0x7f020028;
		public static final int com_tencent_msdk_webview_qqbrowser = 0x7f020029;
		public static final int com_tencent_msdk_webview_refresh = 0x7f02002a;
		public static final int com_tencent_msdk_webview_right = 0x7f02002b;
		public static final int com_tencent_msdk_webview_share_friend = 0x7f02002c;
		public static final int com_tencent_msdk_webview_share_qq = 0x7f02002d;
		public static final int com_tencent_msdk_webview_share_qzone = 0x7f02002e;
		public static final int com_tencent_msdk_webview_share_weixin = 0x7f02002f;
		public static final int com_tencent_msdk_webview_sheet_btn_cancel_bkg = 0x7f020030;
		public static final int com_tencent_msdk_webview_stop = 0x7f020031;
		public static final int com_tencent_msdk_webview_titlebar_bkg = 0x7f020032;
		public static final int com_tencent_msdk_webview_titlebar_btn_back_bkg = 0x7f020033;
		public static final int com_tencent_msdk_webview_titlebar_btn_back_bkg_normal = 0x7f020034;
		public static final int com_tencent_msdk_webview_titlebar_btn_back_bkg_pressed = 0x7f020035;
		public static final int com_tencent_msdk_webview_titlebar_btn_more_bkg = 0x7f020036;
		public static final int com_tencent_msdk_webview_titlebar_btn_more_bkg_normal = 0x7f020037;
		public static final int com_tencent_msdk_webview_titlebar_btn_more_bkg_pressed = 0x7f020038;
		public static final int com_tencent_msdk_webview_toolbar_back_bkg = 0x7f020039;
		public static final int com_tencent_msdk_webview_toolbar_bg = 0x7f02003a;
		public static final int com_tencent_msdk_webview_toolbar_btn_fg = 0x7f02003b;
		public static final int com_tencent_msdk_webview_toolbar_btn_fg_pressed = 0x7f02003c;
		public static final int thrdcall_delete_bg = 0x7f02011c;
		public static final int thrdcall_shareitems_bg = 0x7f02011d;
		public static final int thrdcall_sheet_cancel_btn_click = 0x7f02011f;
		public static final int thrdcall_sheet_cancel_btn_normal = 0x7f02011e;
		public static final int thrdcall_transparent = 0x7f02011b;
	}
	
	public static final class layout {
		public static final int com_tencent_msdk_webview = 0x7f03000c;
		public static final int com_tencent_msdk_webview_colors = 0x7f03000d;
		public static final int com_tencent_msdk_webview_dimens = 0x7f03000e;
		public static final int com_tencent_msdk_webview_dlg_griditem = 0x7f03000f;
		public static final int com_tencent_msdk_webview_dlg_sheet = 0x7f030010;
		public static final int com_tencent_msdk_webview_strings = 0x7f030011;
		public static final int com_tencent_msdk_webview_window = 0x7f030012;
	}

	public static final class id {
		public static final int back = 0x7f0a0045;
		public static final int dlg_btn_cancel = 0x7f0a0039;
		public static final int dlg_gridview = 0x7f0a0038;
		public static final int fav = 0x7f0a003c;
		public static final int forward = 0x7f0a0046;
		public static final int itemImage = 0x7f0a0036;
		public static final int itemText = 0x7f0a0037;
		public static final int land_fav = 0x7f0a004a;
		public static final int land_more = 0x7f0a004b;
		public static final int land_open_by_qq_browser = 0x7f0a0049;
		public static final int more = 0x7f0a003e;
		public static final int open_by_qq_browser = 0x7f0a003d;
		public static final int playout = 0x7f0a003a;
		public static final int r_toolbar = 0x7f0a0041;
		public static final int refresh = 0x7f0a0048;
		public static final int return_app = 0x7f0a0043;
		public static final int s_back = 0x7f0a0042;
		public static final int stop = 0x7f0a0047;
		public static final int titlebar = 0x7f0a003b;
		public static final int toolbar = 0x7f0a0044;
		public static final int toolbar_holder = 0x7f0a0040;
		public static final int webview = 0x7f0a0035;
		public static final int webview_framelayout = 0x7f0a003f;
		public static final int wlayout = 0x7f0a0034;
	}

	public static final class string {
		public static final int thrdcall_back = 0x7f070000;
		public static final int thrdcall_cancel = 0x7f070004;
		public static final int thrdcall_confirm = 0x7f070003;
		public static final int thrdcall_copy_sucsess = 0x7f070001;
		public static final int thrdcall_copylink = 0x7f07000c;
		public static final int thrdcall_fav = 0x7f070009;
		public static final int thrdcall_fitscreen = 0x7f07000b;
		public static final int thrdcall_image_viewer_save_failed = 0x7f070005;
		public static final int thrdcall_menu_bookmark = 0x7f070015;
		public static final int thrdcall_menu_fav = 0x7f070016;
		public static final int thrdcall_menu_readmode = 0x7f070014;
		public static final int thrdcall_menu_saveflow = 0x7f070019;
		public static final int thrdcall_openbrowser = 0x7f07000e;
		public static final int thrdcall_openqbx = 0x7f07000f;
		public static final int thrdcall_recom_mtt_content = 0x7f070018;
		public static final int thrdcall_recom_mtt_title = 0x7f070017;
		public static final int thrdcall_save_pic_item = 0x7f070011;
		public static final int thrdcall_save_pic_title = 0x7f070010;
		public static final int thrdcall_save_success = 0x7f070012;
		public static final int thrdcall_share = 0x7f070008;
		public static final int thrdcall_share_more = 0x7f070007;
		public static final int thrdcall_share_qq = 0x7f07000d;
		public static final int thrdcall_share_to = 0x7f070006;
		public static final int thrdcall_sharepage_find_app_fail = 0x7f070002;
		public static final int thrdcall_ss = 0x7f07000a;
		public static final int thrdcall_unfetch_url = 0x7f070013;
		
		public static final int msdk_more_shareToQzone = 0x7f07001a;	
		public static final int msdk_more_shareToWxFriend = 0x7f07001b;	
		public static final int msdk_more_shareToQQ = 0x7f07001c;		
		public static final int msdk_more_shareToWx = 0x7f07001d;
		public static final int msdk_more_shareToQQ_url_too_long = 0x7f07001e;
		public static final int msdk_upload_file_title = 0x7f07001f;
		public static final int msdk_uninstall_qq = 0x7f070020;
		public static final int msdk_uninstall_wx = 0x7f070021;
		public static final int msdk_untitle_share = 0x7f070022;
	}
	public static final class color {
		public static final int thrdcall_transparent = 0x7f050000;
		public static final int thrdcall_black = 0x7f050001;
		public static final int thrdcall_white = 0x7f050002;
		public static final int thrdcall_sharetext_color = 0x7f050003;
		public static final int thrdcall_theme_page_bkg_normal = 0x7f050004;
		public static final int thrdcall_more_text_shadow_color = 0x7f050005;
		public static final int thrdcall_menu_text_shadow_color = 0x7f050006;
		public static final int thrdcall_menu_text_color = 0x7f050007;
		public static final int thrdcall_menu_pressed = 0x7f050008;
		public static final int thrdcall_menu_normal = 0x7f050009;
	}
	public static final class anim {
		public static final int com_tencent_msdk_webview_more_dialog_enter = 0x7f040000;
		public static final int com_tencent_msdk_webview_more_dialog_exit = 0x7f040001;
	}
	public static final class dimen {
		public static final int thrdcall_textsize_10 = 0x7f060000;
		public static final int thrdcall_textsize_16 = 0x7f060001;
		public static final int thrdcall_textsize_17 = 0x7f060002;
		public static final int thrdcall_textsize_18 = 0x7f060003;
		public static final int thrdcall_textsize_20 = 0x7f060004;
		public static final int thrdcall_folder_chooser_title_height = 0x7f060005;
		public static final int thrdcall_folder_chooser_title_image_margin_left = 0x7f060006;
		public static final int thrdcall_folder_chooser_title_image_margin_right = 0x7f060007;
		public static final int thrdcall_dialog_content_margin = 0x7f060008;
		public static final int thrdcall_share_dialog_icon_width = 0x7f060009;
		public static final int thrdcall_share_dialog_icon_height = 0x7f06000a;
		public static final int thrdcall_search_engine_dialog_item_height = 0x7f06000b;
		public static final int thrdcall_share_to_item_margin = 0x7f06000c;
		public static final int thrdcall_titlebar_btn_margine = 0x7f06000d;
		public static final int thrdcall_toolbar_plusbtn_size = 0x7f06000e;
		public static final int thrdcall_toolbar_height = 0x7f06000f;
		public static final int thrdcall_toolbar_land_height = 0x7f060010;
		public static final int thrdcall_toolbar_btn_width = 0x7f060011;
		public static final int thrdcall_toolbar_btn_height = 0x7f060012;
		public static final int thrdcall_toolbar_btn_margin = 0x7f060013;
		public static final int thrdcall_more_item_widht = 0x7f060014;
		public static final int thrdcall_more_item_height = 0x7f060015;
		public static final int thrdcall_more_icon_size = 0x7f060016;
		public static final int thrdcall_more_icon_margin = 0x7f060017;
		public static final int thrdcall_more_icon_leftpadding = 0x7f060018;
		public static final int thrdcall_more_text_leftmargin = 0x7f060019;
		public static final int thrdcall_more_text_size = 0x7f06001a;
		public static final int thrdcall_back_text_size = 0x7f06001b;
		public static final int thrdcall_list_header_height = 0x7f06001c;
		public static final int thrdcall_list_header_item_size = 0x7f06001d;
		public static final int thrdcall_list_header_item_padding = 0x7f06001f;
		public static final int thrdcall_list_header_item_margine = 0x7f060020;
		public static final int thrdcall_list_divider_height = 0x7f06001e;
		public static final int thrdcall_more_header_text_size = 0x7f060021;
		public static final int thrdcall_more_divider_text_size = 0x7f060022;
		public static final int thrdcall_more_window_height = 0x7f060023;
		public static final int thrdcall_menu_padding_top = 0x7f060024;
		public static final int thrdcall_menu_padding_lr = 0x7f060025;
		public static final int thrdcall_menu_padding_bottom = 0x7f060026;
		public static final int thrdcall_menu_btn_height = 0x7f060027;
		public static final int thrdcall_menu_btn_inner_margin = 0x7f060028;
		public static final int thrdcall_menu_btn_inner_cancel_margin = 0x7f060029;
		public static final int thrdcall_back_btn_height = 0x7f06002b;
		public static final int thrdcall_titlebar_btn_padding = 0x7f06002a;
		public static final int thrdcall_menu_window_width = 0x7f06002e;
		public static final int thrdcall_grid_item_height = 0x7f06002c;
		public static final int thrdcall_grid_item_icon_height = 0x7f06002d;
		public static final int thrdcall_menu_item_icon_top_padding = 0x7f06002f;
		public static final int thrdcall_menu_item_icon_left_padding = 0x7f060030;
		public static final int thrdcall_menu_item_text_left_padding = 0x7f060031;
		public static final int thrdcall_menu_item_height_base = 0x7f060032;
		public static final int thrdcall_cus_height = 0x7f060033;
		public static final int thrdcall_more_cancel_margin = 0x7f060035;
		public static final int thrdcall_more_cancel_margin_land = 0x7f060034;
		public static final int activity_horizontal_margin = 0x7f060036;
	}
}
