package com.belvolix;

public final class R {
    public static final class array {
        public static final int level_array=0x7f080000;
        public static final int lcdturn_item=0x7f080002;
        public static final int menu_item=0x7f080001;
    }
    public static final class attr {
        /**  the refresh interval
         */
        public static final int refresh_interval=0x7f010000;
        /**  the request type
         */
        public static final int request_type=0x7f010001;
        /**  the background color
         */
        public static final int background_color=0x7f010002;
        /**  the name color
         */
        public static final int name_color=0x7f010003;
        /**  the content color
         */
        public static final int content_color=0x7f010004;
        /**  the tips color
         */
        public static final int tips_color=0x7f010005;
        /**  the overlay color
         */
        public static final int overlay_color=0x7f010006;
        /**  the transition
         */
        public static final int transition=0x7f010007;
        /**  the background drawable
         */
        public static final int background_drawable=0x7f010008;
    }
    public static final class color {
        /** Color value for UI transparent areas transparent
 */
        public static final int transparent=0x7f060000;
        public static final int emu_back_color=0x7f060001;
    }
    public static final class drawable {
        public static final int app_icon1=0x7f020000;
        public static final int audio=0x7f020001;
        public static final int bkground=0x7f020002;
        public static final int btbutton=0x7f020003;
        public static final int buhuozhong=0x7f020004;
        public static final int buhuozhong1=0x7f020005;
        public static final int button=0x7f020006;
        public static final int button_a=0x7f020007;
        public static final int button_a_press=0x7f020008;
        public static final int button_b=0x7f020009;
        public static final int button_b_press=0x7f02000a;
        public static final int button_l1=0x7f02000b;
        public static final int button_l1_press=0x7f02000c;
        public static final int button_l2=0x7f02000d;
        public static final int button_l2_press=0x7f02000e;
        public static final int button_p=0x7f02000f;
        public static final int button_r1=0x7f020010;
        public static final int button_r1_press=0x7f020011;
        public static final int button_r2=0x7f020012;
        public static final int button_r2_press=0x7f020013;
        public static final int button_ret=0x7f020014;
        public static final int button_select=0x7f020015;
        public static final int button_select_old=0x7f020016;
        public static final int button_select_press=0x7f020017;
        public static final int button_start=0x7f020018;
        public static final int button_start_press=0x7f020019;
        public static final int button_x=0x7f02001a;
        public static final int button_x_press=0x7f02001b;
        public static final int button_y=0x7f02001c;
        public static final int button_y_press=0x7f02001d;
        public static final int buttonwhite=0x7f02001e;
        public static final int ct2k3sp=0x7f02001f;
        public static final int cthd2003=0x7f020020;
        public static final int default_540=0x7f020021;
        public static final int dpad_down=0x7f020022;
        public static final int dpad_down_left=0x7f020023;
        public static final int dpad_down_right=0x7f020024;
        public static final int dpad_left=0x7f020025;
        public static final int dpad_none=0x7f020026;
        public static final int dpad_right=0x7f020027;
        public static final int dpad_up=0x7f020028;
        public static final int dpad_up_left=0x7f020029;
        public static final int dpad_up_right=0x7f02002a;
        public static final int folder=0x7f02002b;
        public static final int goroot=0x7f02002c;
        public static final int icon=0x7f02002d;
        public static final int icon_list=0x7f02002e;
        public static final int icon_old=0x7f02002f;
        public static final int image=0x7f020030;
        public static final int intro_bg=0x7f020031;
        public static final int kf10thep=0x7f020032;
        public static final int kf2k1pa=0x7f020033;
        public static final int kf2k1pls=0x7f020034;
        public static final int kf2k2mp=0x7f020035;
        public static final int kf2k2mp2=0x7f020036;
        public static final int kf2k2pla=0x7f020037;
        public static final int kf2k2plb=0x7f020038;
        public static final int kf2k2plc=0x7f020039;
        public static final int kf2k2pls=0x7f02003a;
        public static final int kf2k3bl=0x7f02003b;
        public static final int kf2k3bla=0x7f02003c;
        public static final int kf2k3pcb=0x7f02003d;
        public static final int kf2k3pl=0x7f02003e;
        public static final int kf2k3upl=0x7f02003f;
        public static final int kf2k4pls=0x7f020040;
        public static final int kf2k5uni=0x7f020041;
        public static final int kof10th=0x7f020042;
        public static final int kof2000=0x7f020043;
        public static final int kof2000n=0x7f020044;
        public static final int kof2001=0x7f020045;
        public static final int kof2001h=0x7f020046;
        public static final int kof2002=0x7f020047;
        public static final int kof2002b=0x7f020048;
        public static final int kof2003=0x7f020049;
        public static final int kof2003h=0x7f02004a;
        public static final int kof94=0x7f02004b;
        public static final int kof95=0x7f02004c;
        public static final int kof95h=0x7f02004d;
        public static final int kof96=0x7f02004e;
        public static final int kof96ep=0x7f02004f;
        public static final int kof96h=0x7f020050;
        public static final int kof97=0x7f020051;
        public static final int kof97h=0x7f020052;
        public static final int kof97pla=0x7f020053;
        public static final int kof97pls=0x7f020054;
        public static final int kof98=0x7f020055;
        public static final int kof98h=0x7f020056;
        public static final int kof98k=0x7f020057;
        public static final int kof99=0x7f020058;
        public static final int kof99e=0x7f020059;
        public static final int kof99h=0x7f02005a;
        public static final int kof99k=0x7f02005b;
        public static final int kof99p=0x7f02005c;
        public static final int left=0x7f02005d;
        public static final int lefttest=0x7f02005e;
        public static final int login_91=0x7f02005f;
        public static final int login_91_p=0x7f020060;
        public static final int login_91_x=0x7f020061;
        public static final int login_guest=0x7f020062;
        public static final int login_guest_p=0x7f020063;
        public static final int login_guest_x=0x7f020064;
        public static final int login_help=0x7f020065;
        public static final int login_help_p=0x7f020066;
        public static final int login_help_x=0x7f020067;
        public static final int mach_1=0x7f020068;
        public static final int mach_2=0x7f020069;
        public static final int packed=0x7f02006a;
        public static final int progressbar=0x7f02006b;
        public static final int retbutton=0x7f02006c;
        public static final int right=0x7f02006d;
        public static final int stick_down=0x7f02006e;
        public static final int stick_down_left=0x7f02006f;
        public static final int stick_down_right=0x7f020070;
        public static final int stick_inner=0x7f020071;
        public static final int stick_left=0x7f020072;
        public static final int stick_none=0x7f020073;
        public static final int stick_outer=0x7f020074;
        public static final int stick_right=0x7f020075;
        public static final int stick_up=0x7f020076;
        public static final int stick_up_left=0x7f020077;
        public static final int stick_up_right=0x7f020078;
        public static final int sys1=0x7f020079;
        public static final int sys2=0x7f02007a;
        public static final int sys3=0x7f02007b;
        public static final int sys4=0x7f02007c;
        public static final int sysbuttom=0x7f02007d;
        public static final int text=0x7f02007e;
        public static final int title_icon=0x7f02007f;
        public static final int title_icon1=0x7f020080;
        public static final int toastdelay=0x7f020081;
        public static final int uponelevel=0x7f020082;
        public static final int webtext=0x7f020083;
        public static final int wifibutton=0x7f020084;
    }
    public static final class id {
        public static final int AdLinearLayout=0x7f05001b;
        public static final int Button01=0x7f050087;
        public static final int DescIcon1=0x7f050039;
        public static final int DescIcon2=0x7f05003a;
        public static final int Description=0x7f050038;
        public static final int DownloadToast=0x7f050071;
        public static final int EmulatorFrame=0x7f050028;
        public static final int HelpInfoScroll=0x7f05003d;
        public static final int InputView=0x7f05002a;
        public static final int ItemImage=0x7f050030;
        public static final int ItemText=0x7f050031;
        public static final int JczzView=0x7f050029;
        public static final int Left=0x7f050021;
        public static final int ListView=0x7f050081;
        public static final int OffersButton=0x7f05001d;
        public static final int PointsTextView=0x7f05001c;
        public static final int RelativeLayout01=0x7f050032;
        public static final int Right=0x7f050025;
        public static final int RoleAttrText=0x7f050088;
        public static final int abc=0x7f050034;
        public static final int abc1=0x7f050035;
        public static final int abc2=0x7f050036;
        public static final int ad_container=0x7f05000d;
        public static final int appnameid=0x7f050033;
        public static final int autotextview01=0x7f050014;
        public static final int banner_layout=0x7f05000e;
        public static final int blue=0x7f050004;
        public static final int bottom_download=0x7f05003b;
        public static final int bottom_menu1=0x7f050009;
        public static final int bottom_menu2=0x7f05000a;
        public static final int bottom_menu3=0x7f05000b;
        public static final int bottom_return=0x7f05003c;
        public static final int brown=0x7f050005;
        public static final int container=0x7f05000c;
        public static final int detail=0x7f050075;
        public static final int detail_content=0x7f050076;
        public static final int detail_description=0x7f05007d;
        public static final int detail_downButton1=0x7f05007c;
        public static final int detail_filesize=0x7f05007a;
        public static final int detail_icon=0x7f050077;
        public static final int detail_image1=0x7f05007e;
        public static final int detail_image2=0x7f05007f;
        public static final int detail_points=0x7f05007b;
        public static final int detail_title=0x7f050078;
        public static final int detail_version=0x7f050079;
        public static final int diyAdListButton=0x7f05001f;
        public static final int down_prompt=0x7f050037;
        public static final int downloadprogressbar=0x7f050073;
        public static final int downloadtext=0x7f050074;
        public static final int downloadtoast=0x7f050072;
        public static final int fade=0x7f050002;
        public static final int fileLength=0x7f050083;
        public static final int fps=0x7f05002b;
        public static final int gamestartid=0x7f050080;
        public static final int gridview=0x7f050026;
        public static final int gridview1=0x7f05002c;
        public static final int gridview_mystore=0x7f050008;
        public static final int gridviewflash=0x7f050013;
        public static final int hasDown=0x7f050082;
        public static final int help1_description=0x7f050046;
        public static final int help2_description=0x7f050049;
        public static final int help3_description=0x7f05004c;
        public static final int help4_description=0x7f05004f;
        public static final int help5_description=0x7f050052;
        public static final int helptext=0x7f05003e;
        public static final int hyperspace=0x7f050003;
        public static final int imagesearchbtn1=0x7f050015;
        public static final int imagesearchbtn2=0x7f050016;
        public static final int imageview=0x7f050069;
        public static final int img=0x7f050066;
        public static final int linearLayout=0x7f050018;
        public static final int listdemo=0x7f050068;
        public static final int llToast=0x7f05006e;
        public static final int llToastContent=0x7f05006f;
        public static final int make_money=0x7f050010;
        public static final int menu1=0x7f050022;
        public static final int menu2=0x7f050023;
        public static final int menu3=0x7f050024;
        public static final int miniAdLinearLayout=0x7f050019;
        public static final int miniTextView=0x7f05001a;
        public static final int moreAppsButton=0x7f050020;
        public static final int myapp_bottom_menu1=0x7f05002d;
        public static final int myapp_bottom_menu2=0x7f05002e;
        public static final int myapp_bottom_menu3=0x7f05002f;
        public static final int orange=0x7f050006;
        public static final int percent=0x7f050085;
        public static final int pink=0x7f050007;
        public static final int popAdButton=0x7f05001e;
        public static final int progress1=0x7f050012;
        public static final int progressbar_updown=0x7f050086;
        public static final int pushleft=0x7f050001;
        public static final int pushup=0x7f050000;
        public static final int show_msg=0x7f05000f;
        public static final int speed=0x7f050084;
        public static final int switch_button=0x7f050027;
        public static final int switch_button1=0x7f05006b;
        public static final int sys_help1_ok=0x7f050047;
        public static final int sys_help1_return=0x7f050048;
        public static final int sys_help2_ok=0x7f05004a;
        public static final int sys_help2_return=0x7f05004b;
        public static final int sys_help3_ok=0x7f05004d;
        public static final int sys_help3_return=0x7f05004e;
        public static final int sys_help4_ok=0x7f050050;
        public static final int sys_help4_return=0x7f050051;
        public static final int sys_help5_ok=0x7f050053;
        public static final int sys_help5_return=0x7f050054;
        public static final int sys_help_item1=0x7f05003f;
        public static final int sys_help_item2=0x7f050040;
        public static final int sys_help_item3=0x7f050041;
        public static final int sys_help_item4=0x7f050042;
        public static final int sys_help_item5=0x7f050043;
        public static final int sys_help_ok=0x7f050044;
        public static final int sys_help_return=0x7f050045;
        public static final int sys_setup1_ok=0x7f05005c;
        public static final int sys_setup1_radio1=0x7f05005a;
        public static final int sys_setup1_radio2=0x7f05005b;
        public static final int sys_setup1_return=0x7f05005d;
        public static final int sys_setup2_ok=0x7f050060;
        public static final int sys_setup2_radio1=0x7f05005e;
        public static final int sys_setup2_radio2=0x7f05005f;
        public static final int sys_setup2_return=0x7f050061;
        public static final int sys_setup3_ok=0x7f050064;
        public static final int sys_setup3_radio1=0x7f050062;
        public static final int sys_setup3_radio2=0x7f050063;
        public static final int sys_setup3_return=0x7f050065;
        public static final int sys_setup_item1=0x7f050055;
        public static final int sys_setup_item2=0x7f050056;
        public static final int sys_setup_item3=0x7f050057;
        public static final int sys_setup_ok=0x7f050058;
        public static final int sys_setup_return=0x7f050059;
        public static final int test_install_iava=0x7f05006c;
        public static final int test_run_iava=0x7f05006d;
        public static final int text=0x7f05006a;
        public static final int text_view=0x7f050017;
        public static final int topTextView=0x7f050067;
        public static final int widget108=0x7f050070;
        public static final int wifidirectbutton=0x7f050011;
    }
    public static final class layout {
        public static final int app_store=0x7f030000;
        public static final int btselect=0x7f030001;
        public static final int client_socket=0x7f030002;
        public static final int dianjin_show_app_layout=0x7f030003;
        public static final int discovery=0x7f030004;
        public static final int down_in=0x7f030005;
        public static final int down_out=0x7f030006;
        public static final int duizhan_sel_sprite=0x7f030007;
        public static final int duzhan_sel=0x7f030008;
        public static final int file_row=0x7f030009;
        public static final int first=0x7f03000a;
        public static final int flash=0x7f03000b;
        public static final int help_text=0x7f03000c;
        public static final int input=0x7f03000d;
        public static final int key_set=0x7f03000e;
        public static final int list_item=0x7f03000f;
        public static final int list_item1=0x7f030010;
        public static final int login=0x7f030011;
        public static final int login_dianjin=0x7f030012;
        public static final int main=0x7f030013;
        public static final int my_app=0x7f030014;
        public static final int night_item=0x7f030015;
        public static final int push_left_in=0x7f030016;
        public static final int push_left_out=0x7f030017;
        public static final int push_right_in=0x7f030018;
        public static final int push_right_out=0x7f030019;
        public static final int reader=0x7f03001a;
        public static final int role_info=0x7f03001b;
        public static final int select_joy=0x7f03001c;
        public static final int server_socket=0x7f03001d;
        public static final int sys_help=0x7f03001e;
        public static final int sys_help_1=0x7f03001f;
        public static final int sys_help_2=0x7f030020;
        public static final int sys_help_3=0x7f030021;
        public static final int sys_help_4=0x7f030022;
        public static final int sys_help_5=0x7f030023;
        public static final int sys_setup=0x7f030024;
        public static final int sys_setup_1=0x7f030025;
        public static final int sys_setup_2=0x7f030026;
        public static final int sys_setup_3=0x7f030027;
        public static final int system_list_filerow=0x7f030028;
        public static final int system_listview=0x7f030029;
        public static final int testbitmap=0x7f03002a;
        public static final int title=0x7f03002b;
        public static final int title_myapp=0x7f03002c;
        public static final int toast_delay=0x7f03002d;
        public static final int toast_download=0x7f03002e;
        public static final int up_in=0x7f03002f;
        public static final int up_out=0x7f030030;
        public static final int wanpu_detail=0x7f030031;
        public static final int wanpu_main=0x7f030032;
        public static final int wifi_client=0x7f030033;
        public static final int wifi_client_direct=0x7f030034;
        public static final int wifi_main=0x7f030035;
        public static final int wifi_menu=0x7f030036;
        public static final int wifi_rcvfile=0x7f030037;
        public static final int wifi_sendfile=0x7f030038;
        public static final int wifi_server=0x7f030039;
        public static final int wifi_test=0x7f03003a;
        public static final int wifidirect_info=0x7f03003b;
        public static final int zoomin=0x7f03003c;
        public static final int zoomout=0x7f03003d;
    }
    public static final class raw {
        public static final int controller_jczz=0x7f040000;
        public static final int cotroller_jczz1=0x7f040001;
    }
    public static final class string {
        public static final int appOfferList=0x7f07002b;
        public static final int app_name=0x7f070001;
        public static final int awardPoints=0x7f07002d;
        public static final int award_resume_help=0x7f070023;
        public static final int back=0x7f07001d;
        public static final int checkUpdate=0x7f070032;
        public static final int client_name=0x7f070007;
        public static final int connet_wait=0x7f070008;
        public static final int continue_game=0x7f070014;
        public static final int current_dir=0x7f07001f;
        public static final int developer=0x7f070019;
        public static final int diyAd=0x7f070030;
        public static final int diyAdList=0x7f070031;
        public static final int email_context=0x7f07001c;
        public static final int email_name=0x7f07001a;
        public static final int exit_game=0x7f070013;
        public static final int feedback=0x7f07002e;
        public static final int gameOfferList=0x7f07002a;
        public static final int hello=0x7f070000;
        public static final int helpstr=0x7f070003;
        public static final int helptitle=0x7f070002;
        public static final int high_score=0x7f070015;
        public static final int introdution_share_dir=0x7f070026;
        public static final int introdution_share_file=0x7f070027;
        public static final int keySetTitle=0x7f070005;
        public static final int logout=0x7f07000f;
        public static final int lose_count=0x7f070018;
        public static final int moreApps=0x7f07002f;
        public static final int nick_name=0x7f070009;
        public static final int nick_name_default=0x7f07000a;
        public static final int offerList=0x7f070028;
        public static final int point=0x7f07000d;
        public static final int popAd=0x7f070029;
        public static final int room_list=0x7f070010;
        public static final int server_name=0x7f070006;
        public static final int set_success=0x7f070004;
        public static final int sex=0x7f07000b;
        public static final int sex_default=0x7f07000c;
        public static final int sfall_game_help=0x7f070020;
        public static final int sfall_game_help_old=0x7f070021;
        public static final int sfall_key_help=0x7f070022;
        public static final int spendPoints=0x7f07002c;
        public static final int standings=0x7f07000e;
        public static final int total_score=0x7f070016;
        public static final int up_one_level=0x7f07001e;
        public static final int user_name=0x7f070012;
        public static final int weibo=0x7f07001b;
        public static final int wifi_battle=0x7f070011;
        public static final int wifi_direct_help=0x7f070024;
        public static final int wifi_direct_sendfile_help=0x7f070025;
        public static final int win_count=0x7f070017;
    }
    public static final class style {
        public static final int CustomWindowTitleBackground=0x7f090000;
        public static final int Transparent=0x7f090002;
        public static final int activityTitlebar=0x7f090001;
    }
    public static final class styleable {
        /** Attributes that can be used with a offerBanner.
           @see #offerBanner_background_color
           @see #offerBanner_background_drawable
           @see #offerBanner_content_color
           @see #offerBanner_name_color
           @see #offerBanner_overlay_color
           @see #offerBanner_refresh_interval
           @see #offerBanner_request_type
           @see #offerBanner_tips_color
           @see #offerBanner_transition
         */
        public static final int[] offerBanner = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008
        };
        /**
          <p>This symbol is the offset where the {@link com.belvolix.R.attr#background_color}
          attribute's value can be found in the {@link #offerBanner} array.
          @attr name com.belvolix:background_color
        */
        public static final int offerBanner_background_color = 2;
        /**
          <p>This symbol is the offset where the {@link com.belvolix.R.attr#background_drawable}
          attribute's value can be found in the {@link #offerBanner} array.
          @attr name com.belvolix:background_drawable
        */
        public static final int offerBanner_background_drawable = 8;
        /**
          <p>This symbol is the offset where the {@link com.belvolix.R.attr#content_color}
          attribute's value can be found in the {@link #offerBanner} array.
          @attr name com.belvolix:content_color
        */
        public static final int offerBanner_content_color = 4;
        /**
          <p>This symbol is the offset where the {@link com.belvolix.R.attr#name_color}
          attribute's value can be found in the {@link #offerBanner} array.
          @attr name com.belvolix:name_color
        */
        public static final int offerBanner_name_color = 3;
        /**
          <p>This symbol is the offset where the {@link com.belvolix.R.attr#overlay_color}
          attribute's value can be found in the {@link #offerBanner} array.
          @attr name com.belvolix:overlay_color
        */
        public static final int offerBanner_overlay_color = 6;
        /**
          <p>This symbol is the offset where the {@link com.belvolix.R.attr#refresh_interval}
          attribute's value can be found in the {@link #offerBanner} array.
          @attr name com.belvolix:refresh_interval
        */
        public static final int offerBanner_refresh_interval = 0;
        /**
          <p>This symbol is the offset where the {@link com.belvolix.R.attr#request_type}
          attribute's value can be found in the {@link #offerBanner} array.
          @attr name com.belvolix:request_type
        */
        public static final int offerBanner_request_type = 1;
        /**
          <p>This symbol is the offset where the {@link com.belvolix.R.attr#tips_color}
          attribute's value can be found in the {@link #offerBanner} array.
          @attr name com.belvolix:tips_color
        */
        public static final int offerBanner_tips_color = 5;
        /**
          <p>This symbol is the offset where the {@link com.belvolix.R.attr#transition}
          attribute's value can be found in the {@link #offerBanner} array.
          @attr name com.belvolix:transition
        */
        public static final int offerBanner_transition = 7;
    };
}
