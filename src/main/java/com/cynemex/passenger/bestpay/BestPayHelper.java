/*
 * Launches a payment plugin with an order's fields taken from a `BestPayInfo`. The fields go into
 * a string table, together with the device's first non-loopback IP address and an MD5 MAC built
 * from the merchant ID, order numbers, order time and key. The table is then handed to
 * `PluginLauncher`.
 */
package com.cynemex.passenger.bestpay;

import android.content.Context;

import com.cynemex.passengercommon.data.entity.BestPayInfo;

import app.payment.launcher.PluginLauncher;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Hashtable;

public class BestPayHelper {

    /**
     * Does nothing if the context is null. A `Hashtable` rejects null values, so every getter used
     * here must return non-null, otherwise `put` throws `NullPointerException`.
     */
    public static void pay(Context context, BestPayInfo payInfo) {
        if (context == null) return;
        Hashtable<String, String> data = new Hashtable<String, String>();
        data.put("MERCHANTID", payInfo.getMerchantId());   // 商户号
        data.put("SUBMERCHANTID", payInfo.getSubMerchantId());  // 子商户号
        data.put("MERCHANTPWD", payInfo.getMerchantPwd());// 商户密码
        data.put("ORDERSEQ", payInfo.getOrderSeq());// 订单号
        data.put("ORDERREQTRANSEQ", payInfo.getOrderReqtrnSeq());// 订单请求流水号
        data.put("ORDERTIME", payInfo.getOrderTime());// 订单请求日期
        data.put("ORDERVALIDITYTIME", payInfo.getOrderValidityTime());// 订单失效日期
        data.put("PRODUCTDESC", payInfo.getProductDesc());// 商品名称
        data.put("CUSTOMERID", payInfo.getCustomerId());// 用户号
        data.put("ORDERAMOUNT", payInfo.getOrderAmount());// 订单总金额
        data.put("PRODUCTAMOUNT", payInfo.getProductAmount());// 商品总金额
        data.put("ATTACHAMOUNT", payInfo.getAttachAmount());// 附加金额
        data.put("CURTYPE", payInfo.getCurType());// 货币类型
        data.put("BACKMERCHANTURL", payInfo.getBackMerchantUrl());// 通知地址
        data.put("ATTACH", payInfo.getAttach());// 备注信息
        data.put("PRODUCTID", payInfo.getProductId());
        // Empty if no non-loopback address is found.
        data.put("USERIP", BestPayHelper.getLocalIpAddress());
        data.put("DIVDETAILS", payInfo.getDivDetails());
        data.put("KEY", payInfo.getKey());
        data.put("ACCOUNTID", payInfo.getAccountId());
        data.put("BUSITYPE", payInfo.getBusiType());

        // The MAC input has the form
        // `MERCHANTID=<id>&ORDERSEQ=<seq>&ORDERREQTRNSEQ=<req>&ORDERTIME=<time>&KEY=<key>`. It is
        // hashed to 32 uppercase hex characters.
        String MAC = "MERCHANTID=";
        MAC = MAC + data.get("MERCHANTID") + "&ORDERSEQ=" + data.get("ORDERSEQ")
                + "&ORDERREQTRNSEQ=" + data.get("ORDERREQTRANSEQ") + "&ORDERTIME="
                + data.get("ORDERTIME") + "&KEY=" + payInfo.getKey();
        try {
            MAC = MacUtils.digestHex(MAC);
        } catch (Exception e) {
            e.printStackTrace();
        }
        data.put("MAC", MAC);
        PluginLauncher.launchPaymentFromMap(context, data);
    }

    /**
     * Returns the first non-loopback address in interface enumeration order, which may be IPv4 or
     * IPv6. It returns an empty string if none is found or if enumeration throws.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception e) {
            // no address found, fall back to empty
        }
        return "";
    }

}
