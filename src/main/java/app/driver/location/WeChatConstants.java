/*
 * Shared constants: the WeChat OAuth access-token, refresh-token and user-info endpoints, integer
 * request codes, and two more string constants.
 */
package app.driver.location;

public class WeChatConstants {
    public static final String WECHAT_ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";
    public static final String WECHAT_REFRESH_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/refresh_token";
    public static final String WECHAT_USER_INFO_URL = "https://api.weixin.qq.com/sns/userinfo";
    /**
     * Request codes come in two consecutive pairs, 22000–22001 and 22101–22102, apart from the
     * 107–120 range used by AddressUtils.
     */
    public static final int REQUEST_CODE_START = 22000;
    public static final int REQUEST_CODE_SELECT = 22001;
    public static final int REQUEST_CODE_ADDRESS = 22101;
    public static final int REQUEST_CODE_CONFIRM = 22102;
    public static final String PLACEHOLDER_ONE = "";
    public static final String PLACEHOLDER_TWO = "";
}
