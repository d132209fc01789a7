package com.quadeno.mb.sdk;

public final class R {

    public static final class style {
        public static final int mol_base_confirm_text = 2131230774;
        public static final int mol_base_item_title = 2131230775;
        public static final int mol_base_title_text = 2131230773;
        public static final int mol_edit_title = 2131230776;
        public static final int mol_myDialog = 2131230771;
        public static final int mol_title_text = 2131230772;
    }

    public static final class string {
        public static final int mol_app_name = 2131165455;
        public static final int mol_cancle = 2131165460;
        public static final int mol_close = 2131165459;
        public static final int mol_email = 2131165468;
        public static final int mol_example = 2131165472;
        public static final int mol_expense = 2131165456;
        public static final int mol_login = 2131165461;
        public static final int mol_login_title = 2131165467;
        public static final int mol_p2g_desine_1 = 2131165473;
        public static final int mol_p2g_desine_2 = 2131165474;
        public static final int mol_p2g_success = 2131165476;
        public static final int mol_password = 2131165469;
        public static final int mol_pay_no = 2131165462;
        public static final int mol_pay_text = 2131165458;
        public static final int mol_pay_yes = 2131165463;
        public static final int mol_phone_num = 2131165475;
        public static final int mol_pin = 2131165465;
        public static final int mol_pin_input_title = 2131165466;
        public static final int mol_serial_no = 2131165464;
        public static final int mol_total_money = 2131165457;
        public static final int mol_wall_description = 2131165471;
        public static final int mol_wall_select = 2131165470;
        public static final int mol_wati_dialog_info = 2131165477;
    }

    public static final class layout {
        public static final int mol_msg_dialog = 2130903067;
        public static final int mol_p2g_dialog = 2130903068;
        public static final int mol_pin_input_dialog = 2130903069;
        public static final int mol_wait_dialog = 2130903070;
        public static final int mol_wall_login = 2130903071;
        public static final int mol_wall_pay = 2130903072;
        public static final int mol_wall_select = 2130903073;
        public static final int mol_wallet_select_item = 2130903074;
    }

    public static final class id {
        public static final int mol_affirm = 2131361889;
        public static final int mol_alter_msg = 2131361886;
        public static final int mol_balance_state = 2131361917;
        public static final int mol_cancel = 2131361888;
        public static final int mol_description = 2131361897;
        public static final int mol_descriptionId = 2131361911;
        public static final int mol_despair = 2131361925;
        public static final int mol_email = 2131361916;
        public static final int mol_folder = 2131361912;
        public static final int mol_folder_content = 2131361920;
        public static final int mol_folder_image = 2131361913;
        public static final int mol_is_banlance = 2131361919;
        public static final int mol_is_selected = 2131361929;
        public static final int mol_isfolder = 2131361910;
        public static final int mol_loading_dialog = 2131361904;
        public static final int mol_login = 2131361887;
        public static final int mol_login_info = 2131361900;
        public static final int mol_money_type = 2131361915;
        public static final int mol_other_wallets = 2131361924;
        public static final int mol_other_wallets_btn = 2131361923;
        public static final int mol_pay_points = 2131361914;
        public static final int mol_pay_toall_money = 2131361931;
        public static final int mol_paytogo_clear = 2131361892;
        public static final int mol_paytogo_description = 2131361890;
        public static final int mol_paytogo_msisdn = 2131361891;
        public static final int mol_paytogo_singin = 2131361895;
        public static final int mol_paytogo_submit = 2131361896;
        public static final int mol_phone_loading = 2131361893;
        public static final int mol_phone_num = 2131361894;
        public static final int mol_pin_code = 2131361899;
        public static final int mol_pin_input = 2131361901;
        public static final int mol_point_opertor = 2131361918;
        public static final int mol_progress = 2131361902;
        public static final int mol_selectorList = 2131361927;
        public static final int mol_serial_no = 2131361898;
        public static final int mol_total_money_points = 2131361930;
        public static final int mol_wait_info = 2131361903;
        public static final int mol_wallet_email = 2131361906;
        public static final int mol_wallet_info = 2131361908;
        public static final int mol_wallet_pay = 2131361909;
        public static final int mol_wallet_pays = 2131361926;
        public static final int mol_wallet_pwd = 2131361907;
        public static final int mol_wallet_select_list = 2131361928;
        public static final int mol_wallet_title_line = 2131361905;
        public static final int mol_you_need_points = 2131361921;
        public static final int mol_you_own_points = 2131361922;
    }

    public static final class drawable {
        public static final int mol_btn_back = 2130837612;
        public static final int mol_btn_back_onclick = 2130837613;
        public static final int mol_btn_bg = 2130837614;
        public static final int mol_btn_unable = 2130837615;
        public static final int mol_click_back = 2130837616;
        public static final int mol_edit_bg = 2130837617;
        public static final int mol_folder = 2130837618;
        public static final int mol_go = 2130837619;
        public static final int mol_input_text_clear = 2130837620;
        public static final int mol_logo = 2130837621;
        public static final int mol_p2g = 2130837622;
        public static final int mol_unfolder = 2130837623;
    }

    public static final class dimen {
        public static final int mol_activity_horizontal_margin = 2131099704;
        public static final int mol_activity_vertical_margin = 2131099705;
        public static final int mol_confirm_botton = 2131099735;
        public static final int mol_confirm_text = 2131099726;
        public static final int mol_dialog_width = 2131099706;
        public static final int mol_info_height = 2131099730;
        public static final int mol_input_error_height = 2131099712;
        public static final int mol_item_small_text = 2131099727;
        public static final int mol_item_text = 2131099724;
        public static final int mol_item_text2 = 2131099725;
        public static final int mol_line_distance = 2131099734;
        public static final int mol_line_pad_top = 2131099733;
        public static final int mol_line_padding = 2131099720;
        public static final int mol_line_padding_small = 2131099721;
        public static final int mol_login_pin_height = 2131099710;
        public static final int mol_padding_dialog_width = 2131099707;
        public static final int mol_pagtogo_info = 2131099729;
        public static final int mol_pay_line_height = 2131099718;
        public static final int mol_payment_dialog_height = 2131099716;
        public static final int mol_payment_minute = 2131099714;
        public static final int mol_payment_state = 2131099732;
        public static final int mol_paytogo_dialog = 2131099711;
        public static final int mol_paytogo_info = 2131099715;
        public static final int mol_pb_size = 2131099709;
        public static final int mol_pb_wait_height = 2131099708;
        public static final int mol_select_itme_height = 2131099713;
        public static final int mol_select_wallet_height = 2131099728;
        public static final int mol_title_botton_padding = 2131099719;
        public static final int mol_title_text = 2131099723;
        public static final int mol_title_text_width = 2131099731;
        public static final int mol_wallet_select_dialog_height = 2131099717;
        public static final int mold_padding = 2131099722;
    }

    public static final class color {
        public static final int mol_black = 2131034142;
        public static final int mol_black_1 = 2131034143;
        public static final int mol_gray = 2131034136;
        public static final int mol_gray_1 = 2131034145;
        public static final int mol_input_txtcolor = 2131034141;
        public static final int mol_opertor = 2131034139;
        public static final int mol_pink = 2131034140;
        public static final int mol_red = 2131034138;
        public static final int mol_text_red = 2131034144;
        public static final int mol_white = 2131034137;
    }
}
