package com.melnovex.android.hilti;

public final class R {
    public static final class anim {
        public static final int extend_content_scroller=0x7f040000;
        public static final int fade_in=0x7f040001;
        public static final int fade_out=0x7f040002;
        public static final int pie_chart_shrink=0x7f040003;
        public static final int shrink_menu=0x7f040004;
        public static final int slide_in_up=0x7f040005;
        public static final int slide_in_x_left=0x7f040006;
        public static final int slide_in_x_right=0x7f040007;
        public static final int slide_out_down=0x7f040008;
        public static final int slide_out_x_left=0x7f040009;
        public static final int slide_out_x_right=0x7f04000a;
        public static final int translate_icon=0x7f04000b;
        public static final int unzipping_grow=0x7f04000c;
        public static final int unzipping_shrink=0x7f04000d;
        public static final int unzipping_spinner_spin=0x7f04000e;
    }
    public static final class attr {
    }
    public static final class bool {
        /**  Toggles between Tablet mode and Handset mode 
         */
        public static final int is_tablet=0x7f060000;
        public static final int disable_content_scroller=0x7f060001;
        public static final int use_branded_library=0x7f060002;
        public static final int amazon_tvm_use_ssl=0x7f060005;
        public static final int showRestrictedContentOptions=0x7f060006;
        public static final int allow_fullscreen_video=0x7f060007;
        public static final int has_login=0x7f060003;
        /**  Ignore subscription information from API 
         */
        public static final int ignore_subscriptions=0x7f060004;
        public static final int show_issue_prices=0x7f060008;
        public static final int use_hardware_acceleration_webview=0x7f060009;
        public static final int login_dialog_has_reset_password=0x7f06000a;
    }
    public static final class color {
        public static final int action__bar_background=0x7f070000;
        public static final int button_pressed_colour=0x7f070001;
        public static final int black=0x7f070002;
        public static final int red=0x7f070003;
        public static final int tordario_grey=0x7f070004;
        public static final int white=0x7f070005;
        public static final int transparent_red=0x7f070006;
        public static final int tordario_grey_transparent=0x7f070007;
        public static final int transparent=0x7f070009;
        public static final int tordario_content_scroller_tint=0x7f070008;
        public static final int transparent_black=0x7f07000a;
        public static final int light_grey=0x7f07000b;
        public static final int divider_grey=0x7f07000c;
        public static final int content_divider_grey=0x7f07000d;
        public static final int vertical_content_divider=0x7f07000e;
        public static final int content_scroller_button_highlight=0x7f07000f;
        public static final int no_bookmark_font_colour=0x7f070010;
        public static final int prospectus_background=0x7f070012;
        public static final int contents_scroller_menu_background=0x7f070011;
        public static final int link_highlight_color=0x7f070013;
        public static final int primarycolor=0x7f070014;
        public static final int secondarycolor=0x7f070015;
        public static final int fontcolor=0x7f070016;
        public static final int backgroundcolor=0x7f070017;
        public static final int mylibraryemptyviewcolor=0x7f070018;
        public static final int mylibraryemptytextcolor=0x7f070019;
        public static final int toolbar=0x7f07001a;
        public static final int toolbartext=0x7f07001b;
        public static final int toolbarhighlightedoption=0x7f07001c;
        public static final int toolbarhighlightedtext=0x7f07001d;
        public static final int toolbarselector=0x7f07001e;
        public static final int progressIndicatorColour=0x7f07001f;
        public static final int progressIndicatorTint=0x7f070020;
        public static final int progressPieSpinnerColour=0x7f070021;
        public static final int unzippingSpinnerColour=0x7f070022;
        /**  Settings 
         */
        public static final int settingsmenubackgroundcolor=0x7f070023;
        public static final int settingsdetailbackgroundcolor=0x7f070024;
        public static final int settingsfontcolor=0x7f070025;
        public static final int settingshighlight=0x7f070026;
        public static final int settingshighlighttext=0x7f070027;
        public static final int settingsSubscribeBackground=0x7f070028;
        public static final int settingsSubscribeText=0x7f070029;
        public static final int settingsSubscribeButton=0x7f07002a;
        public static final int settingsSubscribeButtonText=0x7f07002b;
        /**  Login Dialog 
         */
        public static final int loginDialogBackgroundColour=0x7f07002c;
        public static final int loginDialogTextColour=0x7f07002d;
        public static final int loginDialogHintTextColour=0x7f07002e;
        public static final int loginDialogEditTextBorderColour=0x7f07002f;
        public static final int loginDialogLoginButton=0x7f070030;
        public static final int loginDialogLoginButtonText=0x7f070031;
        public static final int loginDialogCancelButton=0x7f070032;
        public static final int loginDialogCancelButtonText=0x7f070033;
        /**  Preview Dialog 
         */
        public static final int previewDialogBackgroundColour=0x7f070034;
        public static final int previewDialogTitleColour=0x7f070035;
        public static final int previewDialogDescriptionColour=0x7f070036;
        public static final int previewDialogPreviewScrollableBackground=0x7f070037;
        public static final int previewDialogLoginButton=0x7f070038;
        public static final int previewDialogLoginButtonText=0x7f070039;
        public static final int previewDialogBuyButton=0x7f07003a;
        public static final int previewDialogBuyButtonText=0x7f07003b;
        public static final int previewDialogSubscribeButton=0x7f07003c;
        public static final int previewDialogSubscribeButtonText=0x7f07003d;
        public static final int previewDialogToolbar=0x7f07003e;
        public static final int previewDialogToolbarBackButtonText=0x7f07003f;
        public static final int previewDialogToolbarTitle=0x7f070040;
        /**  Branded Library 
         */
        public static final int buttoncolor=0x7f070041;
        public static final int buttontextcolor=0x7f070042;
        public static final int previewbutton=0x7f070043;
        public static final int previewbuttontext=0x7f070044;
        public static final int restrictedview=0x7f070045;
        public static final int restrictedviewtext=0x7f070046;
        public static final int downloadbutton=0x7f070047;
        public static final int downloadbuttontext=0x7f070048;
        public static final int resumebutton=0x7f070049;
        public static final int resumebuttontext=0x7f07004a;
        public static final int viewbutton=0x7f07004d;
        public static final int viewbuttontext=0x7f07004e;
        public static final int archivebutton=0x7f07004f;
        public static final int archivebuttontext=0x7f070050;
        public static final int libraryinfoview=0x7f07004b;
        public static final int libraryinfotextcolor=0x7f07004c;
        public static final int infobuttontint=0x7f070051;
        public static final int infobuttonbackground=0x7f070052;
        public static final int infobuttonlefttriangle=0x7f070053;
        public static final int infoclosetextcolor=0x7f070054;
        public static final int issuedescriptiontint=0x7f070055;
        public static final int issuedescriptiontextcolor=0x7f070056;
        public static final int issuetitlebackground=0x7f070057;
        public static final int issuetitletextcolor=0x7f070058;
        public static final int navigation_tab_text_selector=0x7f070059;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f0c0000;
        public static final int activity_vertical_margin=0x7f0c0001;
    }
    public static final class drawable {
        public static final int all_pages=0x7f020000;
        public static final int background=0x7f020001;
        public static final int bookmark=0x7f020002;
        public static final int bookmark_page_ic=0x7f020003;
        public static final int content_scroller_menu_button=0x7f020004;
        public static final int contents_list=0x7f020005;
        public static final int tordario_loading=0x7f020006;
        public static final int tordario_loading_1=0x7f020007;
        public static final int tordario_loading_10=0x7f020008;
        public static final int tordario_loading_11=0x7f020009;
        public static final int tordario_loading_12=0x7f02000a;
        public static final int tordario_loading_13=0x7f02000b;
        public static final int tordario_loading_14=0x7f02000c;
        public static final int tordario_loading_15=0x7f02000d;
        public static final int tordario_loading_16=0x7f02000e;
        public static final int tordario_loading_17=0x7f02000f;
        public static final int tordario_loading_2=0x7f020010;
        public static final int tordario_loading_3=0x7f020011;
        public static final int tordario_loading_4=0x7f020012;
        public static final int tordario_loading_5=0x7f020013;
        public static final int tordario_loading_6=0x7f020014;
        public static final int tordario_loading_7=0x7f020015;
        public static final int tordario_loading_8=0x7f020016;
        public static final int tordario_loading_9=0x7f020017;
        public static final int dummyimage=0x7f020018;
        public static final int ic_action_bar_logo=0x7f020019;
        public static final int ic_info_button=0x7f02001a;
        public static final int ic_launcher=0x7f02001b;
        public static final int ic_media_fullscreen_shrink=0x7f02001c;
        public static final int ic_media_fullscreen_stretch=0x7f02001d;
        public static final int ic_media_pause=0x7f02001e;
        public static final int ic_media_play=0x7f02001f;
        public static final int ic_menu_info=0x7f020020;
        public static final int ic_web_back=0x7f020021;
        public static final int ic_web_back_unactive=0x7f020022;
        public static final int ic_web_cancel=0x7f020023;
        public static final int ic_web_forward=0x7f020024;
        public static final int ic_web_forward_unactive=0x7f020025;
        public static final int ic_web_refresh=0x7f020026;
        public static final int ic_web_unactive_cancel=0x7f020027;
        public static final int login_dialog_banner=0x7f020028;
        public static final int mylibrary_empty_issue=0x7f020029;
        public static final int mylibrary_empty_tablet=0x7f02002a;
        public static final int navigation_tab_selected=0x7f02002b;
        public static final int navigation_tab_selector=0x7f02002c;
        public static final int no_bookmarks_icon=0x7f02002d;
        public static final int preview_thumb_placeholder=0x7f02002e;
        public static final int reveal=0x7f02002f;
        public static final int settings_subscribe_banner_landscape=0x7f020030;
        public static final int settings_subscribe_banner_portrait=0x7f020031;
        public static final int subscribe_banner_landscape=0x7f020032;
        public static final int subscribe_banner_portrait=0x7f020033;
        public static final int thumb_placeholder=0x7f020034;
        public static final int unbookmark_page_ic=0x7f020035;
    }
    public static final class fraction {
        public static final int mylibraryemptyviewopacity=0x7f0a0000;
        public static final int progressIndicatorAlpha=0x7f0a0001;
        public static final int progressPieSpinnerAlpha=0x7f0a0002;
        public static final int unzippingSpinnerAlpha=0x7f0a0003;
    }
    public static final class id {
        public static final int viewPager=0x7f0d0000;
        public static final int verticalViewPager=0x7f0d0001;
        public static final int expandActivitiesButton=0x7f0d0002;
        public static final int abText=0x7f0d0003;
        public static final int libraryAnchor=0x7f0d0004;
        public static final int libraryGrid=0x7f0d0005;
        public static final int issueViewLoadingGraphic=0x7f0d0006;
        public static final int issueViewPagerFragment=0x7f0d0007;
        public static final int contentScrollerFragment=0x7f0d0009;
        public static final int contentScrollerGreyLayer=0x7f0d0008;
        public static final int brandedLibraryWebView=0x7f0d000b;
        public static final int fullscreenVideoFragment=0x7f0d000a;
        public static final int noBookmarksDisplayMessage=0x7f0d000c;
        public static final int noBookmarksText=0x7f0d000d;
        public static final int contentScrollerItemContainer=0x7f0d000e;
        public static final int contentScrollerItemThumb=0x7f0d000f;
        public static final int contentScrollerText=0x7f0d0010;
        public static final int zoomableDoublePageLinearLayout=0x7f0d0011;
        public static final int pageOne=0x7f0d0012;
        public static final int pageTwo=0x7f0d0013;
        public static final int contentScrollerMenu=0x7f0d0014;
        public static final int buttonsContainer=0x7f0d0016;
        public static final int verticalContentScrollerDivider=0x7f0d0015;
        public static final int allPagesButton=0x7f0d0018;
        public static final int allPagesContainer=0x7f0d0017;
        public static final int allPagesIcon=0x7f0d0019;
        public static final int allPagesSelectorBar=0x7f0d001a;
        public static final int contentsContainer=0x7f0d001b;
        public static final int contentsPagesButton=0x7f0d001c;
        public static final int contentsPagesIcon=0x7f0d001d;
        public static final int contentsPagesSelectorBar=0x7f0d001e;
        public static final int bookmarkContainer=0x7f0d001f;
        public static final int bookmarkButton=0x7f0d0020;
        public static final int bookmarkPagesIcon=0x7f0d0021;
        public static final int bookmarkedPagesSelectorBar=0x7f0d0022;
        public static final int contentScroller=0x7f0d0023;
        public static final int horizlistView=0x7f0d0024;
        public static final int buttonContainer=0x7f0d0025;
        public static final int allPagesText=0x7f0d0026;
        public static final int contentsPagesText=0x7f0d0027;
        public static final int bookmarkPagesText=0x7f0d0028;
        public static final int pageViewLayout=0x7f0d0029;
        public static final int htmlVideoLayout=0x7f0d002b;
        public static final int progressSpinner=0x7f0d002a;
        public static final int parentContainerWebView=0x7f0d002c;
        public static final int webPageView=0x7f0d002d;
        public static final int fullscreenView=0x7f0d002e;
        public static final int issueThumb=0x7f0d002f;
        public static final int progressTintView=0x7f0d0030;
        public static final int progressPieChartView=0x7f0d0031;
        public static final int unzippingProgressBar=0x7f0d0032;
        public static final int issueDescriptionScrollView=0x7f0d0033;
        public static final int issueDescriptionText=0x7f0d0034;
        public static final int topBarContainer=0x7f0d0035;
        public static final int issueTitle=0x7f0d0036;
        public static final int infoButton=0x7f0d0037;
        public static final int infoButtonCloseText=0x7f0d0038;
        public static final int previewButton=0x7f0d0039;
        public static final int restrictedIssueView=0x7f0d003a;
        public static final int downloadButton=0x7f0d003b;
        public static final int resumeButton=0x7f0d003c;
        public static final int infoTextView=0x7f0d003d;
        public static final int viewArchiveButtonContainer=0x7f0d003e;
        public static final int viewButton=0x7f0d003f;
        public static final int archiveButton=0x7f0d0040;
        public static final int loginBanner=0x7f0d0041;
        public static final int topEditField=0x7f0d0042;
        public static final int bottomEditField=0x7f0d0043;
        public static final int loginActivityBar=0x7f0d0046;
        public static final int loginErrorMessage=0x7f0d0045;
        public static final int resetPasswordView=0x7f0d0044;
        public static final int loginButton=0x7f0d0047;
        public static final int cancelLoginButton=0x7f0d0048;
        public static final int libraryContainer=0x7f0d0049;
        public static final int fullscreen=0x7f0d004a;
        public static final int prev=0x7f0d004b;
        public static final int next=0x7f0d004f;
        public static final int pause=0x7f0d004d;
        public static final int rew=0x7f0d004c;
        public static final int time_current=0x7f0d0050;
        public static final int ffwd=0x7f0d004e;
        public static final int mediacontroller_progress=0x7f0d0051;
        public static final int time=0x7f0d0052;
        public static final int empty_grid_view=0x7f0d0053;
        public static final int emptyTabletImageView=0x7f0d0054;
        public static final int emptyTabletRowContainer=0x7f0d0055;
        public static final int emptyTabletTopRow=0x7f0d0056;
        public static final int emptyTabletBottomRow=0x7f0d005a;
        public static final int emptyIssue1=0x7f0d0057;
        public static final int emptyIssue2=0x7f0d0058;
        public static final int emptyIssue3=0x7f0d0059;
        public static final int emptyIssue4=0x7f0d005b;
        public static final int emptyIssue5=0x7f0d005c;
        public static final int emptyIssue6=0x7f0d005d;
        public static final int emptyNoIssueTitle=0x7f0d005e;
        public static final int emptyNoIssueDescription=0x7f0d005f;
        public static final int previewDialogRoot=0x7f0d0060;
        public static final int previewDialogToolbar=0x7f0d0061;
        public static final int previewDialogToolbarBackButton=0x7f0d0062;
        public static final int previewDialogToolbarTitle=0x7f0d0063;
        public static final int previewIssueThumbnail=0x7f0d0064;
        public static final int previewIssueName=0x7f0d0065;
        public static final int previewIssueDescription=0x7f0d0066;
        public static final int previewPreviewScrollable=0x7f0d0067;
        public static final int previewPreviewPagesContainer=0x7f0d0068;
        public static final int previewLoginButton=0x7f0d0069;
        public static final int previewLoginLabel=0x7f0d006a;
        public static final int previewBuyButton=0x7f0d006b;
        public static final int previewBuyLabel=0x7f0d006c;
        public static final int previewSubscribeButton=0x7f0d006d;
        public static final int previewSubscribeLabel=0x7f0d006e;
        public static final int settingsAnchor=0x7f0d006f;
        public static final int settingMenuFragment=0x7f0d0070;
        public static final int settingsDetailsFragment=0x7f0d0071;
        public static final int settingsDetailAnchor=0x7f0d0072;
        public static final int settingsDetailsWebView=0x7f0d0073;
        public static final int settingsSubscribeContainer=0x7f0d0074;
        public static final int settingsSubscribeBanner=0x7f0d0075;
        public static final int settingsSubscribeButton=0x7f0d0076;
        public static final int settingsSubscribeScrollView=0x7f0d0077;
        public static final int settingsSubscribeScrollText=0x7f0d0078;
        public static final int settingsMenuItem=0x7f0d0079;
        public static final int itemTitle=0x7f0d007a;
        public static final int itemDescription=0x7f0d007b;
        public static final int settingsMenuListView=0x7f0d007c;
        public static final int logoImage=0x7f0d007d;
        public static final int singleIssueLauncherStatusText=0x7f0d007e;
        public static final int subscribeBanner=0x7f0d007f;
        public static final int bookmarkItem=0x7f0d0080;
        public static final int unbookmarkItem=0x7f0d0081;
        public static final int menuShare=0x7f0d0082;
        public static final int menuBookmarkPage=0x7f0d0083;
        public static final int howToUse=0x7f0d0084;
        public static final int actionBarSpinner=0x7f0d0087;
        public static final int about=0x7f0d0085;
        public static final int feedback=0x7f0d0086;
        public static final int login=0x7f0d0088;
        public static final int logout=0x7f0d0089;
        public static final int settings=0x7f0d008a;
        public static final int webBackButton=0x7f0d008b;
        public static final int webForwardButton=0x7f0d008c;
        public static final int webRefreshButton=0x7f0d008d;
        public static final int webCancelButton=0x7f0d008e;
    }
    public static final class integer {
        public static final int library_refresh_time=0x7f090000;
    }
    public static final class layout {
        public static final int action_text=0x7f030000;
        public static final int actionbar_indeterminate_progress=0x7f030001;
        public static final int activity_library=0x7f030002;
        public static final int activity_page_view=0x7f030003;
        public static final int branded_library_fragment=0x7f030004;
        public static final int content_scroller_empty_view=0x7f030005;
        public static final int content_scroller_item=0x7f030006;
        public static final int double_page_container=0x7f030007;
        public static final int fragment_content_scroller=0x7f030008;
        public static final int fragment_page_view=0x7f030009;
        public static final int fragment_web_view=0x7f03000a;
        public static final int fullscreen_video=0x7f03000b;
        public static final int library_custom_menu=0x7f03000c;
        public static final int library_item_layout=0x7f03000d;
        public static final int login_dialog_view=0x7f03000e;
        public static final int main_activity_fragment=0x7f03000f;
        public static final int media_controller=0x7f030010;
        public static final int mylibrary_empty_view=0x7f030011;
        public static final int page_fragment_custom_menu=0x7f030012;
        public static final int preview_dialog_view=0x7f030013;
        public static final int settings_activity=0x7f030014;
        public static final int settings_activity_twopane=0x7f030015;
        public static final int settings_detail_fragment=0x7f030016;
        public static final int settings_detail_fragment_subscribe=0x7f030017;
        public static final int settings_item_layout=0x7f030018;
        public static final int settings_menu_fragment=0x7f030019;
        public static final int single_issue_launcher_fragment=0x7f03001a;
        public static final int subscribe_banner=0x7f03001b;
        public static final int settings_activty_layout=0x7f03001c;
    }
    public static final class menu {
        public static final int content_scroll_context_menu=0x7f0e0000;
        public static final int issue_view_menu=0x7f0e0001;
        public static final int library_view_menu=0x7f0e0002;
        public static final int page_web_view_menu=0x7f0e0003;
    }
    public static final class string {
        /**  Magazine Server Constants / URLs 
         */
        public static final int magazine_api_url=0x7f080000;
        public static final int https_magazine_api_url=0x7f080001;
        public static final int publisher_uuid=0x7f080002;
        public static final int publication_uuid=0x7f080003;
        public static final int single_issue_publication_uuid=0x7f080004;
        public static final int publication_branded_library=0x7f080005;
        public static final int mixpanel_token=0x7f080006;
        /**  Amazon Resources
         */
        public static final int amazon_tvm_url=0x7f080008;
        public static final int amazon_sns_endpoint=0x7f08006b;
        public static final int amazon_application_arn=0x7f080009;
        public static final int amazon_topic_arn=0x7f08000a;
        public static final int project_number=0x7f080007;
        /**  Google Play Subscription Info
         */
        public static final int base64EncodedPublicKey=0x7f08000b;
        /**  App Name
         */
        public static final int app_name=0x7f08000c;
        /**  Navigation Bar Strings 
         */
        public static final int description=0x7f08000d;
        public static final int share=0x7f08000e;
        public static final int navigation_tab_all_issues=0x7f08000f;
        public static final int navigation_tab_my_issues=0x7f080010;
        /**  Library Strings 
         */
        public static final int library_view_button_text=0x7f080011;
        public static final int library_download_button_text=0x7f080012;
        public static final int library_preview_button_text=0x7f080013;
        public static final int library_restricted_button_text=0x7f080014;
        public static final int library_download_progress_text=0x7f080015;
        public static final int library_info_button_close_text=0x7f080016;
        public static final int library_archive_button_text=0x7f080017;
        public static final int library_resume_button_text=0x7f080018;
        public static final int library_processing_text=0x7f080019;
        public static final int library_queued_download_text=0x7f08001a;
        public static final int empty_library_title=0x7f08001b;
        public static final int empty_library_description=0x7f08001c;
        public static final int library_issues_text=0x7f08001d;
        public static final int issue_view_text=0x7f08001e;
        /**  Preview Strings 
         */
        public static final int preview_login_button_text=0x7f08001f;
        public static final int preview_login_text=0x7f080020;
        public static final int preview_buy_button_text=0x7f080021;
        public static final int preview_buy_text=0x7f080022;
        public static final int preview_subscribe_button_text=0x7f080023;
        public static final int preview_subscribe_text=0x7f080024;
        public static final int preview_toolbar_title=0x7f080025;
        public static final int preview_toolbar_back_button=0x7f080026;
        /**  Info View Strings 
         */
        public static final int about_title=0x7f080027;
        public static final int about_description=0x7f080028;
        public static final int howto_title=0x7f080029;
        public static final int howto_description=0x7f08002a;
        public static final int faq_title=0x7f08002b;
        public static final int faq_description=0x7f08002c;
        public static final int feedback_title=0x7f08002d;
        public static final int feedback_description=0x7f08002e;
        public static final int subscribe_title=0x7f08002f;
        public static final int subscribe_description=0x7f080030;
        /**  Login Strings 
         */
        public static final int login_dialog_title=0x7f080031;
        public static final int login_dialog_top_row_msg=0x7f080032;
        public static final int login_dialog_bottom_row_msg=0x7f080033;
        public static final int login_dialog_error_msg=0x7f080034;
        public static final int login_dialog_positive_button_msg=0x7f080035;
        public static final int login_dialog_negative_button_msg=0x7f080036;
        public static final int login_dialog_reset_password_msg=0x7f080037;
        public static final int login_dialog_reset_password_link=0x7f080038;
        public static final int login_dialog_login_button=0x7f080039;
        public static final int login_dialog_cancel_button=0x7f08003a;
        public static final int action_bar_login_title=0x7f08003b;
        public static final int action_bar_logout_title=0x7f08003c;
        public static final int action_bar_subscribe=0x7f08003d;
        public static final int action_bar_create_account=0x7f08003e;
        public static final int action_bar_change_password=0x7f08003f;
        public static final int action_bar_sync_purchases=0x7f080040;
        public static final int action_bar_about_title=0x7f080041;
        public static final int action_bar_how_to_use_title=0x7f080042;
        public static final int action_bar_feedback_title=0x7f080043;
        public static final int feedback_title_email=0x7f080044;
        public static final int feedback_title_subject=0x7f080045;
        public static final int feedback_title_intent_message=0x7f080046;
        /**  WebViewStrings 
         */
        public static final int web_back=0x7f080047;
        public static final int web_forward=0x7f080048;
        public static final int web_refresh=0x7f080049;
        public static final int web_cancel=0x7f08004a;
        public static final int web_close=0x7f08004b;
        /**  Content Scroller Strings 
         */
        public static final int content_scroller_all_pages=0x7f08004c;
        public static final int content_scroller_contents=0x7f08004d;
        public static final int content_scroller_bookmarks=0x7f08004e;
        public static final int content_scroller_context_bookmark=0x7f08004f;
        public static final int content_scroller_context_remove_bookmark=0x7f080050;
        public static final int no_bookmark_text_large=0x7f080051;
        public static final int no_bookmark_text_small=0x7f080052;
        public static final int no_bookmarks_title=0x7f080053;
        public static final int no_bookmarks_text_part_1=0x7f080054;
        public static final int no_bookmarks_text_part_2=0x7f080055;
        public static final int no_bookmarks_text_part_3=0x7f080056;
        /**  Archive Alert Strings 
         */
        public static final int sharing_text_part_1=0x7f080057;
        public static final int sharing_text_part_2=0x7f080058;
        public static final int archive_alert_title=0x7f080059;
        public static final int archive_alert_text=0x7f08005a;
        public static final int archive_cancel_text=0x7f08005b;
        /**  Library Alert Strings 
         */
        public static final int library_load_failed_alert_title=0x7f08005c;
        public static final int not_online_ok=0x7f08005d;
        public static final int not_online_message=0x7f08005e;
        public static final int no_internet_or_downloaded_data_error=0x7f08005f;
        public static final int no_api_message=0x7f080060;
        public static final int no_telephony_error=0x7f080061;
        public static final int downloading_error=0x7f080062;
        public static final int download_interrupted=0x7f080063;
        public static final int video_error_toast=0x7f080064;
        public static final int bookmark_added=0x7f080065;
        public static final int bookmark_removed=0x7f080066;
        /**  Settings Strings 
         */
        public static final int features_not_supported=0x7f080067;
        public static final int settings_subscribe_text=0x7f080068;
        public static final int settings_subscribe_button_text=0x7f080069;
        public static final int settings_faq_link=0x7f08006a;
    }
    public static final class style {
        public static final int branded_restricted_view_style=0x7f0b0000;
        public static final int branded_preview_dialog_login_button=0x7f0b0002;
        public static final int branded_preview_dialog_buy_button=0x7f0b0003;
        public static final int branded_preview_dialog_subscribe_button=0x7f0b0004;
        public static final int branded_settings_subscribe_button=0x7f0b0001;
        public static final int branded_login_dialog_login_button=0x7f0b0005;
        public static final int branded_login_dialog_cancel_button=0x7f0b0006;
        public static final int branded_download_button_style=0x7f0b0008;
        public static final int branded_preview_button_style=0x7f0b0007;
        public static final int branded_resume_button_style=0x7f0b0009;
        public static final int branded_view_button_style=0x7f0b000a;
        public static final int branded_archive_button_style=0x7f0b000b;
        public static final int app_base_theme=0x7f0b000c;
        public static final int app_theme=0x7f0b000d;
        public static final int MyTheme_ActionBar_TitleTextStyle=0x7f0b000f;
        public static final int action_bar_theme=0x7f0b000e;
        public static final int action_bar_overlay=0x7f0b0010;
        public static final int library_style=0x7f0b0011;
        public static final int default_tab_style=0x7f0b0012;
        public static final int default_tab_bar_style=0x7f0b0013;
        public static final int default_tab_text_style=0x7f0b0014;
        public static final int library_action_bar_style=0x7f0b0015;
        public static final int WebViewBaseTheme=0x7f0b0016;
        public static final int ActionBarTheme=0x7f0b0017;
    }
    public static final class xml {
        public static final int analytics_global_config=0x7f050000;
        public static final int global_tracker=0x7f050001;
    }
}
