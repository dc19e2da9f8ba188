package com.velrofen.ximi;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int ximi_anim_bottom_in=0x7f040002;
        public static final int ximi_anim_bottom_out=0x7f040003;
        public static final int ximi_anim_in_from_right=0x7f040004;
        public static final int ximi_anim_out_to_right=0x7f040005;
        public static final int ximi_anim_top_in=0x7f040006;
        public static final int ximi_anim_top_out=0x7f040007;
    }
    public static final class color {
        public static final int colorAccent=0x7f070041;
        public static final int colorBlack=0x7f070048;
        public static final int colorBlackTransparent=0x7f070049;
        public static final int colorBlueBtn=0x7f070045;
        public static final int colorBlueBtnHighlight=0x7f070046;
        public static final int colorDarkgray=0x7f070040;
        public static final int colorGray=0x7f070044;
        public static final int colorGray2=0x7f07004a;
        public static final int colorGray3=0x7f07004b;
        public static final int colorPrimary=0x7f070042;
        public static final int colorPrimaryDark=0x7f070043;
        public static final int colorRed=0x7f070047;
        public static final int colorWhite=0x7f07003f;
        public static final int transparent=0x7f07004c;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080004;
    }
    public static final class drawable {
        public static final int pg_icon=0x7f020006;
        public static final int ximi_back=0x7f02005e;
        public static final int ximi_blue_button_selector=0x7f02005f;
        public static final int ximi_check_box_xy=0x7f020060;
        public static final int ximi_check_xy_1=0x7f020061;
        public static final int ximi_check_xy_2=0x7f020062;
        public static final int ximi_close=0x7f020063;
        public static final int ximi_figure=0x7f020064;
        public static final int ximi_gray_radius=0x7f020065;
        public static final int ximi_loading=0x7f020066;
        public static final int ximi_logo=0x7f020067;
        public static final int ximi_logo_2=0x7f020068;
        public static final int ximi_logo_3=0x7f020069;
        public static final int ximi_panel_account=0x7f02006a;
        public static final int ximi_panel_bg=0x7f02006b;
        public static final int ximi_panel_service=0x7f02006c;
        public static final int ximi_phone=0x7f02006d;
        public static final int ximi_qq=0x7f02006e;
        public static final int ximi_radius=0x7f02006f;
        public static final int ximi_red_radius=0x7f020070;
        public static final int ximi_refresh=0x7f020071;
        public static final int ximi_share_qq=0x7f020072;
        public static final int ximi_share_wechat=0x7f020073;
        public static final int ximi_share_wechat_friend=0x7f020074;
        public static final int ximi_to=0x7f020075;
        public static final int ximi_to_left=0x7f020076;
        public static final int ximi_waiting=0x7f020077;
        public static final int ximi_wechat=0x7f020078;
    }
    public static final class id {
        public static final int ximi_bg=0x7f0b0098;
        public static final int ximi_btn_account=0x7f0b009b;
        public static final int ximi_btn_agree_xy=0x7f0b00b4;
        public static final int ximi_btn_cancel=0x7f0b00bf;
        public static final int ximi_btn_change=0x7f0b009e;
        public static final int ximi_btn_change_account=0x7f0b008f;
        public static final int ximi_btn_close=0x7f0b007f;
        public static final int ximi_btn_float_panel=0x7f0b00b1;
        public static final int ximi_btn_forget_password=0x7f0b0089;
        public static final int ximi_btn_go_register=0x7f0b00a9;
        public static final int ximi_btn_kefu=0x7f0b009c;
        public static final int ximi_btn_kf=0x7f0b00b0;
        public static final int ximi_btn_login=0x7f0b00a8;
        public static final int ximi_btn_logout=0x7f0b00af;
        public static final int ximi_btn_ok=0x7f0b0085;
        public static final int ximi_btn_phone=0x7f0b00ad;
        public static final int ximi_btn_phone_code=0x7f0b0084;
        public static final int ximi_btn_qq=0x7f0b00ac;
        public static final int ximi_btn_refresh=0x7f0b00a1;
        public static final int ximi_btn_register=0x7f0b00b3;
        public static final int ximi_btn_ret=0x7f0b007d;
        public static final int ximi_btn_share=0x7f0b00b2;
        public static final int ximi_btn_update=0x7f0b00c0;
        public static final int ximi_btn_wechat=0x7f0b00ab;
        public static final int ximi_btn_wechat_friend=0x7f0b00ba;
        public static final int ximi_btn_xy=0x7f0b00b5;
        public static final int ximi_cancel=0x7f0b00bb;
        public static final int ximi_edit_new_password=0x7f0b0087;
        public static final int ximi_edit_new_password_repeat=0x7f0b0088;
        public static final int ximi_edit_old_password=0x7f0b0086;
        public static final int ximi_edit_passport=0x7f0b00a5;
        public static final int ximi_edit_password=0x7f0b008b;
        public static final int ximi_edit_phone=0x7f0b0082;
        public static final int ximi_edit_phone_code=0x7f0b0083;
        public static final int ximi_figure=0x7f0b008c;
        public static final int ximi_float_btn=0x7f0b009d;
        public static final int ximi_init_layout=0x7f0b009f;
        public static final int ximi_init_text=0x7f0b00a0;
        public static final int ximi_layout_account_about=0x7f0b0097;
        public static final int ximi_layout_account_password=0x7f0b0095;
        public static final int ximi_layout_account_phone=0x7f0b0090;
        public static final int ximi_layout_account_qq=0x7f0b0093;
        public static final int ximi_layout_account_wechat=0x7f0b0091;
        public static final int ximi_layout_phone_code=0x7f0b00a7;
        public static final int ximi_layout_phone_password=0x7f0b00a6;
        public static final int ximi_layout_ret=0x7f0b007e;
        public static final int ximi_logo=0x7f0b0080;
        public static final int ximi_other_login=0x7f0b00aa;
        public static final int ximi_panel=0x7f0b0099;
        public static final int ximi_share=0x7f0b00b6;
        public static final int ximi_share_platforms=0x7f0b00b8;
        public static final int ximi_text_id=0x7f0b008e;
        public static final int ximi_text_msg=0x7f0b0081;
        public static final int ximi_text_passport=0x7f0b008d;
        public static final int ximi_text_password=0x7f0b0096;
        public static final int ximi_text_phone=0x7f0b008a;
        public static final int ximi_text_plaform_wechat=0x7f0b00b9;
        public static final int ximi_text_qq=0x7f0b0094;
        public static final int ximi_text_share_platform=0x7f0b00b7;
        public static final int ximi_text_update_msg=0x7f0b00be;
        public static final int ximi_text_version=0x7f0b007c;
        public static final int ximi_text_wechat=0x7f0b0092;
        public static final int ximi_text_welcome=0x7f0b00bd;
        public static final int ximi_top=0x7f0b00bc;
        public static final int ximi_user_info=0x7f0b00ae;
        public static final int ximi_webview_kf=0x7f0b00a2;
        public static final int ximi_webview_xy=0x7f0b00c1;
        public static final int ximi_imageView = 0x7f0b009a;
        public static final int xm_progress_loading=0x7f0b00a3;
        public static final int xm_text_loading=0x7f0b00a4;
    }
    public static final class layout {
        public static final int ximi_layout_account_about=0x7f03001e;
        public static final int ximi_layout_account_bind_phone=0x7f03001f;
        public static final int ximi_layout_account_change_password=0x7f030020;
        public static final int ximi_layout_account_forget_password=0x7f030021;
        public static final int ximi_layout_account_main=0x7f030022;
        public static final int ximi_layout_account_set_password=0x7f030023;
        public static final int ximi_layout_float_panel=0x7f030024;
        public static final int ximi_layout_forget_password=0x7f030025;
        public static final int ximi_layout_init=0x7f030026;
        public static final int ximi_layout_kf=0x7f030027;
        public static final int ximi_layout_loading=0x7f030028;
        public static final int ximi_layout_login=0x7f030029;
        public static final int ximi_layout_main=0x7f03002a;
        public static final int ximi_layout_register=0x7f03002b;
        public static final int ximi_layout_share=0x7f03002c;
        public static final int ximi_layout_top_alert=0x7f03002d;
        public static final int ximi_layout_update=0x7f03002e;
        public static final int ximi_layout_xy=0x7f03002f;
    }
    public static final class string {
        public static final int xi_app_name=0x7f0a0049;
        public static final int ximi_agree=0x7f0a005b;
        public static final int ximi_auto_login=0x7f0a0066;
        public static final int ximi_change=0x7f0a006f;
        public static final int ximi_change_ok=0x7f0a0054;
        public static final int ximi_change_password_success=0x7f0a0074;
        public static final int ximi_click_to_register=0x7f0a0058;
        public static final int ximi_default_error=0x7f0a004a;
        public static final int ximi_forget_password=0x7f0a0056;
        public static final int ximi_get_verify_code=0x7f0a0051;
        public static final int ximi_go_update=0x7f0a006b;
        public static final int ximi_id=0x7f0a0070;
        public static final int ximi_init=0x7f0a0064;
        public static final int ximi_init_fail=0x7f0a0065;
        public static final int ximi_input_new_password=0x7f0a005a;
        public static final int ximi_input_password=0x7f0a004e;
        public static final int ximi_input_phone_number=0x7f0a004c;
        public static final int ximi_input_verify_code=0x7f0a0050;
        public static final int ximi_later=0x7f0a006a;
        public static final int ximi_loading=0x7f0a005e;
        public static final int ximi_login=0x7f0a0052;
        public static final int ximi_logined=0x7f0a0067;
        public static final int ximi_new_password=0x7f0a0059;
        public static final int ximi_new_password_cant_same_as_old_password=0x7f0a0071;
        public static final int ximi_no_account=0x7f0a0057;
        public static final int ximi_not_agree_xy=0x7f0a0061;
        public static final int ximi_not_bind=0x7f0a006d;
        public static final int ximi_not_logined=0x7f0a0068;
        public static final int ximi_ok=0x7f0a0055;
        public static final int ximi_password=0x7f0a004d;
        public static final int ximi_password_cant_empty=0x7f0a0073;
        public static final int ximi_password_invalid=0x7f0a0062;
        public static final int ximi_password_not_same=0x7f0a0072;
        public static final int ximi_phone_code_invalid=0x7f0a0060;
        public static final int ximi_phone_invalid=0x7f0a005f;
        public static final int ximi_phone_number=0x7f0a004b;
        public static final int ximi_qq_error=0x7f0a005d;
        public static final int ximi_register=0x7f0a0053;
        public static final int ximi_send_sms_to_phone=0x7f0a006c;
        public static final int ximi_set=0x7f0a006e;
        public static final int ximi_set_password_success=0x7f0a0075;
        public static final int ximi_update_ask=0x7f0a0069;
        public static final int ximi_verify_code=0x7f0a004f;
        public static final int ximi_welcome=0x7f0a0063;
        public static final int ximi_xy=0x7f0a005c;
    }
    public static final class style {
        public static final int ximi_activity=0x7f060010;
        public static final int ximi_dialog=0x7f06000f;
        public static final int ximi_loading_dialog=0x7f060012;
        public static final int ximi_panel=0x7f060011;
    }
}
