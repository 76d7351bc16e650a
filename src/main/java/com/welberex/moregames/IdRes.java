/*
 * Collects named int constants, each static and final, so callers can refer to a number by a
 * readable name such as IdRes.games_list. Being compile-time constants, they can serve as case
 * labels in a switch and are inlined into the classes that use them, which must be recompiled if a
 * value here changes. Two pairs of names differ only by case, and several names recur in DimenRes
 * and DrawableRes with other values.
 */
package com.welberex.moregames;

public final class IdRes {
    /**
     * Date and date are separate fields because Java names are case-sensitive: IdRes.Date is
     * 2131361796 while IdRes.date is 2131361965.
     */
    public static final int Date = 2131361796;
    /**
     * Likewise Text is 2131361967 and text is 2131361990; a slip in capitalisation still compiles
     * and quietly selects the other number.
     */
    public static final int Text = 2131361967;
    public static final int activity_title = 2131361814;
    public static final int all_games_grid = 2131361914;
    public static final int all_games_list = 2131361906;
    public static final int appIcon = 2131361983;
    /**
     * Four groups share one naming pattern of _category, _grid, _list, count_ and _title fields,
     * for arcade and action, brain and puzzle, sim and strategy, and quest and adventures; each
     * field has its own value, for example arcade_and_action_grid 2131361907 against
     * arcade_and_action_list 2131361894.
     */
    public static final int arcade_action_title = 2131361893;
    public static final int arcade_and_action_category = 2131361891;
    public static final int arcade_and_action_grid = 2131361907;
    public static final int arcade_and_action_list = 2131361894;
    public static final int arroe = 2131361968;
    public static final int banner_news = 2131361969;
    public static final int brain_and_puzzle_category = 2131361895;
    public static final int brain_and_puzzle_grid = 2131361909;
    public static final int brain_and_puzzle_list = 2131361898;
    public static final int brain_puzzle_title = 2131361908;
    /**
     * buttons here, 2131361877, is not DimenRes.buttons, 2131165195; both are plain ints, so the
     * compiler will not catch one being passed where the other is meant.
     */
    public static final int buttons = 2131361877;
    public static final int buttons_layout = 2131361792;
    public static final int buyBtn = 2131361886;
    public static final int checkBolls = 2131361883;
    public static final int count_arcade_action = 2131361892;
    public static final int count_brain_puzzle = 2131361896;
    public static final int count_quest_adventures = 2131361904;
    public static final int count_sim_strategy = 2131361900;
    public static final int date = 2131361965;
    public static final int desc_layout = 2131361870;
    public static final int description = 2131361880;
    public static final int downloadBtn = 2131361878;
    public static final int err_layout = 2131361864;
    public static final int err_neg = 2131361867;
    public static final int err_offline = 2131361868;
    public static final int err_pos = 2131361866;
    public static final int err_title = 2131361865;
    public static final int expander = 2131361881;
    public static final int facebook_top = 2131361816;
    public static final int game_info_include = 2131361872;
    public static final int game_info_scrolled = 2131361874;
    public static final int games_grid = 2131361962;
    public static final int games_image = 2131361869;
    public static final int games_list = 2131361890;
    public static final int games_price = 2131361916;
    public static final int games_shdsc = 2131361915;
    public static final int games_title = 2131361871;
    public static final int get_it_btn = 2131361798;
    public static final int gridview = 2131361793;
    public static final int hits_game_image = 2131361923;
    public static final int hits_games_shdsc = 2131361925;
    public static final int hits_games_title = 2131361924;
    /**
     * hits_label is 2131361879 here and 2130837554 in DrawableRes, so the class qualifier decides
     * which number a caller gets.
     */
    public static final int hits_label = 2131361879;
    public static final int hits_layout = 2131361922;
    public static final int hits_scroll = 2131361934;
    public static final int image = 2131361901;
    public static final int imageView1 = 2131361897;
    public static final int item_button = 2131361920;
    public static final int item_icon = 2131361918;
    public static final int item_icon_hit_label = 2131361921;
    public static final int item_shdsc = 2131361919;
    public static final int item_title = 2131361917;
    public static final int manipulate_buttons = 2131361876;
    public static final int menu_tr_right = 2131361991;
    public static final int more_hits_btn = 2131361926;
    public static final int more_new_btn = 2131361931;
    public static final int new_game_image = 2131361928;
    public static final int new_games_shdsc = 2131361930;
    public static final int new_games_title = 2131361929;
    public static final int new_layout = 2131361927;
    public static final int new_releases_grid = 2131361935;
    public static final int newsLayout = 2131361963;
    public static final int news_banner = 2131361800;
    public static final int news_desc_layout = 2131361802;
    public static final int news_descr_icon = 2131361795;
    public static final int news_descr_title = 2131361799;
    public static final int news_dscr = 2131361801;
    public static final int news_icon = 2131361964;
    public static final int news_icon_hit_label = 2131361803;
    public static final int news_item_title = 2131361966;
    public static final int news_list = 2131361794;
    public static final int notificationLayout = 2131361982;
    public static final int playBtn = 2131361885;
    public static final int progress_bar = 2131361988;
    public static final int progress_bar_frame = 2131361987;
    public static final int progress_text = 2131361984;
    public static final int quest_adventures_title = 2131361912;
    public static final int quest_and_adventures_category = 2131361903;
    public static final int quest_and_adventures_grid = 2131361913;
    public static final int quest_and_adventures_list = 2131361905;
    public static final int rating = 2131361970;
    /**
     * recomended_gallery, 2131361884, and recommended_gallery, 2131361888, are two distinct fields
     * whose names differ by one letter, so each reference must use the exact spelling for the
     * number it needs.
     */
    public static final int recomended_gallery = 2131361884;
    public static final int recommended_gallery = 2131361888;
    public static final int recommended_grid = 2131361889;
    public static final int recommended_item = 2131361971;
    public static final int recommended_layout = 2131361887;
    public static final int recommended_list = 2131361933;
    public static final int recommended_title = 2131361932;
    public static final int screens = 2131361972;
    public static final int screens_gallery = 2131361882;
    public static final int shareBtn = 2131361797;
    public static final int share_cancel_btn = 2131361974;
    public static final int share_dialog_email = 2131361976;
    public static final int share_email = 2131361978;
    public static final int share_email_text = 2131361977;
    public static final int share_get_email_button = 2131361979;
    public static final int share_img = 2131361980;
    public static final int share_layout = 2131361973;
    public static final int share_list = 2131361975;
    public static final int share_service = 2131361981;
    public static final int sim_and_strategy_category = 2131361899;
    public static final int sim_and_strategy_grid = 2131361911;
    public static final int sim_and_strategy_list = 2131361902;
    public static final int sim_strategy_title = 2131361910;
    public static final int text = 2131361990;
    public static final int time_remaining = 2131361986;
    /**
     * IdRes.title, 2131361985, shares its name with DimenRes.title and DrawableRes.title but none
     * of their values.
     */
    public static final int title = 2131361985;
    public static final int title_bar = 2131361873;
    public static final int title_layout = 2131361813;
    public static final int top = 2131361875;
    /**
     * The list is ordered by name, not by value, so twitter_top, the last field, holds 2131361815,
     * which is smaller than most values above it.
     */
    public static final int twitter_top = 2131361815;
}
