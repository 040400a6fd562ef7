/*
 * Builds every server endpoint as a string constant from one root address, read once when the
 * class loads from the system property tcm.server, with a fixed default. HOST adds /doctor to that
 * root, and nearly all constants are HOST plus a path. Most list and search endpoints share the
 * same frontServer path and differ only in their busiCode query value. Constants holding %s are
 * format templates that callers fill with String.format before use.
 */
package com.rennevan.read.classic.http;

public class ApiConstant {
	/** 服务器根地址，可由系统属性 tcm.server 指定 */
	private static final String ROOT = System.getProperty("tcm.server", "http://203.0.113.10");
	/**
	 * Every endpoint below except TIAOZHANZHONGYI_IDENTIFICATION_URL sits under this /doctor
	 * prefix, so changing ROOT moves them all together.
	 */
	private static final String HOST = ROOT + "/doctor";

	public static final String IMAGE_URL = HOST + "/web";
	/**
	 * Two %s placeholders, filled in order as the html and url query values; nothing here
	 * URL-encodes them, so any encoding is left to the caller.
	 */
	public static final String SHARE_URL = HOST + "/link?html=%s&url=%s";
	/**
	 * A fixed instance of the SHARE_URL pattern with both query values already filled in.
	 */
	public static final String APP_SHARE_URL = HOST
			+ "/link?html=bmshi0I45p2koCRBIbcrrA==&url=share_share";

	/**
	 * Each frontServer constant picks its server operation only through the busiCode value, and
	 * the host and path are shared, so a new list endpoint needs only a new code.
	 */
	public static final String POST_FANG_YAO_LIST = HOST
			+ "/frontServer?busiCode=020010005";

	public static final String POST_NEI_JING_LIST = HOST
			+ "/frontServer?busiCode=020010001";
	public static final String POST_SHANG_HAN_LUN_LIST = HOST
			+ "/frontServer?busiCode=020010002";
	public static final String POST_WEN_BING_TIAO_BIAN_LIST = HOST
			+ "/frontServer?busiCode=020010003";
	public static final String POST_SI_SHENG_XIN_YUAN_LIST = HOST
			+ "/frontServer?busiCode=020010004";
	public static final String POST_ZHEN_JIU_LIST = HOST
			+ "/frontServer?busiCode=020010006";
	public static final String POST_SI_XIAO_JING_DIAN_LIST = HOST
			+ "/frontServer?busiCode=020010007";

	public static final String POST_JIN_KUI_YAO_LUE_LIST = HOST
			+ "/frontServer?busiCode=020010011";

	public static final String POST_FANGAO_ZHONGYAO = HOST
			+ "/frontServer?busiCode=020010015";
	public static final String POST_ZHENJIU_JINGXUE = HOST
			+ "/frontServer?busiCode=020010016";

	public static final String POST_FANGAO_YAODUI = HOST
			+ "/frontServer?busiCode=020010025";

	public static final String POST_ZHENJIU_JINGXUE_SUB = HOST
			+ "/frontServer?busiCode=020010026";

	public static final String POST_SHANGHANLUN_YAOWEI = HOST
			+ "/frontServer?busiCode=020010032";

	public static final String POST_FANGAO_FANGJI = HOST
			+ "/frontServer?busiCode=020010035";

	public static final String POST_FANG_YAO_SHENNONG_LIST = HOST
			+ "/frontServer?busiCode=020010036";

	public static final String POST_SHANGHANLUN_FANGJI = HOST
			+ "/frontServer?busiCode=020010022";

	public static final String POST_FANGYAO_SEARCH_LIST = HOST
			+ "/frontServer?busiCode=020010045";

	public static final String POST_ZHENJIU_SEARCH_LIST = HOST
			+ "/frontServer?busiCode=020010046";

	public static final String POST_SHANGHANLUN_SEARCH_LIST = HOST
			+ "/frontServer?busiCode=020010042";

	public static final String POST_SHANGHANLUN_NEXT_CONTENT = HOST
			+ "/frontServer?busiCode=020010052";

	public static final String POST_COMMON_SEARCH_LIST = HOST
			+ "/frontServer?busiCode=020010067";

	public static final String POST_YOU_GAN_LIST = HOST
			+ "/frontServer?busiCode=020010077";

	public static final String POST_ZILIAO_BOOKS_LIST = HOST
			+ "/frontServer?busiCode=020010099";

	public static final String POST_UPLOAD_FILE = HOST + "/uploadFile";

	public static final String POST_SEND_COMMENT = HOST + "/sendComment.json";
	public static final String POST_COMMENT_LIST = HOST + "/commentList.json";

	public static final String POST_LOGIN = HOST + "/checkLogin.json";

	/**
	 * Sign-up uses the same frontServer dispatch but with a non-numeric busiCode, unlike the other
	 * account endpoints, which have their own .json paths.
	 */
	public static final String POST_SIGN_UP = HOST
			+ "/frontServer?busiCode=SYSUserLogNew";

	public static final String POST_EDIT_USER = HOST + "/editUserMsg.json";
	public static final String POST_FIND_USER = HOST + "/findUserMsg.json";
	public static final String POST_UPDATE_PASSWORD = HOST
			+ "/updateUserPwd.json";
	public static final String POST_CHECK_MOBILE = HOST + "/checkMobile.json";
	public static final String POST_FEEDBACK = HOST + "/feedback.json";

	public static final String LAST_BANNER_URL = HOST
			+ "/global/images/banner3.jpg";
	public static final String GET_BANNER_LIST = HOST
			+ "/getBannerList.json";
	/**
	 * Built from ROOT rather than HOST, so it lies outside the /doctor prefix.
	 */
	public static final String TIAOZHANZHONGYI_IDENTIFICATION_URL = ROOT + "/share/shareTzzy";
	public static final String URL_TIAO_ZHAN_ZHONG_YI = HOST
			+ "/before/challenge.jsp";

	/**
	 * One %s becomes the page file name, e.g. String.format(GET_YOUGAN_DETAIL, "12") ends in
	 * /web/temp/12.html.
	 */
	public static final String GET_YOUGAN_DETAIL = HOST
			+ "/web/temp/%s.html";
	
	public static final String IT_IS_UP_TO_YOU = HOST + "/before/pub_suggest.html";
	
	/**
	 * Alias holding the same string as URL_TIAO_ZHAN_ZHONG_YI, so changing that page address
	 * changes the share link too.
	 */
	public static final String TIAOZHANZHONGYI_SHARE_URL = URL_TIAO_ZHAN_ZHONG_YI;

}
