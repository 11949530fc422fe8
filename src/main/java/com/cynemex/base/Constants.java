/*
 * Shared compile-time constants: string tags and integer codes, all implicitly public static final
 * interface fields, plus three nested holder classes. These constants are inlined where they are
 * used, so changing a value means recompiling the code that uses it. Each int named CODE_n holds
 * n, and CODE_MINUS_200 holds -200. String matches are case-sensitive, so mixed forms such as
 * checkOnlinePayValid and HomeFragMoney must be matched exactly as written.
 */
package com.cynemex.base;

/**
 * 该类用于定义公用的static final变量
 */
public interface Constants {	// 接口依然可以添加成员变量
	/**
	 * Nested in an interface, so it is implicitly public static. Its keys are read as
	 * Constants.ExtraKeys.KEY_IMG_URL; classes that implement Constants do not inherit them.
	 */
	class ExtraKeys{
		public static final String KEY_IMG_URL = "IMGURL";
		public static final String KEY_NICKNAME = "NICKNAME";
	}

	class Holder{
		/**
		 * The only mutable value here. volatile makes a write on one thread visible to reads on
		 * others. It starts null, and nothing here sets it.
		 */
		public static volatile String CACHED_VALUE = null;
	}

	/**
	 * CODE_100 sits in this nested class, so it needs the Codes qualifier, unlike every other
	 * CODE_n value.
	 */
	class Codes {
		public static final int CODE_100 = 100;
	}

	String VIDEO_RECORD = "VIDEORECORD";
	int CODE_120 = 120;

	String GET_QUESTION = "GETQUESTION";
	String CONTACT = "CONTACT";
	String REVIEW_QUESTION = "REVIEWQUESTION";
	String REQUEST = "REQUEST";
	String COMPLAINT = "COMPLAINT";		// 投诉
	String REPORT = "REPORT";				// 举报
	String JUDGE = "JUDGE";				// 评价
	String SUBMIT = "SUBMIT";				// 提交

	String HOME_MSG = "HOMEMSG";
    int CODE_40 = 40;
	String REFRESH_DATA = "REFRESHDATA";

	String LOAD_MORE = "LOADMORE";
	int CODE_50 = 50;

	String LOGIN = "LOGIN";
    int CODE_51 = 51;
    String LOGOUT = "LOGOUT";
    int CODE_53 = 53;

    String IDENTIFY = "IDENTIFY";
    String RESET_PWD = "RESET_PWD";
	/**
	 * A different value from RESET_PWD, in both word order and case, so the two never compare
	 * equal.
	 */
	String PWD_RESET = "resetPwd";

	String PRICE = "PRICE";
	/**
	 * The explicit modifiers change nothing, since every interface field already has them.
	 */
	public static final int CODE_102 = 102;

	/** 叫车 */
	String CALL_TAXI = "CALL_TAXI";
	int CODE_1000 = 1000;

	String ORDER_MONEY_COMPUTE = "ORDERMONEYCOMPUTE";
	String LOC_LAT_LNG = "LOCLATLNG";
	/** 微信支付 */
	String WEI_PAY = "WEIPAY";
    int CODE_55 = 55;
    String CHECK_ONLINE_PAY_VALID = "checkOnlinePayValid";
    /** 网络支付订单 */
    String ONLINE_PAY_ORDER = "onlinePayOrder";

	String REGISTRATION_ID = "REGISTRATIONID";

	String SUBMIT_INFO = "submit_info";
    String HOME_ONDUTY_GRAB = "homeOndutyGrab";
    String ID_NUM = "id_num";
    int CODE_1001 = 1001;
    String CASH_ON = "cashOn";
    String CARD_IDENTIFY = "cardIdentify";
    int CODE_1002 = 1002;
    /** 确认上下班 */
    String COMFIRM_ON_DUTY = "comfirmonduty";
    String NEED_JPUSH = "NEEDJPUSH";
    String ON_DUTY = "ONDUTY";
    String OFF_DUTY = "OFFDUTY";
    String CASH_LIST = "cashlist";
    String CASH_DETAIL = "cashdetail";
    /** 新订单 */
    String NEW_ORDER = "NEWORDER";
    /** 抢单 */
    String GRAB_ORDER = "GRAB_ORDER";
	String GRAB_ORDER_FROM_LIST = "GRAB_ORDER_FROM_LIST";
	String CANCEL_WAITING = "CANCEL_WAITING";
    String HOME_FRAG_MONEY = "HomeFragMoney";
    String SET_SURCHARGE = "SET_SURCHARGE";
    String UPDATE_POSITION = "UPDATEPOSITION";
    String FORCE_ON_DUTY = "FORCEONDUTY";
    String CHANGE_STATUS = "CHANGE_STATUS";
    String ACCEPT = "ACCEPT";
    String CONFIG = "CONFIG";
    String INFO = "INFO";
    String REJECT = "REJECT";
    String CANCEL = "CANCEL";
    String GET_QR_CODE = "GETQRCODE";
    String UPDATE = "UPDATE";
    String TIME = "TIME";
    String DYNAMIC_QR_CODE = "DYNAMICQRCODE";
    String HASH_VALUE = "748608cf3ce28aef747596210761f900e07c65ef4b3947840deacdc1c30f06e7";
	String UPDATE_SERVER = "UPDATE_SERVER";
	/**
	 * The only negative code.
	 */
	int CODE_MINUS_200 = -200;

	String SET_WORDS = "SET_WORDS";
    String CREATE = "CREATE";
	String TASK_REMIND = "TASK_REMIND";
	String TASK_ORDER = "TASK_ORDER";
	String PARAMS_3 = "PARAMS3";
	String PARAMS_2 = "PARAMS2";
	String PARAMS = "PARAMS";
	String SHARE_CONTENT = "SHARE_CONTENT";

	String UPDATE_SEX = "UPDATE_SEX";
	String UPDATE_BIRTH = "UPDATE_BIRTH";
	String UPDATE_NICKNAME = "UPDATE_NICKNAME";
	String UPDATE_WECHAT = "UPDATE_WECHAT";
	String UPDATE_INTRO = "UPDATE_INTRO";
	int CODE_64 = 64;
	int CODE_65 = 65;
	int CODE_66 = 66;
	int CODE_67 = 67;
	int CODE_68 = 68;

	String GET_PUSH_COUNT = "GET_PUSH_COUNT";

	/**
	 * 取消订单
	 */
	String CANCEL_ORDER = "CANCEL_ORDER";
	/**
	 * 行程结束
	 */
	String END_TRIP = "ENDTRIP";
	String ADVERTISE = "ADVERTISE";
	String EXCHANGE = "EXCHANGE";
	/**
	 * 支付宝支付
	 */
	String PAY_ALIPAY = "PAY_ALIPAY";
	/**
	 * 微信支付
	 */
	String PAY_WEIXIN = "PAY_WEIXIN";
	String PAY_YIZHIFU = "PAY_YIZHIFU";
	/**
	 * 银联支付
	 */
	String PAY_YINLIAN = "PAY_YINLIAN";
	String PAY_YIWANGTONG = "PAY_YIWANGTONG";
	/**
	 * 线下支付
	 */
	String PAY_OFFLINE = "PAY_OFFLINE";


	String MY_BALANCE = "myBalance";

	String GET_COUPON_LIST = "GETCOUPONLIST";
	int CODE_111 =111;
	String GET_ORDER_USE_COUPON = "GETORDERUSECOUPON";

	/**
	 * The value is just the word publicKey; no key material is stored here.
	 */
	String PUBLIC_KEY = "publicKey";
	String PASSENGER_VERSION = "passengerVersion";
	String PASSENGER_CHECK_PWD = "passengerCheckPwd";
	String PASSENGER_HAVE_PWD = "passengerHavePwd";
	String DRIVER_VERSION = "driverVersion";
	String DRIVER_CHECK_MOBILE = "driverCheckMobile";

	String GET_BINDING_RELATION = "getBindingRelation";

	String GET_FIRST_PAGE = "GET_FIRST_PAGE";//获取第一页
	String GET_NEXT_PAGE = "GET_NEXT_PAGE";//获取下一页
	String SELECT_BY_ID = "selectById";

	String CANCEL_CALL = "CANCELCALL";

	String LOCATION_IN_BACKGROUND = "location_in_background";

	String COUPON_USING_LIST = "COUPONUSINGLIST";
	String GET_VIDEO_URL =  "GETVIDEOURL";
	String PLAY_STATUS =  "PLAYSTATUS";
	String COMPLETE_VOD = "COMPLETEVOD";

	String RELEASE_COUPON = "RELEASECOUPON";
	String VIDEO_LIST = "VIDEOLIST";
	String VIDEO_LIST_MORE = "VIDEOLISTMORE";
	String ORDER_FINISH = "orderfinish";
	String CANCEL_ORDER_BY_ANCHOR = "CANCEL_ORDER_BY_ANCHOR";
	String CANCEL_PAY = "CANCEL_PAY";
	/**
	 * Classes that implement Constants inherit this TAG, and a TAG field declared in such a class
	 * hides it.
	 */
	String TAG = "TAG";
	String UPDATE_PWD = "updatePwd";
	String GET_DRIVER_CHECK_MOBILE_CODE = "GETDRIVERCHECKMOBILECODE";
	String MORE = "MORE";
	String EVALUATE = "EVALUATE";
	/**
	 * A separate value from CONFIG, written as CONFIG2 with no separator.
	 */
	String CONFIG_2 = "CONFIG2";
	String AGREE = "AGREE";
	String UPDATE_BAR = "UPDATE_BAR";
	String LIST_ONGOING = "LIST_ONGOING";
	String LIST_ONGOING_MORE = "LIST_ONGOING_MORE";
	String LIST_DONE = "LIST_DONE";
	String LIST_DONE_MORE = "LIST_DONE_MORE";
	String DELETE = "DELETE";
	String CANCEL_APPLY = "CANCEL_APPLY";
	/**
	 * Separate from PAY_WEIXIN; both exist as distinct values.
	 */
	String PAY_WECHAT = "PAY_WECHAT";
	String PAY_COUPON = "PAY_COUPON";
	String RECALL = "RECALL";
	String GET_BEST_COUPON = "GETBESTCOUPON";
	String ALLEGEDLY = "ALLEGEDLY";
	String SUBMIT_STATUS = "submit_status";
	String UPDATE_FACE_REC = "updateFaceRec";
	String EVEN_BEAN = "EVENBEAN";
	String WAIT = "WAIT";
	String PUSH = "PUSH";
	String IGNORE = "IGNORE";
	String SAVE_PRICE = "SAVE_PRICE";
	String ALREADY_PAY = "ALREADY_PAY";
	String CASH_PAY_ORDER = "cashPayOrder";
	String POINT_HAPPEN_BY_APP = "POINTHAPPENBYAPP";
	String POINT_HAPPEN_BY_SHARE = "POINTHAPPENBYSHARE";

	/**
	 * Together with the codes above, these cover 40–42, 50–68, 100–115 (100 through Codes), 120,
	 * 1000–1003 and -200, with no value repeated.
	 */
	int CODE_41 = 41;
	int CODE_42 = 42;
	int CODE_52 = 52;
	int CODE_54 = 54;
	int CODE_56 = 56;
	int CODE_57 = 57;
	int CODE_58 = 58;
	int CODE_59 = 59;
	int CODE_60 = 60;
	int CODE_61 = 61;
	int CODE_62 = 62;
	int CODE_63 = 63;
	int CODE_101 = 101;
	int CODE_103 = 103;
	int CODE_104 = 104;
	int CODE_105 = 105;
	int CODE_106 = 106;
	int CODE_107 = 107;
	int CODE_108 = 108;
	int CODE_109 = 109;
	int CODE_110 = 110;
	int CODE_112 = 112;
	int CODE_113 = 113;
	int CODE_114 = 114;
	int CODE_115 = 115;
	int CODE_1003 = 1003;
}
