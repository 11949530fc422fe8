/*
 * Keeps two complaint tag lists, one for drivers and one for passengers, with isDriver choosing
 * both the preference key and the bundled asset file. saveComplaintTags writes a ComplaintTagBean
 * into AppPrefs as a JSON string. loadComplaintTags reads that stored object back and, when none
 * is stored, parses the bundled JSON asset instead. The asset result is not written back, so the
 * asset is read again on every load until a save happens.
 */
package app.driver.location;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.utils.AppPrefs;
import com.cynemex.base.utils.LogUtils2;
import com.cynemex.passengercommon.data.bean.ComplaintTagBean;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ComplaintUtils {
    private final static String TAG = "ComplainUtils";

    public static final String DRIVER_KEY = "DriverComplain";
    public static final String PASSENGER_KEY = "PassengerComplain";

    public static void saveComplaintTags(Context context, ComplaintTagBean tagBean,
                                         boolean isDriver) {
        String key = (isDriver) ? DRIVER_KEY : PASSENGER_KEY;
        String tagBeanStr = JSON.toJSONString(tagBean);
        AppPrefs.getInstance().putString(key, tagBeanStr);
    }

    /**
     * Reads the asset as UTF-8 line by line, joining the lines with \r\n. Any exception is logged
     * and turned into an empty string, which loadComplaintTags then hands to the JSON parser.
     */
    private static String readComplaintJson(Context context, boolean isDriver) {
        try {
            String fileName = (isDriver) ? "drivercomplain.json" : "passengercomplain.json";
            StringBuffer buffer = new StringBuffer();
            InputStream is = context.getAssets().open(fileName);
            InputStreamReader isReader = new InputStreamReader(is, "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(isReader);
            String lineText = null;
            while ((lineText = bufferedReader.readLine()) != null) {
                buffer.append(lineText + "\r\n");
            }
            bufferedReader.close();
            return buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils2.error(TAG, "ComplainUtils --- initJsonData出现异常！");
            return "";
        }
    }

    public static ComplaintTagBean loadComplaintTags(Context context, boolean isDriver) {
        String key = (isDriver) ? DRIVER_KEY : PASSENGER_KEY;
        // A non-null object from preferences takes precedence over the bundled file.
        BaseResponse baseResponse=AppPrefs.getInstance().getObject(key,ComplaintTagBean.class);
        if (baseResponse != null) {
            LogUtils2.debug(TAG, "ComplainUtils --- 从本地SP中获取列表");
            return (ComplaintTagBean) baseResponse;
        } else {
            LogUtils2.debug(TAG, "ComplainUtils --- 从json文件中获取列表");
            return JSON.parseObject(readComplaintJson(context, isDriver), ComplaintTagBean.class);
        }
    }
}
