/*
 * Shared constants: asset path templates for the bundled HTML books, intent extra keys and codes,
 * user field keys, and photo request codes. Path templates carry one %s slot for String.format,
 * and the integer codes reuse small numbers across groups, so each value only means something
 * together with the key or request it travels with.
 */
package com.rennevan.read.classic.utils;

@SuppressWarnings("SpellCheckingInspection")
public class Constants {
    public static final String TAG = "68cf470d44087d74c9e";

    /**
     * Values for the INTENT_TYPE extra, telling an ordinary open apart from one that comes from a
     * search.
     */
    public static final int INTENT_TYPE_NORMAL = 0;
    public static final int INTENT_TYPE_SEARCH = 1;
    // HTML 文件路径
    public static final String HTML_PATH_SHANGHANLUN = "html/shanghanlun/shanghan_%s.html";
    public static final String HTML_PATH_NEIJING = "html/neijing/neiji_%s.html";
    public static final String HTML_PATH_SIXIAOJINGDIAN = "html/sixiaojingdian/sxjd_%s.html";
    public static final String HTML_PATH_SISHENGXINYUAN = "html/sishengxinyuan/ssxy_%s.html";
    public static final String HTML_PATH_WENBINGTIAOBIAN = "html/wenbingtiaobian/wbtb_%s.html";
    public static final String HTML_PATH_FANGYAOSHENNONG = "html/shennong/sn_%s.html";
    public static final String HTML_PATH_ZHENJIU = "html/zhenjiu/zhenjiu_%s.html";

    /**
     * Both CSS values are whole href attributes with their double quotes, so text matching against
     * page markup has to match that exact quoting; the first points at the shared stylesheet under
     * the Android asset URL, the second at a relative global.css.
     */
    public static final String LINK_CSS_PATH = "href=\"file:///android_asset/html/global.css\"";
    public static final String LINK_CSS_OLD_PATH = "href=\"global.css\"";
    /**
     * Format template for an image file name under the ShiSiZhengJingDing folder, filled with one
     * value.
     */
    public static final String PATH_IMAGE = "ShiSiZhengJingDing/%s.jpg";

    /**
     * Scheme and root shared by the asset URLs that WebView uses for bundled files.
     */
    private static final String HTML_LOCAL_PATH = "file:///android_asset";

    /**
     * Codes 1 to 6 overlap INTENT_TYPE_SEARCH and the save codes below, so they stay unambiguous
     * only when compared against values from the same extra or request.
     */
    public static final int INTENT_SIGN_UP = 1;
    public static final int INTENT_FIND_PASSWORD = 2;
    public static final int INTENT_MINE_LOGIN = 3;
    public static final int INTENT_MODIFY_PASSWORD = 4;
    public static final int INTENT_COMMENT = 5;
    public static final int INTENT_LOGIN = 6;

    /**
     * String keys for Intent or Bundle extras; the sender and the receiver must use the same
     * constant for a value to arrive.
     */
    public static final String INTENT_CATALOGUE = "catalogue";
    public static final String INTENT_DATA = "data";
    public static final String INTENT_CLASS = "class";
    public static final String INTENT_BUNDLE = "bundle";
    public static final String INTENT_TITLE = "title";
    public static final String INTENT_TYPE = "type";
    public static final String INTENT_POSITION_1 = "position1";
    public static final String INTENT_POSITION_2 = "position2";
    public static final String INTENT_YOUGAN_TITLE = "ygTitle";

    public static final String INTENT_FYNAME = "fyName";
    public static final String INTENT_NJID = "njId";
    public static final String INTENT_TYPEID = "typeId";
    public static final String INTENT_SNID = "snId";
    public static final String INTENT_FYID = "fyId";
    public static final String INTENT_ZID = "zId";
    public static final String INTENT_WID = "wId";
    public static final String INTENT_SID = "sId";
    public static final String INTENT_YID = "yId";
    public static final String INTENT_PID = "pId";
    public static final String INTENT_SEARCH_HINT = "hint";

    /**
     * INTENT_SAVE_TYPE carries one of the INTENT_SAVE_* codes below, which say which catalogue or
     * detail page is being saved.
     */
    public static final String INTENT_SAVE_TYPE = "saveType";
    public static final String INTENT_FLAG = "flag";

    public static final int INTENT_SAVE_NEIJING_SIMPLE_CATALOGUE = 1;//内经简目录
    public static final int INTENT_SAVE_NEIJING_MULTI_CATALOGUE = 2;//内经分类目录
    public static final int INTENT_SAVE_SHANGHANLUN_YUANWEN_CATALOGUE = 3;//伤寒论原文目录
    public static final int INTENT_SAVE_SHANGHANLUN_FANGJI_CATALOGUE = 4;//伤寒论方剂目录
    public static final int INTENT_SAVE_SHANGHANLUN_YAOWEI_CATALOGUE = 5;//伤寒论药味目录
    public static final int INTENT_SAVE_SHANGHANLUN_FANGJI_DETAIL = 6;//伤寒论方剂详细信息
    public static final int INTENT_SAVE_SHANGHANLUN_YAOWEI_DETAIL = 7;//伤寒论药味详细信息

    public static final int INTENT_SAVE_WENBINGTIAOBIAN_CATALOGUE = 8;//温病条辨目录

    public static final int INTENT_SAVE_SISHENGXINYUAN_CATALOGUE = 9;//四圣心源目录

    public static final int INTENT_SAVE_SIXIAOJINGDIAN_CATALOGUE = 10;//四小经典目录
    public static final int INTENT_SAVE_ZHENJIU_CATALOGUE = 11;//针灸目录
    public static final int INTENT_SAVE_ZHENJIU_JINGXUE_DETAIL = 12;//针灸经穴详细信息
    public static final int INTENT_SAVE_ZHENJIU_SUB_JINGXUE_DETAIL = 13;//针灸子经穴详细信息

    public static final int INTENT_SAVE_FANGYAO_CATALOGUE = 14;//方药目录
    public static final int INTENT_SAVE_FANGYAO_ZHONGYAO_DETAIL = 15;//方药中药详细信息
    public static final int INTENT_SAVE_FANGYAO_YAODUI_DETAIL = 16;//方药药对详细信息
    public static final int INTENT_SAVE_FANGYAO_FANGJI_DETAIL = 17;//方药方剂详细信息

    /**
     * The save codes jump from 17 to 20, so 18 and 19 belong to no save type here.
     */
    public static final int INTENT_SAVE_FANGYAO_SHENGNONG_CATALOGUE = 20;//方药神农目录

    public static final int INTENT_SAVE_SHANGHANLUN_JINKUIYAOLUE_CATALOGUE = 21;//伤寒论金匮要略目录
    public static final int INTENT_SAVE_SHANGHANLUN_BOOKS_CATALOGUE = 22;//伤寒论书籍目录
    public static final int INTENT_SAVE_SHANGHANLUN_NEXT_CATALOGUE = 23;//伤寒论下一级目录
    public static final int INTENT_SAVE_SHANGHANLUN_NEXT_CONTENT = 24;//伤寒论下一级内容

    /**
     * Keys for the user record fields, used as names when those values are stored or read.
     */
    public static final String USER_FIELD = "userField";

    public static final String STS = "sts";

    public static final String HEADPIC = "headPic";

    public static final String USERNAME = "userName";

    public static final String PASSWORD = "password";

    public static final String EMAIL = "email";

    public static final String MOBILE = "mobile";

    public static final String REGDATE = "regDate";

    public static final String SYSUSERID = "sysUserId";

    public static final String QQ = "qq";

    /**
     * Request codes for picking, capturing and cropping photos: the base codes are 3100, 3200 and
     * 3000, and each _IMAGE_0 variant is its base plus one, so results for the two image targets
     * can be told apart.
     */
    public static final int PHOTO_PICKED_WITH_DATA = 3100;

    public static final int CAMERA_WITH_DATA = 3200;

    public static final int CROP_IMAGE_WITH_DATA = 3000;

    public static final int CAMERA_WITH_DATA_IMAGE_0 = 3201;

    public static final int PHOTO_PICKED_WITH_DATA_IMAGE_0 = 3101;

    public static final int CROP_IMAGE_WITH_DATA_IMAGE_0 = 3001;

    /**
     * Key under which the first-launch state is recorded.
     */
    public static final String firstOpen = "firstOpen";
}
