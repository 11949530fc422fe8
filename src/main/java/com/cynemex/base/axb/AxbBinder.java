/*
 * Starts binding two phone numbers through a remote binding endpoint. bindNumbers rejects empty or
 * identical numbers with a toast and shows a confirmation dialog, and the dialog's confirm click
 * calls requestBinding. requestBinding builds the JSON body, signs an authorization prefix with
 * two chained HMAC-SHA256 hex digests, and hands both to HttpPoster. On a success reply the
 * virtual number goes to AppPrefs and the binding id goes to CallUtils. The class also acts as a
 * call-state listener, registered through the telephony service.
 */
package com.cynemex.base.axb;

import android.app.Activity;
import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.cynemex.base.R;
import com.cynemex.base.utils.AppPrefs;
import com.cynemex.base.utils.CallUtils;
import com.cynemex.base.utils.ToastUtil;

import java.util.Calendar;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class AxbBinder  extends PhoneStateListener {
    private static final String accessKey = "YOUR_ACCESS_KEY";
    private static final String secretKey ="YOUR_SECRET_KEY";



    public static void startPhoneStateListening(Context context){
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        AxbBinder binder = new AxbBinder();
        telephonyManager.listen(binder,PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * The context must be an Activity, because it is cast when the dialog is shown and any other
     * Context throws ClassCastException.
     */
    public static void bindNumbers(final Context context,String phoneNumber,String toNumber){
        if (TextUtils.isEmpty(phoneNumber)){
            ToastUtil.getInstance().showShort("呼叫号码为空");
            return;
        }
        if (TextUtils.isEmpty(toNumber)){
            ToastUtil.getInstance().showShort("被呼叫号码为空");
            return;
        }
        if (phoneNumber.equals(toNumber)){
            ToastUtil.getInstance().showShort("呼入与呼出号码相同，非法操作");
            return;
        }
        final String callerNumber = phoneNumber;
        final String calledNumber = toNumber;
        showConfirmDialog((Activity) context,callerNumber,calledNumber);

    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        super.onCallStateChanged(state, phoneNumber);
    }

    /**
     * The request is sent only from a click on the view returned by fadeOutStep. The click first
     * dismisses the dialog, then a new AxbBinder instance sends the request.
     */
    public static void showConfirmDialog(final Activity context, final String callerNumber, final String calledNumber){

        final ConfirmDialog dialog = new ConfirmDialog(context, R.layout.phone_pop_layout);
        dialog.showVerticalCenter(context);
        dialog.fadeOutStep().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new AxbBinder().requestBinding(context,callerNumber,calledNumber);
            }
        });
    }

    public void requestBinding(final Context context, final String callerNumber, final String calledNumber){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("telA",callerNumber);
        jsonObject.put("telB",calledNumber);
        // areaCode, record and expiration are the same for every request. expiration is read back
        // as the string "3000" to form the last segment of the authorization prefix.
        jsonObject.put("areaCode","771");
        jsonObject.put("record",1);
        jsonObject.put("expiration",3000);
        String xbceAuthorization = String.format("bce-auth-v1/%s/%s/%s", accessKey, formatUtcTimestamp(), jsonObject.getString("expiration"));
        String body = jsonObject.toString();
        try {
            // The inner digest, keyed by the secret key over the prefix, becomes the key for the
            // outer digest. The outer digest covers the method, the path, an empty line and the
            // host header, so the JSON body is not signed.
            String sign = hmacSha256Hex(hmacSha256Hex(secretKey, xbceAuthorization), "POST\n/cloud/api/v1/axb/binding\n\nhost:pns.baidubce.com");
            String url = "https://pns.baidubce.com/cloud/api/v1/axb/binding";
            String xbceAuthorizationAndSign = String.format("%s/host/%s", xbceAuthorization, sign);
            HttpPoster.post(url,body,xbceAuthorizationAndSign, new HttpPoster.ResponseCallback() {
                @Override
                public void onResult(BindResponse s) {
                    AppPrefs.getInstance().saveVirtualNumber(s.getResult().getVirtualNumber());
                    CallUtils.saveBinding(context,s.getResult().getBindingId());
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public static void doNothing(){

    }




    /**
     * Subtracts the zone and daylight offsets so the calendar fields read as UTC, then formats
     * them as year-month-dayThour:minute:secondZ with two-digit parts. Month gets +1 because
     * Calendar months start at 0. For example, 14:05:09 local time at an offset of +8 hours gives
     * 06:05:09.
     */
    public static String formatUtcTimestamp() {
        Calendar now = Calendar.getInstance();
        // shift local time to UTC
        now.add(Calendar.MILLISECOND, -(now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)));

        return new StringBuffer().append(now.get(Calendar.YEAR)).append("-")
                .append(String.format("%02d", now.get(Calendar.MONTH) + 1)).append("-")
                .append(String.format("%02d", now.get(Calendar.DAY_OF_MONTH))).append("T")
                .append(String.format("%02d", now.get(Calendar.HOUR_OF_DAY))).append(":")
                .append(String.format("%02d", now.get(Calendar.MINUTE))).append(":")
                .append(String.format("%02d", now.get(Calendar.SECOND))).append("Z").toString();
    }

    /**
     * Key and message use the platform default charset. Each byte is masked with 0xFF because the
     * int loop variable keeps the sign, and one-digit values get a leading zero. So byte -1 gives
     * "ff", byte 10 gives "0a", and the result is always 64 characters.
     */
    private static String hmacSha256Hex(String signingKey, String stringToSign) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(signingKey.getBytes(), "HmacSHA256"));
        byte[] orgin = mac.doFinal(stringToSign.getBytes());
        StringBuilder sb = new StringBuilder();
        for (int b : orgin) {
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString().toLowerCase();
    }
}
