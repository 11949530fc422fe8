/*
 * Builds the string mobile=…&noncestr=…&key=… in that fixed order and returns DigestUtil.digest of
 * it.
 */
package app.driver.location;

public class SignUtils {

    public static String sign(String phone, String randomKey){
        String middleStr = "mobile=" + phone;

        middleStr +="&noncestr=" + randomKey;

        middleStr +="&key=YOUR_SIGN_KEY";

        return DigestUtil.digest(middleStr);
    }

}
