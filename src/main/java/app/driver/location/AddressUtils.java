/*
 * Stores addresses in LitePal's AddressInfo table, told apart by the type column. Rows of type "2"
 * and "3" are replaced whole by their replace methods, while type "0" rows form a history list.
 * The save methods never store the caller's object: they copy uid, address, detail, city, lat and
 * lng into a fresh AddressInfo, and history copies also get a millisecond stamp.
 * getHistoryAddresses orders history by that stamp and deletes rows beyond ten, so reading history
 * can change the table. getRequestCode and getAddressType translate between AddressType and
 * integer request codes.
 */
package app.driver.location;

import com.cynemex.base.utils.LogUtils2;
import com.cynemex.base.utils.NullUtil;
import com.cynemex.passengercommon.data.entity.AddressInfo;
import com.cynemex.passengercommon.data.entity.AddressType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.litepal.crud.DataSupport;

public class AddressUtils {
    public static final String ADDRESS_TYPE_HISTORY = "0";//历史记录地址
    public static final String ADDRESS_TYPE_2 = "2";//2号地址
    public static final String ADDRESS_TYPE_3 = "3";//3号地址

    private static final String TAG = "AddrUtils";
    //历史记录的最大条数
    private static final int MAX_HISTORY_COUNT = 10;

    //保存3号地址
    public static void replaceType3Address(AddressInfo addressInfo) {
        //找到原来的3号地址删除掉
        DataSupport.deleteAll(AddressInfo.class, "type=?", ADDRESS_TYPE_3);
        saveAddressWithType(addressInfo, ADDRESS_TYPE_3);
    }

    //保存2号地址
    public static void replaceType2Address(AddressInfo addressInfo) {
        //找到原来的2号地址删除掉
        DataSupport.deleteAll(AddressInfo.class, "type=?", ADDRESS_TYPE_2);
        saveAddressWithType(addressInfo, ADDRESS_TYPE_2);
    }

    public static void saveHistoryAddress(AddressInfo addressInfo) {
        //先删除一遍，为了覆盖之前的
        DataSupport.deleteAll(AddressInfo.class, "address=? and type=?", addressInfo
                .getAddress(), ADDRESS_TYPE_HISTORY);
        AddressInfo addressInfo2 = new AddressInfo();
        // Each null check leaves the new object's default in place for a missing field, while lat
        // and lng below are copied whatever their value.
        if (addressInfo.getUid() != null) {
            addressInfo2.setUid(addressInfo.getUid());
        }
        if (addressInfo.getAddress() != null) {
            addressInfo2.setAddress(addressInfo.getAddress());
        }
        if (addressInfo.getDetail() != null) {
            addressInfo2.setDetail(addressInfo.getDetail());
        }
        if (addressInfo.getCity() != null) {
            addressInfo2.setCity(addressInfo.getCity());
        }
        addressInfo2.setType(ADDRESS_TYPE_HISTORY);
        addressInfo2.setLat(addressInfo.getLat());
        addressInfo2.setLng(addressInfo.getLng());
        //time 精确到毫秒
        addressInfo2.setStamp("" + System.currentTimeMillis());
        addressInfo2.save();
    }

    public static void updateHistoryAddress(AddressInfo addressInfo) {
        // Unlike saveHistoryAddress, this keeps the existing rows and writes this object's values,
        // including the new stamp, to every history row with the same address, which moves that
        // entry to the front of getHistoryAddresses' newest-first order.
        addressInfo.setStamp("" + System.currentTimeMillis());
        addressInfo.updateAll("address = ? and type = ?", addressInfo.getAddress(),
                ADDRESS_TYPE_HISTORY);
    }

    /**
     * 清除本地的公约记录
     */
    public static void clearTemporaryAddresses() {
        //删除所有的2号地址
        DataSupport.deleteAll(AddressInfo.class, "type=?", ADDRESS_TYPE_2);
        //删除所有的3号地址
        DataSupport.deleteAll(AddressInfo.class, "type=?", ADDRESS_TYPE_3);
    }


    /**
     * 查询3号公约记录，并返回
     */
    public static AddressInfo getType3Address() {
        // Returns the first type "3" row, or null when there is none.
        List<AddressInfo> addressInfos = DataSupport.where("type=?", ADDRESS_TYPE_3).find
                (AddressInfo.class);
        if (addressInfos == null || addressInfos.size() == 0) {
            return null;
        } else {
            return addressInfos.get(0);
        }
    }

    /**
     * 获取历史记录,已经按照时间排序
     */
    public static List<AddressInfo> getHistoryAddresses() {
        //一、获取历史记录，找到最近的10条并去掉多余的
        List<AddressInfo> addressInfos = DataSupport.where("type=?", ADDRESS_TYPE_HISTORY).find
                (AddressInfo.class);
        // Sorts newest first by comparing stamp strings in reverse. A missing stamp counts as "0"
        // and so falls after any stamp starting with 1 to 9. Example: for lhs "5000" and rhs
        // "4000", "4000".compareTo("5000") is negative, so "5000" stays ahead.
        Collections.sort(addressInfos, new Comparator<AddressInfo>() {
            @Override
            public int compare(AddressInfo lhs, AddressInfo rhs) {
                String timeLeft = NullUtil.nullToDefault(lhs.getStamp(), "0");
                String timeRight = NullUtil.nullToDefault(rhs.getStamp(), "0");
                int dateCompare = timeRight.compareTo(timeLeft);
                return dateCompare;
            }
        });

        //剪切掉多余的
        if (addressInfos.size() <= MAX_HISTORY_COUNT) {
            return addressInfos;
        } else {
            // Removes from a copy so indexes into the sorted list stay valid during the loop.
            // Example: 13 rows means indexes 10, 11 and 12, the three oldest, leave the copy and
            // the database, and the newest ten are returned.
            List<AddressInfo> newestAddrList = new ArrayList<>();
            newestAddrList.addAll(addressInfos);
            for (int i = MAX_HISTORY_COUNT; i < addressInfos.size(); i++) {
                AddressInfo removeInfo = addressInfos.get(i);
                //在内存里剪切掉
                newestAddrList.remove(removeInfo);
                //在数据库里删除
                removeInfo.delete();
            }
            return newestAddrList;
        }
    }

    private static void saveAddressWithType(AddressInfo addressInfo, String type) {
        AddressInfo addressInfo2 = new AddressInfo();
        if (addressInfo.getUid() != null) {
            addressInfo2.setUid(addressInfo.getUid());
        }
        if (addressInfo.getAddress() != null) {
            addressInfo2.setAddress(addressInfo.getAddress());
        }
        if (addressInfo.getDetail() != null) {
            addressInfo2.setDetail(addressInfo.getDetail());
        }
        if (addressInfo.getCity() != null) {
            addressInfo2.setCity(addressInfo.getCity());
        }
        addressInfo2.setType(type);
        addressInfo2.setLat(addressInfo.getLat());
        addressInfo2.setLng(addressInfo.getLng());
        addressInfo2.save();
    }

    /**
     * Maps each listed AddressType to a code that getAddressType maps back. Any other constant
     * falls back to 107, the StartAddr code, and a null argument throws, as any switch on a null
     * enum does.
     */
    public static int getRequestCode(AddressType addrType) {
        switch (addrType) {
            case StartAddr:
                return 107;
            case EndAddr:
                return 108;
            case Home:
                return 109;
            case Workplace:
                return 110;
            case StartSelect:
                return 120;
            default:
                return 107;
        }
    }

    /**
     * Type "2" counterpart of getType3Address: the first matching row, or null.
     */
    public static AddressInfo getType2Address() {
        List<AddressInfo> addressInfos = DataSupport.where("type=?", ADDRESS_TYPE_2).find
                (AddressInfo.class);
        if (addressInfos == null || addressInfos.size() == 0) {
            return null;
        } else {
            return addressInfos.get(0);
        }
    }

    /**
     * Inverse of getRequestCode. An unknown code is logged and treated as StartAddr, which matches
     * getRequestCode's fallback.
     */
    public static AddressType getAddressType(int requestCode) {
        switch (requestCode) {
            case 120:
                return AddressType.StartSelect;
            case 107:
                return AddressType.StartAddr;
            case 108:
                return AddressType.EndAddr;
            case 109:
                return AddressType.Home;
            case 110:
                return AddressType.Workplace;
            default:
                LogUtils2.error(TAG, "AddrUtils --- getType中传入的requestCode异常！");
                return AddressType.StartAddr;
        }
    }
}
