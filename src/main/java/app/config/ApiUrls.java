/*
 * Central catalogue of server endpoint addresses: each getter joins a module base string to a
 * fixed path and returns it, so callers get a URL at the moment they send a request. All module
 * bases derive from baseUrl, and setHost rebuilds baseUrl, wsBaseUrl and the nine module bases
 * together, so one call moves every host-based endpoint to another host. The REST bases use the
 * https scheme and the web-socket base uses wss. The class opens no connections; it holds only
 * strings and static state shared by the whole process.
 */
package app.config;

public class ApiUrls {

    // ========================================= 基本信息 =========================================
    public static final String httpsPrefix = "https://";
    /**
     * Scheme for the web-socket base; only webSocketServerUrl builds on it.
     */
    public static final String wssPrefix = "wss://";
    public static final String secureHttpPrefix = "https://";
    public static final String hostName = "service.example";
    /**
     * Not final because setHost reassigns it. Static initializers run in textual order, so this
     * line must stay above the module bases, which read baseUrl when the class loads.
     */
    public static String baseUrl = httpsPrefix + hostName;
    /**
     * Mirrors baseUrl with the wss scheme; setHost keeps the two pointing at the same host.
     */
    public static String wsBaseUrl = wssPrefix + hostName;
    /**
     * Fixed store link, independent of baseUrl and untouched by setHost; AboutFragment shares it
     * when the web share page is not used.
     */
    public static final String appStoreUrl = "http://a.app.qq.com/o/simple" +
            ".jsp?pkgname=szaz.taxi.passenger&channel=0002160650432d595942&fromcase=60001";

    // ========================================= 各模块接口地址，随 setHost 更新 =========================================
    private static String commonApi = baseUrl + "/api/common";
    /**
     * Order module base; cancel, create, delete, detail, end, list, refresh, status and extra-fare
     * calls all build on it.
     */
    private static String orderApi = baseUrl + "/api/order";
    /**
     * User-info base for profile reads and writes: getInfo, setInfo, avatar, comment, complaint
     * and feedback.
     */
    private static String userInfoApi = baseUrl + "/api/userinfo";
    /**
     * Passenger module base, the most used one: contacts, coupons, reviews, pricing, surcharge,
     * help calls, position updates and video ads.
     */
    private static String passengerApi = baseUrl + "/api/passenger";
    /**
     * Base for the lost-article list, detail, search, save and status calls.
     */
    private static String lostArticleApi = baseUrl + "/api/lostArticle";
    /**
     * Shared base for all payment channels; each channel getter below appends its own sub-path,
     * most of them ending in /tradeUrl.
     */
    private static String payApi = baseUrl + "/api/pay";
    /**
     * Charter module base, used for creation, map, valuation and car types.
     */
    private static String specialApi = baseUrl + "/api/special";
    private static String pushRecordApi = baseUrl + "/api/push_record";
    /**
     * Base for ad video calls, used by videoUrl and completeVodUrl; the video ad list and record
     * calls go through passengerApi instead.
     */
    private static String adApi = baseUrl + "/api/ad";


    // ========================================= 接口列表 =========================================

    public static final String getPropertyUrl() {
        // With the default host this yields httpsPrefix + hostName + "/api/common/getProperty";
        // the same pattern, base plus one path segment, holds for every getter that uses a module
        // field.
        return commonApi + "/getProperty";
    }

    public static final String updatePwdUrl() {
        return commonApi + "/updatePwd";
    }

    public static final String pushCountUrl() {
        // Push counts sit under their own /api/push_record module, the only use of pushRecordApi.
        return pushRecordApi + "/get_push_count";
    }

    public static final String updatePositionUrl() {
        return passengerApi + "/updatePosition";
    }

    public static final String shareUrl() {
        return commonApi + "/getShareUrl";
    }

    /**
     * 更新联系人
     *
     * @return String
     */
    public static final String updateContactUrl() {
        return passengerApi + "/updatecontact";
    }

    /**
     * 验证码
     *
     * @return String
     */
    public static final String verifyCodeUrl() {
        return commonApi + "/verifyCode";
    }

    public static final String versionUrl() {
        return commonApi + "/version";
    }

    /**
     * 获取广告视频列表
     *
     * @return String
     */
    public static final String videoAdListUrl() {
        return passengerApi + "/videoAdList";
    }

    public static final String webSocketServerUrl() {
        // Built from wsBaseUrl rather than a module field, so it follows setHost but keeps the wss
        // scheme.
        return wsBaseUrl + "/api/webSocketServer";
    }

    /**
     * 上传打开广告记录
     *
     * @return
     */
    public static final String videoAdRecordUrl() {
        return passengerApi + "/videoAdRecord";
    }

    /**
     * 请求视频资源
     *
     * @return
     */
    public static final String videoUrl() {
        return adApi + "/getVideoURL";
    }

    public static final String addressUrl() {
        return commonApi + "/getAddress";
    }

    public static final String commentMsgUrl() {
        return userInfoApi + "/getCommentMsg";
    }

    /**
     * 获取投诉信息
     *
     * @return String
     */
    public static final String complaintMsgUrl() {
        return userInfoApi + "/getComplaintMsg";
    }

    /**
     * 获取优惠券信息
     *
     * @return String
     */
    public static final String couponListUrl() {
        return passengerApi + "/getCouponList";
    }

    /**
     * 获取消息
     *
     * @return String
     */
    public static final String messageSumUrl() {
        return commonApi + "/getMessageSum";
    }

    /**
     * 提交评分
     *
     * @return String
     */
    public static final String scoreBehaviorUrl() {
        return commonApi + "/scoreBehavior";
    }

    /**
     * 获取评价问题列表
     *
     * @return String
     */
    public static final String reviewQuestionUrl() {
        return passengerApi + "/getReviewQuestion";
    }

    /**
     * 提交评价结果
     *
     * @return String
     */
    public static final String reviewResultUrl() {
        return passengerApi + "/reviewResult";
    }


    /**
     * 获取用户信息
     *
     * @return String
     */
    public static final String userInfoUrl() {
        return userInfoApi + "/getInfo";
    }

    /**
     * 获取可用优惠券列表
     *
     * @return String
     */
    public static final String couponUsingListUrl() {
        return passengerApi + "/getCouponUsingList";
    }

    public static final String activityUrl() {
        // Built from baseUrl and a literal /api/common segment instead of commonApi; both derive
        // from the current baseUrl, so the result still equals commonApi + "/activity" after
        // setHost.
        return baseUrl + "/api/common/activity";
    }

    /**
     * 获取随便说的信息
     *
     * @return String
     */
    public static final String littleWordsUrl() {
        return passengerApi + "/littleWords";
    }

    /**
     * 获取拾遗的信息（拾遗的详情）
     *
     * @return String
     */
    public static final String lostInfoUrl() {
        return lostArticleApi + "/info";
    }

    /**
     * 获取拾遗的信息
     *
     * @return String
     */
    public static final String lostListUrl() {
        return lostArticleApi + "/list";
    }

    /**
     * 获取我的拾遗的信息
     *
     * @return String
     */
    public static final String myLostListUrl() {
        return lostArticleApi + "/getMyList";
    }

    /**
     * 保存拾遗物品
     *
     * @return String
     */
    public static final String saveLostArticleUrl() {
        return lostArticleApi + "/saveArticle";
    }

    /**
     * 模糊查询拾遗物品
     *
     * @return String
     */
    public static final String findLostByTitleUrl() {
        return lostArticleApi + "/findLostByTitle";
    }

    /**
     * 设置状态已取
     *
     * @return String
     */
    public static final String setLostStatusUrl() {
        return lostArticleApi + "/setLostStatus";
    }

    /**
     * 获取消息
     *
     * @return String
     */
    public static final String messageUrl() {
        return commonApi + "/message";
    }


    public static void setHost(String host) {
        baseUrl = httpsPrefix + host;
        wsBaseUrl = wssPrefix + host;

        // These reads depend on baseUrl having been reassigned just above; swapping the order
        // would rebuild the module bases from the previous host.
        commonApi = baseUrl + "/api/common";
        // Every module base from the field list is rebuilt here; a module field added above also
        // has to be rebuilt here or it stays on the old host after setHost.
        orderApi = baseUrl + "/api/order";
        userInfoApi = baseUrl + "/api/userinfo";
        passengerApi = baseUrl + "/api/passenger";
        lostArticleApi = baseUrl + "/api/lostArticle";
        payApi = baseUrl + "/api/pay";
        specialApi = baseUrl + "/api/special";
        pushRecordApi = baseUrl + "/api/push_record";
        adApi = baseUrl + "/api/ad";
    }

    public static final String queryScoreUrl() {
        return commonApi + "/queryScore";
    }

    /**
     * 包车创建
     *
     * @return String
     */
    public static final String createSpecialUrl() {
        return specialApi + "/create";
    }

    /**
     * 关于订单计价的地址
     *
     * @return String
     */
    public static final String orderMoneyComputeUrl() {
        // Order pricing goes through passengerApi, not orderApi, as do surchargeUrl and
        // bestCouponUrl.
        return passengerApi + "/orderMoneyCompute";
    }

    /**
     * 获取包车地图
     *
     * @return String
     */
    public static final String specialMapUrl() {
        return specialApi + "/getMap";
    }

    /**
     * 取消订单
     *
     * @return String
     */
    public static final String cancelOrderUrl() {
        return orderApi + "/cancel";
    }

    /**
     * 获取预估费用
     *
     * @return String
     */
    public static final String valuationUrl() {
        return specialApi + "/valuation";
    }

    /**
     * 创建订单
     *
     * @return String
     */
    public static final String createOrderUrl() {
        return orderApi + "/create";
    }

    /**
     * 常用地址
     *
     * @return String
     */
    public static final String newAddressUrl() {
        return commonApi + "/newAddress";
    }

    /**
     * 删除订单
     */
    public static final String deleteOrderUrl() {
        return orderApi + "/delOrder";
    }

    /**
     * 评价
     *
     * @return String
     */
    public static final String commentUrl() {
        return userInfoApi + "/comment";
    }

    /**
     * 获取订单信息详情
     *
     * @return String
     */
    public static final String orderDetailUrl() {
        return orderApi + "/orderDetail";
    }

    /**
     * 投诉
     *
     * @return String
     */
    public static final String complaintUrl() {
        return userInfoApi + "/complaint";
    }

    /**
     * 查询结束订单信息详情
     *
     * @return String
     */
    public static final String endOrderUrl() {
        return orderApi + "/endOrder";
    }

    /**
     * 添加紧急联系人
     *
     * @return String
     */
    public static final String addContactUrl() {
        return passengerApi + "/addcontact";
    }

    /**
     * 订单列表
     *
     * @return String
     */
    public static final String orderListUrl() {
        return orderApi + "/list";
    }

    /**
     * 获取安卓下载信息
     *
     * @return String
     */
    public static final String androidConfigUrl() {
        // Download config lies outside the module bases, so its path is appended to baseUrl
        // directly; it still follows setHost.
        return baseUrl + "/api/download/config/android";
    }

    /**
     * 获取订单状态
     *
     * @return String
     */
    public static final String orderStatusUrl() {
        return orderApi + "/getOrderStatus";
    }

    public static final String completeVodUrl() {
        return adApi + "/completeVod";
    }

    /**
     * 获取订单状态(使用订单ID)
     *
     * @return String
     */
    public static final String orderStatusByIdUrl() {
        return orderApi + "/getStatusById";
    }

    /**
     * 删除紧急联系人
     *
     * @return String
     */
    public static final String deleteContactUrl() {
        return passengerApi + "/deletecontact";
    }

    /**
     * 获取最新订单
     *
     * @return String
     */
    public static final String refreshOrderUrl() {
        return orderApi + "/refreshOrder";
    }

    /**
     * 紧急联系人
     *
     * @return String
     */
    public static final String emergencyContactUrl() {
        return passengerApi + "/emergencycontact";
    }

    /**
     * 获取额外费用信息
     *
     * @return String
     */
    public static final String insFareUrl() {
        return orderApi + "/insFare";
    }

    /**
     * 对系统进行反馈, 提交建议和BUG
     *
     * @return String
     */
    public static final String feedbackUrl() {
        return userInfoApi + "/feedback";
    }

    /**
     * 设置订单状态
     *
     * @return String
     */
    public static final String setOrderStatusUrl() {
        return orderApi + "/setStatus";
    }

    /**
     * 获取优惠券信息以最优优惠券为准
     *
     * @return String
     */
    public static final String bestCouponUrl() {
        return passengerApi + "/getBestCoupon";
    }

    /**
     * 校验乘客密码
     *
     * @return String
     */
    public static final String passengerCheckPwdUrl() {
        return commonApi + "/passengerCheckPwd";
    }

    /**
     * 获取绑定关系
     *
     * @return String
     */
    public static final String bindingRelationUrl() {
        // Returns only a path with no scheme or host, so neither baseUrl nor setHost affects it; a
        // caller has to join it to a host itself.
        return "/api/BaiduPnsApi/getBindingRelation";
    }

    /**
     * 判断密码是否存在
     *
     * @return String
     */
    public static final String passengerHavePwdUrl() {
        return commonApi + "/passengerHavePwd";
    }

    /**
     * 获取优惠券信息（全部)
     *
     * @return String
     */
    public static final String couponListAllUrl() {
        // Returns the same address as couponListUrl.
        return passengerApi + "/getCouponList";
    }

    /**
     * 呼叫紧急求助
     *
     * @return String
     */
    public static final String passengerSeekHelpUrl() {
        return passengerApi + "/passengerSeekHelp";
    }

    /**
     * 获取可用优惠券列表
     *
     * @return String
     */
    public static final String couponUsingUrl() {
        // Returns the same address as couponUsingListUrl.
        return passengerApi + "/getCouponUsingList";
    }

    /**
     * aliPay
     *
     * @return String
     */
    public static final String alipayTradeUrl() {
        // The alipay, wx, bankPay and bestpay trade addresses differ only in the segment between
        // payApi and /tradeUrl.
        return payApi + "/alipay/tradeUrl";
    }

    /**
     * 获取司机地址
     *
     * @return String
     */
    public static final String driverMapUrl() {
        // The driver map is under /api/driver, which has no module field, so it is built from
        // baseUrl.
        return baseUrl + "/api/driver/getMap";
    }

    /**
     * couponPay
     *
     * @return String
     */
    public static final String couponPayUrl() {
        // Coupon payment uses payApi with a plain /coupon path and no /tradeUrl suffix.
        return payApi + "/coupon";
    }

    /**
     * help
     *
     * @return String
     */
    public static final String helpUrl() {
        return baseUrl + "/api/common/help";
    }

    /**
     * wxPay
     *
     * @return String
     */
    public static final String wxTradeUrl() {
        return payApi + "/wx/tradeUrl";
    }

    /**
     * 获取验证码
     *
     * @return String
     */
    public static final String identifyUrl() {
        return commonApi + "/newIdentify";
    }

    /**
     * bankPay
     *
     * @return String
     */
    public static final String bankPayTradeUrl() {
        return payApi + "/bankPay/tradeUrl";
    }

    /**
     * 登录
     *
     * @return String
     */
    public static final String loginUrl() {
        return commonApi + "/login";
    }

    /**
     * bestpay
     *
     * @return String
     */
    public static final String bestpayTradeUrl() {
        return payApi + "/bestpay/tradeUrl";
    }

    /**
     * 退出登录
     *
     * @return String
     */
    public static final String logoutUrl() {
        return commonApi + "/logout";
    }

    /**
     * 取消使用的优惠券（这里是不再使用）
     *
     * @return String
     */
    public static final String cancelCouponUrl() {
        return passengerApi + "/cancelCoupon";
    }

    /**
     * 抽奖页面
     *
     * @return String
     */
    public static final String lotteryUrl() {
        // The lottery path lies under baseUrl but outside /api, unlike the endpoint getters.
        return baseUrl + "/lottery/index";
    }

    /**
     * 重置密码
     *
     * @return String
     */
    public static final String resetPwdUrl() {
        return commonApi + "/resetPwd";
    }

    /**
     * 获取订单使用的优惠券
     *
     * @return String
     */
    public static final String orderUseCouponUrl() {
        return passengerApi + "/getOrderUseCoupon";
    }

    /**
     * 更新头像
     *
     * @return String
     */
    public static final String avatarUrl() {
        return userInfoApi + "/avatar";
    }

    /**
     * 乘客页面
     *
     * @return String
     */
    public static final String passengerPageUrl() {
        // Like lotteryUrl, a path under baseUrl but outside /api.
        return baseUrl + "/passenger.htm";
    }

    /**
     * 设置属性
     *
     * @return String
     */
    public static final String setInfoUrl() {
        return userInfoApi + "/setInfo";
    }

    /**
     * 获取乘客版本
     *
     * @return String
     */
    public static final String passengerVersionUrl() {
        return passengerApi + "/passengerVersion";
    }

    /**
     * 测算附加费
     *
     * @return String
     */
    public static final String surchargeUrl() {
        return passengerApi + "/surcharge";
    }

    /**
     * 获取车辆类型
     *
     * @return String
     */
    public static final String carTypeUrl() {
        // Car types come from specialApi, the charter module, not from orderApi.
        return specialApi + "/getCarType";
    }
}
