/*
 * Supplies a two-column wheel picker: the first column lists the last seven days, today first, and
 * the second lists three periods of the day. It also maps the picked indices back to a timestamp
 * or a label. The constructor captures one base time, builds the seven day labels from it and
 * fixes the period list. loadItems serves these lists with the preselected indices, and
 * getDateMillis subtracts whole days from the same base time, so each label and its millis refer
 * to the same day.
 */
package app.lost;

import com.cynemex.base.utils.TimeUtil;
import com.cynemex.passengercommon.view.WheelAty;

import java.util.ArrayList;
import java.util.List;

/**
 * 日期列表及上午、下午、晚上列表
 */
public class DateTimeWheelAdapter implements WheelAty.WheelAction {

    private List<String> dates = new ArrayList<>(7);
    private List<String> periods = new ArrayList<>(3);

    private int dateIndex;
    private int periodIndex;

    /**
     * One day is 86,400,000 ms; because it is a long, i * DAY_MILLIS is computed in long
     * arithmetic.
     */
    private static final long DAY_MILLIS = 24L * 3600 * 1000;

    public DateTimeWheelAdapter() {
        this(0, 0);
    }

    /**
     * @param dateIndex   选中日期下标，0-6
     * @param periodIndex 选中时间段下标，0-2
     */
    public DateTimeWheelAdapter(int dateIndex, int periodIndex) {
        this.dateIndex = dateIndex;
        this.periodIndex = periodIndex;

        baseTime = System.currentTimeMillis();
        // 日期列表
        for (int i = 0; i < 7; i++) {
            // Index 0 is the base time itself and index 6 is six days earlier, so the list runs
            // backwards in time.
            dates.add(TimeUtil.formatRelativeDayLabel(baseTime - i * DAY_MILLIS));
        }
        // 时间段列表
        periods.add("上午");
        periods.add("下午");
        periods.add("晚上");
    }

    @Override
    public boolean shouldRefresh(int index, int itemIndex) {
        // Both lists are fixed once built, so picking a value in one column never requires
        // reloading the other.
        return false;
    }

    @Override
    public WheelAty.WheelItems loadItems(int index, int itemIndex) {
        // Column 0 is the date wheel and column 1 the period wheel; any other column index yields
        // null.
        if (index == 0) { // 日期列
            return new WheelAty.WheelItems(dates, dateIndex);
        } else if (index == 1) { // 时间段列
            return new WheelAty.WheelItems(periods, periodIndex);
        } else {
            return null;
        }

    }

    // 基准时间(毫秒)
    private long baseTime;

    /**
     * 获取对应的具体日期，毫秒值
     *
     * @param dateIndex 日期下标
     * @return 毫秒值
     */
    public long getDateMillis(int dateIndex) {
        // There is no range check here; for example, dateIndex 2 gives the base time minus
        // 172,800,000 ms, the same time of day two days earlier.
        return baseTime - dateIndex * DAY_MILLIS;
    }

    /**
     * 获取日期，时间段对应的字符串
     *
     * @param dateIndex   日期下标
     * @param periodIndex 时间段下标
     * @return 日期+时间
     */
    public String getDateTimeText(int dateIndex, int periodIndex) {
        // Indices outside the list sizes throw IndexOutOfBoundsException from List.get.
        return dates.get(dateIndex) + " " + periods.get(periodIndex);
    }

    /**
     * 获取时间段
     *
     * @param periodIndex 时间段下标
     * @return 时间段
     */
    public String getPeriod(int periodIndex) {
        return periods.get(periodIndex);
    }


}
