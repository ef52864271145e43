package com.pelrevia.yeniu;

public final class R {
    public static final class anim {
        public static final int base_slide_remain=0x7f040000;
        public static final int base_slide_right_in=0x7f040001;
        public static final int base_slide_right_out=0x7f040002;
        public static final int dot=0x7f040003;
        public static final int refresh=0x7f040004;
        public static final int slide_in_from_bottom=0x7f040005;
        public static final int slide_in_from_top=0x7f040006;
        public static final int slide_in_left=0x7f040007;
        public static final int slide_out_right=0x7f040008;
        public static final int slide_out_to_bottom=0x7f040009;
        public static final int slide_out_to_top=0x7f04000a;
        public static final int umeng_socialize_fade_in=0x7f04000b;
        public static final int umeng_socialize_fade_out=0x7f04000c;
        public static final int umeng_socialize_shareboard_animation_in=0x7f04000d;
        public static final int umeng_socialize_shareboard_animation_out=0x7f04000e;
        public static final int umeng_socialize_slide_in_from_bottom=0x7f04000f;
        public static final int umeng_socialize_slide_out_from_bottom=0x7f040010;
    }
    public static final class array {
        public static final int ce_lue_gu_piao_chi_arr=0x7f0a0001;
        public static final int f=0x7f0a0000;
        public static final int jiao_yi_ji_lu_arr=0x7f0a0002;
        public static final int msgs=0x7f0a0004;
        public static final int my_strategy_title_arr=0x7f0a0003;
    }
    public static final class attr {
        /**  The color of the ring outlining the CircleImageView 
        <p>May be a color value, in the form of "<code>#<i>rgb</i></code>", "<code>#<i>argb</i>",
        "<code>#<i>rrggbb</i>", or "<code>#<i>aarrggbb</i>".
        <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>", "<code>#<i>argb</i>",
        "<code>#<i>rrggbb</i>", or "<code>#<i>aarrggbb</i>".
          @attr name com.pelrevia.yeniu:border_color
        */
        public static final int border_color=0x7f01001b;
        /**  The Width of the ring outlining the CircleImageView 
          @attr name com.pelrevia.yeniu:border_width
        */
        public static final int border_width=0x7f01001a;
        /**
          @attr name com.pelrevia.yeniu:colorValue
        */
        public static final int colorValue=0x7f010013;
        /**  The red color that resources 
          @attr name com.pelrevia.yeniu:color_red
        */
        public static final int color_red=0x7f010014;
        /**  The red font color that resources  
          @attr name com.pelrevia.yeniu:color_red_font
        */
        public static final int color_red_font=0x7f010015;
        /**  The red background color that resources 
          @attr name com.pelrevia.yeniu:color_red_background
        */
        public static final int color_red_background=0x7f010016;
        /**  The gray background color that resources 
          @attr name com.pelrevia.yeniu:color_gray_background
        */
        public static final int color_gray_background=0x7f010017;
        /**  The cotent of  the image 
          @attr name com.pelrevia.yeniu:image
        */
        public static final int image=0x7f010019;
        /**  The Title of  view 
        <p>Must be a string value, using '\\' to escape special characters (such as '\n' for a newline).
          @attr name com.pelrevia.yeniu:title
        */
        public static final int title=0x7f010018;
        /**  The background to use for the adapterview. 值只是个色号
        <p>This may be a reference to a color or a color value, in the form of "<code>#<i>rgb</i></code>", "<code>#<i>argb</i>",
        "<code>#<i>rrggbb</i>", or "<code>#<i>aarrggbb</i>".
          @attr name com.pelrevia.yeniu:ptrAdapterViewBackground
        */
        public static final int ptrAdapterViewBackground=0x7f010010;
        /**  Whether the view may be scrolled while it is refreshing. 
          @attr name com.pelrevia.yeniu:ptrScrollingWhileRefreshingEnabled
        */
        public static final int ptrScrollingWhileRefreshingEnabled=0x7f01000d;
        /**  A drawable to use as the background of the Refreshable View 
          @attr name com.pelrevia.yeniu:ptrRefreshableViewBackground
        */
        public static final int ptrRefreshableViewBackground=0x7f010000;
        /**  Drawable to show in the Header View, when refreshing the view 
          @attr name com.pelrevia.yeniu:ptrHeaderBackground
        */
        public static final int ptrHeaderBackground=0x7f010001;
        /**  Text Color of the Header elements 
          @attr name com.pelrevia.yeniu:ptrHeaderTextColor
        */
        public static final int ptrHeaderTextColor=0x7f010002;
        /**  Text Color of the Header Sub-elements 
          @attr name com.pelrevia.yeniu:ptrHeaderSubTextColor
        */
        public static final int ptrHeaderSubTextColor=0x7f010003;
        /**  Which mode the Pull-to-Refresh View is in. 
          @attr name com.pelrevia.yeniu:ptrMode
        */
        public static final int ptrMode=0x7f010004;
        /**  Whether the Indicator overlay(s) should be shown when performing a manual Pull-to-Refresh. 
        <p>May be a boolean value, such as "<code>true</code>" or
        "<code>false</code>".
          @attr name com.pelrevia.yeniu:ptrShowIndicator
        */
        public static final int ptrShowIndicator=0x7f010005;
        /**  A Drawable to use as the whole Header View. 
          @attr name com.pelrevia.yeniu:ptrDrawable
        */
        public static final int ptrDrawable=0x7f010006;
        /**  A Drawable to use for the Drawable on the Header View. 
          @attr name com.pelrevia.yeniu:ptrDrawableStart
        */
        public static final int ptrDrawableStart=0x7f010007;
        /**  A Drawable to use for the Drawable on the Footer View. 
          @attr name com.pelrevia.yeniu:ptrDrawableEnd
        */
        public static final int ptrDrawableEnd=0x7f010008;
        /**  Whether Android's built-in Over Scroll should be utilised for Pull-to-Refresh.
        <p>May be a boolean value, such as "<code>true</code>" or
        "<code>false</code>".
          @attr name com.pelrevia.yeniu:ptrOverScroll
        */
        public static final int ptrOverScroll=0x7f010009;
        /**  Base text color, typeface, size, and style for Header and Footer Loading Views 
          @attr name com.pelrevia.yeniu:ptrHeaderTextAppearance
        */
        public static final int ptrHeaderTextAppearance=0x7f01000a;
        /**  Base text color, typeface, size, and style for Header and Footer Loading Views Sub Header 
          @attr name com.pelrevia.yeniu:ptrSubHeaderTextAppearance
        */
        public static final int ptrSubHeaderTextAppearance=0x7f01000b;
        /**  Style of Animation should be used displayed when pulling. 
          @attr name com.pelrevia.yeniu:ptrAnimationStyle
        */
        public static final int ptrAnimationStyle=0x7f01000c;
        /**  Whether Extra's should be used. Allows the use of EmptyView's and FooterViews
          @attr name com.pelrevia.yeniu:ptrListViewExtrasEnabled
        */
        public static final int ptrListViewExtrasEnabled=0x7f01000e;
        /**  Whether the Drawable should be continually rotated as you pull. This only takes effect when 
        using the 'Rotate' Animation Style.
        <p>May be a boolean value, such as "<code>true</code>" or
        "<code>false</code>".
          @attr name com.pelrevia.yeniu:ptrRotateDrawableWhilePulling
        */
        public static final int ptrRotateDrawableWhilePulling=0x7f01000f;
        /**  A drawable to use as the top Drawable. 
          @attr name com.pelrevia.yeniu:ptrDrawableTop
        */
        public static final int ptrDrawableTop=0x7f010011;
        /**  A drawable to use as the bottom Drawable. 
          @attr name com.pelrevia.yeniu:ptrDrawableBottom
        */
        public static final int ptrDrawableBottom=0x7f010012;
    }
    public static final class color {
       public static final int aft_blue_all=0x7f090000;
       public static final int por_bg=0x7f090002;
       public static final int pull_top=0x7f090001;
       public static final int orange=0x7f090003;
       public static final int orange_button=0x7f090004;
       public static final int orange_ff9000=0x7f090005;
       public static final int red=0x7f090006;
       public static final int red_background=0x7f090007;
       public static final int red_font=0x7f090008;
       public static final int red_stock=0x7f090009;
       public static final int red_edit=0x7f09000a;
       public static final int red_k=0x7f09000b;
       public static final int red_dish=0x7f09000c;
       public static final int green=0x7f09000d;
       public static final int green_stock=0x7f09000e;
       public static final int green_k=0x7f09000f;
       public static final int black_stock=0x7f090016;
       public static final int lightblack=0x7f090017;
       public static final int gray_package_stock=0x7f090018;
       public static final int gray_history_package=0x7f090019;
       public static final int gray_news_tab_selected=0x7f09001a;
       public static final int quantize_bold=0x7f09001b;
       public static final int quantize_content=0x7f09001c;
       public static final int gray_select=0x7f09001d;
       public static final int gray_d9d9d9=0x7f09001e;
       public static final int grayf6f6f6=0x7f09001f;
       public static final int gray_view=0x7f090020;
       public static final int gray_openaccount=0x7f090021;
       public static final int gray_font2=0x7f090022;
       public static final int white=0x7f090023;
       public static final int black=0x7f090024;
       public static final int black_alpha=0x7f090026;
       public static final int blue=0x7f090027;
       public static final int sheer=0x7f090028;
       public static final int black_333333=0x7f090025;
       public static final int shares_red=0x7f090029;
       public static final int shares_green=0x7f09002a;
       public static final int green_button=0x7f09002b;
       public static final int progress_green=0x7f09002c;
       public static final int progress_green_deep=0x7f09002d;
       public static final int gray=0x7f090010;
       public static final int gray_background=0x7f090011;
       public static final int gray_background_c8=0x7f090012;
       public static final int gray_button=0x7f090013;
       public static final int gray_button2=0x7f090014;
       public static final int gray_font=0x7f090015;
       public static final int candler_red=0x7f09002e;
       public static final int candler_gray=0x7f09002f;
       public static final int candler_gray_text =0x7f090030;
       public static final int candler_ehuang =0x7f090031;
       public static final int candler_green=0x7f090032;
       public static final int candler_meihong =0x7f090033;
       public static final int candler_blue=0x7f090034;
       public static final int candler_blue_fenshi=0x7f090035;
       public static final int candler_dialog_text =0x7f090036;
       public static final int candler_dialog_bg =0x7f090037;
       public static final int candler_dialog_border =0x7f090038;
       public static final int tb_munion_item_force =0x7f090039;
       public static final int umeng_socialize_comments_bg=0x7f09003a;
       public static final int umeng_socialize_color_group =0x7f09003b;
       public static final int umeng_socialize_list_item_textcolor =0x7f09003c;
       public static final int umeng_socialize_list_item_bgcolor =0x7f09003d;
       public static final int umeng_socialize_divider =0x7f09003e;
       public static final int umeng_socialize_text_time =0x7f09003f;
       public static final int umeng_socialize_text_title =0x7f090040;
       public static final int umeng_socialize_text_friends_list =0x7f090041;
       public static final int umeng_socialize_text_share_content =0x7f090042;
       public static final int umeng_socialize_ucenter_bg =0x7f090043;
       public static final int umeng_socialize_text_ucenter =0x7f090044;
       public static final int umeng_socialize_edit_bg =0x7f090045;
       public static final int umeng_socialize_grid_divider_line =0x7f090046;
    }
}
