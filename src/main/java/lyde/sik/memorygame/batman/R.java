package lyde.sik.memorygame.batman;

public final class R {
    public static final class array {
        public static final int complete_list_settings=0x7f060005;
        public static final int game_texts=0x7f060002;
        public static final int images_description=0x7f060006;
        public static final int images_titles_appareance=0x7f060003;
        public static final int menu_buttons_padding=0x7f060000;
        public static final int titles_2=0x7f060001;
        public static final int twitter_settings=0x7f060004;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int arrow_left=0x7f020000;
        public static final int arrow_right=0x7f020001;
        public static final int background=0x7f020002;
        public static final int button=0x7f020003;
        public static final int facebook=0x7f020004;
        public static final int icon=0x7f020005;
        public static final int title=0x7f020006;
        public static final int to_delete=0x7f020007;
        public static final int toast=0x7f020008;
        public static final int twitter=0x7f020009;
        public static final int twitter_checked=0x7f02000a;
        public static final int twitter_menu=0x7f02000b;
        public static final int twitter_unchecked=0x7f02000c;
    }
    public static final class id {
        public static final int LinearLayout01=0x7f0a001a;
        public static final int OkButton=0x7f0a001d;
        public static final int TextView01=0x7f0a001b;
        public static final int TextView02=0x7f0a001c;
        public static final int ad=0x7f0a000a;
        public static final int browser_ok=0x7f0a0002;
        public static final int buttonHelp=0x7f0a0017;
        public static final int buttonPlay=0x7f0a0014;
        public static final int buttonScore=0x7f0a0016;
        public static final int buttonSettings=0x7f0a0015;
        public static final int button_quit=0x7f0a0006;
        public static final int complete_list_title_text_view=0x7f0a0003;
        public static final int dialog_text=0x7f0a0007;
        public static final int facebook=0x7f0a0019;
        public static final int game_rendersurfaceview=0x7f0a0009;
        public static final int gameplay_title=0x7f0a0010;
        public static final int help_layout=0x7f0a000c;
        public static final int help_title_text_view=0x7f0a000b;
        public static final int help_view=0x7f0a000d;
        public static final int inputPlayerName=0x7f0a0020;
        public static final int is_configured_image_view=0x7f0a0029;
        public static final int is_configured_text_view=0x7f0a0028;
        public static final int linearLayout=0x7f0a0013;
        public static final int linear_layout=0x7f0a001f;
        public static final int list_linear_layout=0x7f0a0005;
        public static final int list_scroll_view=0x7f0a0004;
        public static final int more_games=0x7f0a002f;
        public static final int next_level=0x7f0a0026;
        public static final int ok_button=0x7f0a0008;
        public static final int pincode=0x7f0a0001;
        public static final int preference_screen=0x7f0a002c;
        public static final int previous_level=0x7f0a0025;
        public static final int rules_title=0x7f0a000f;
        public static final int scores_layout=0x7f0a0023;
        public static final int scores_level_text_view=0x7f0a0024;
        public static final int scores_quit=0x7f0a0027;
        public static final int scores_scroll_view=0x7f0a0022;
        public static final int scores_title_text_view=0x7f0a0021;
        public static final int scrollLayout=0x7f0a0012;
        public static final int sounds_preference=0x7f0a002d;
        public static final int text_linear_layout=0x7f0a000e;
        public static final int titleTextView=0x7f0a0011;
        public static final int title_text_view=0x7f0a001e;
        public static final int twitter=0x7f0a0018;
        public static final int twitter_clear=0x7f0a002b;
        public static final int twitter_setup=0x7f0a002a;
        public static final int vibrate_preference=0x7f0a002e;
        public static final int webview=0x7f0a0000;
    }
    public static final class layout {
        public static final int browser=0x7f030000;
        public static final int complete_list=0x7f030001;
        public static final int dialog_infos_not_enough_images=0x7f030002;
        public static final int game=0x7f030003;
        public static final int help=0x7f030004;
        public static final int main=0x7f030005;
        public static final int score_dialog=0x7f030006;
        public static final int score_save_activity=0x7f030007;
        public static final int scores=0x7f030008;
        public static final int twitter=0x7f030009;
    }
    public static final class menu {
        public static final int main=0x7f090000;
    }
    public static final class raw {
        public static final int drop=0x7f050000;
        public static final int score=0x7f050001;
        public static final int touch=0x7f050002;
        public static final int touch2=0x7f050003;
    }
    public static final class string {
        public static final int admob_keywords=0x7f070026;
        public static final int admob_unit_id=0x7f070027;
        public static final int app_name=0x7f070001;
        public static final int back=0x7f070002;
        public static final int complete_list=0x7f070025;
        public static final int computer=0x7f07000e;
        public static final int gameplay=0x7f070009;
        public static final int gameplay_text=0x7f07000a;
        public static final int have_fun_text=0x7f07000b;
        public static final int hello=0x7f070000;
        public static final int help=0x7f070006;
        public static final int level=0x7f07000c;
        public static final int misses=0x7f07000f;
        public static final int more_games=0x7f070017;
        public static final int new_high_score=0x7f070010;
        public static final int no=0x7f070019;
        public static final int play=0x7f070003;
        public static final int player=0x7f07000d;
        public static final int please_enter_your_name=0x7f070011;
        public static final int rules=0x7f070007;
        public static final int rules_text=0x7f070008;
        public static final int score_saved=0x7f070012;
        public static final int scores=0x7f070005;
        public static final int settings=0x7f070004;
        public static final int sounds=0x7f070013;
        public static final int sounds_desc=0x7f070014;
        public static final int twitter_account_cleared=0x7f07001f;
        public static final int twitter_clear=0x7f07001c;
        public static final int twitter_clear_prompt=0x7f07001d;
        public static final int twitter_configure=0x7f07001a;
        public static final int twitter_configured=0x7f070023;
        public static final int twitter_consumer_key=0x7f070028;
        public static final int twitter_consumer_secret=0x7f070029;
        public static final int twitter_hint=0x7f07001b;
        public static final int twitter_not_configured=0x7f070024;
        public static final int twitter_not_published=0x7f070022;
        public static final int twitter_publish_ask=0x7f07001e;
        public static final int twitter_published=0x7f070021;
        public static final int twitter_status=0x7f070020;
        public static final int vibrate=0x7f070015;
        public static final int vibrate_desc=0x7f070016;
        public static final int yes=0x7f070018;
    }
    public static final class style {
        public static final int Button=0x7f080000;
        public static final int SettingsTheme=0x7f080008;
        public static final int style_button=0x7f080004;
        public static final int style_facebook_button=0x7f080007;
        public static final int style_twitter_button=0x7f080005;
        public static final int style_twitter_configured_text=0x7f080006;
        public static final int text_paragraph=0x7f080003;
        public static final int text_title=0x7f080002;
        public static final int title_1=0x7f080001;
    }
    public static final class xml {
        public static final int settings=0x7f040000;
    }
}
