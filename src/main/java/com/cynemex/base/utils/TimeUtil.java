/*
 * Formats and parses times given in epoch milliseconds, mostly with a new SimpleDateFormat on each
 * call in the device's default time zone, giving Chinese-labelled or dash-separated strings.
 * Relative labels come from two routes. In the first, formatDateTime asks getTodayAndYesterday for
 * today's and yesterday's keys built by formatDateParts, then hands them to formatRelativeDay,
 * which compares the target day's key against them. In the second, formatRelativeDayLabel and
 * getDayOffsetFromToday measure against local midnight. The millisecond constants feed
 * formatDuration and formatTimeDifference, and several methods parse strings back to milliseconds,
 * returning 0 or an empty string on failure.
 */
package com.cynemex.base.utils;

import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeUtil {

	/**
	 * Tag passed to the log call in getTodayAndYesterday.
	 */
	private static final String TAG = "TimeUtil";

	/**
	 * Number of millis per second.
	 */
	public static final int MILLIS_PER_SECOND = 1000;

	/**
	 * Number of millis per minute.
	 */
	public static final int MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND;

	/**
	 * Number of millis per hour.
	 */
	public static final int MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;

	/**
	 * Shared by getCurrentDateTime and formatTimeDifference, so both use the same layout.
	 */
	public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 将日期转成 今天 12:15 / 昨天 12:15 / 06-12 12:15 的描述格式
	 */
	public static String formatDateTime(long dateTime) {

		String[] todayAndYesterday = getTodayAndYesterday();
		return formatRelativeDay(dateTime, todayAndYesterday);

	}

	public static String formatMonthDay(int month, int day) {
		// Month and day are not padded: month 6, day 3 gives "6月3日".
		return new StringBuilder().append(month).append("月").append(day).append("日").toString();
	}

	public static String formatHourMinute(int hour, int minute) {
		StringBuilder sb = new StringBuilder();
		// Single digits get a leading zero: hour 9, minute 5 gives "09:05".
		if (hour < 10) {
			sb.append("0");
		}
		sb.append(hour).append(":");
		if (minute < 10) {
			sb.append("0");
		}
		sb.append(minute);
		return sb.toString();
	}

	public static String formatMonthDayChinese(long milliseconds) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
		Date date = new Date(milliseconds);
		return sdf.format(date);
	}

	public static String[] getTodayAndYesterday() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Keys use formatDateParts' unpadded year-month-day form. formatRelativeDay compares
		// against keys built the same way, so both must keep that format.
		String todayStr = TimeUtil.formatDateParts(year, month, day);
		// Stepping back one day through Calendar handles month and year boundaries, so the first
		// of a month yields the last day of the previous month.
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		String yesterStr = TimeUtil.formatDateParts(year, month, day);
		LogUtils2.d(TAG, "今天:" + todayStr + " | 昨天:" + yesterStr);
		return new String[] { todayStr, yesterStr };
	}

	/**
	 * 获取与当前日期的天数差:0 1 2
	 * dateMillis 毫秒时间
	 */

	public static int getDayOffsetFromToday(long dateMillis) {
		Calendar calendar = Calendar.getInstance();
		long currentTimeMillis = calendar.getTimeInMillis();
		// Any moment at or before now counts as offset 0, including past days.
		if (dateMillis <= currentTimeMillis) {
			return 0;
		} else {
			calendar.set(Calendar.MILLISECOND, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MINUTE, 0);
			// Setting the hour to 24 on the lenient Calendar rolls forward to the next midnight,
			// which is the end of today.
			calendar.set(Calendar.HOUR_OF_DAY, 24);
			if (dateMillis < calendar.getTimeInMillis()) {
				return 0;
			} else {
				// One more day gives the end of tomorrow. A time before it is offset 1, and
				// anything later is capped at 2; for example, tomorrow at noon returns 1 and three
				// days out returns 2.
				calendar.add(Calendar.DAY_OF_MONTH, 1);
				if(dateMillis < calendar.getTimeInMillis()){
					return 1;
				}else {
					return 2;
				}
			}
		}
	}
	
	public static String formatDateMinuteOffset(long dateTime) {
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.CHINA);
		// Shifts the time by a fixed millisecond offset before formatting.
		dateTime += 1627869184L;
		Date currentDate = new Date(dateTime);
		return format.format(currentDate);
	}

	/**
	 * 将毫秒时长格式化为 X秒钟 / X分钟 / X小时Y分钟 的描述
	 */
	public static String formatDuration(long elapsedMillis) {
		StringBuilder val = new StringBuilder();
		// Below one second the text is "0分钟". For example, 45,000 ms gives "45秒钟", 90,000 ms gives
		// "1分钟" with the seconds dropped, 3,720,000 ms gives "1小时2分钟", and 7,200,000 ms gives
		// "2小时" because a zero minute part is left out.
		if (elapsedMillis < MILLIS_PER_SECOND) {
			val.append("0分钟");
		} else if (elapsedMillis < MILLIS_PER_MINUTE) {
			val.append((int) ((elapsedMillis / MILLIS_PER_SECOND) % 60));
			val.append("秒钟");
		} else if (elapsedMillis < MILLIS_PER_HOUR) {
			val.append((int) ((elapsedMillis / MILLIS_PER_MINUTE) % 60));
			val.append("分钟");
		} else {
			val.append((int) (elapsedMillis / MILLIS_PER_HOUR));
			val.append("小时");
			int m = (int) ((elapsedMillis / MILLIS_PER_MINUTE) % 60);
			if (m > 0) {
				val.append(m);
				val.append("分钟");
			}
		}
		return val.toString();
	}

	public static String formatFullDateTime(long date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date currentDate = new Date(date);
		return sdf.format(currentDate);
	}

	/**
	 * yy年MM月dd日 HH:mm
	 */
	public static String formatChineseDateTimeShort(long dateTime) {
		SimpleDateFormat format = new SimpleDateFormat("yy年MM月dd日 HH:mm");
		Date currentDate = new Date(dateTime);
		return format.format(currentDate);
	}

	public static String formatIsoDate(long milliseconds) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(milliseconds);
		return sdf.format(date);
	}

	public static String formatShortDate(long dateTime) {
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date currentDate = new Date(dateTime);
		return format.format(currentDate);
	}

	/**
	 * yyyy-MM-dd HH:mm
	 */
	public static String formatDateMinute(long dateTime) {
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date currentDate = new Date(dateTime);
		return format.format(currentDate);
	}

	public static int getDayOfMonth(long milliseconds) {
		DateFormat format = new SimpleDateFormat("dd");
		Date date = new Date(milliseconds);
		String dayOfMonth = format.format(date);
		// The day of month is rendered as two digits and parsed back, so "07" becomes 7; getMonth
		// and getYear below work the same way.
		return Integer.parseInt(dayOfMonth);
	}

	public static int getMonth(long milliseconds) {
		DateFormat format = new SimpleDateFormat("MM");
		Date date = new Date(milliseconds);
		String month = format.format(date);
		return Integer.parseInt(month);
	}

	public static int getYear(long milliseconds) {
		DateFormat format = new SimpleDateFormat("yyyy");
		Date date = new Date(milliseconds);
		String Year = format.format(date);
		return Integer.parseInt(Year);
	}

	/**
	 * 是否当前时间的过去时间
	 */
	public static boolean isBeforeNow(long date) {
		// A time equal to the current millisecond also counts as past.
		return date <= System.currentTimeMillis();
	}

	/**
	 * Expects todayAndYesterday as produced by getTodayAndYesterday: index 0 is today and index 1
	 * is yesterday, both in formatDateParts form.
	 */
	public static String formatRelativeDay(long dateTime, String[] todayAndYesterday) {
		StringBuilder result = new StringBuilder();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(dateTime);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		String originalDateStr = TimeUtil.formatDateParts(year, month, day);
		if (originalDateStr.equals(todayAndYesterday[0])) {
			result.append("今天");
		} else if (originalDateStr.equals(todayAndYesterday[1])) {
			result.append("昨天");
		} else {
			// Older or future days fall back to zero-padded MM-dd, so month 6, day 3 reads
			// "06-03". In every case " HH:mm" follows.
			result.append(formatMonthDayParts(month, day));
		}
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		result.append(" ").append(formatHourMinute(hour, min));
		return result.toString();
	}

	/**
	 * HH:mm:ss
	 */
	public static String getCurrentTime() {
		long time = System.currentTimeMillis();
		java.util.Date d = new java.util.Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		return sdf.format(d);
	}

	/**
	 * yyyy-MM-dd
	 */
	public static String formatDateFromMillis(long milliseconds) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliseconds);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// joinDate pads month and day, unlike formatDateParts, so month 3 and day 7 appear as "03"
		// and "07".
		String dateString = TimeUtil.joinDate(year, month, day);
		return dateString;
	}

	public static String toDays(long milliseconds) {
		// Whole days by integer division: 172,800,000 ms gives "2", and any remainder below a day
		// is dropped.
		return String.valueOf(milliseconds / 86400000L);
	}

	/**
	 * yyyy-MM-dd HH:mm:ss
	 */
	public static String getCurrentDateTime() {
		long time = System.currentTimeMillis();
		java.util.Date d = new java.util.Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_PATTERN);
		return sdf.format(d);
	}

	public static String formatMonthDayOf(long milliseconds) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliseconds);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		return TimeUtil.formatMonthDay(month, day);
	}

	/**
	 * yyyy-MM-dd
	 */
	private static String joinDate(int year, int month, int day) {
		StringBuilder sb = new StringBuilder();
		sb.append(year).append("-");
		if (month < 10) {
			sb.append("0");
		}
		sb.append(month).append("-");
		if (day < 10) {
			sb.append("0");
		}
		sb.append(day);
		return sb.toString();
	}

	public static String formatDateParts(int year, int month, int day) {
		// No padding: month 3, day 7 gives year-3-7, which is the key format compared in
		// formatRelativeDay.
		return new StringBuilder().append(year).append("-").append(month).append("-").append(day).toString();
	}
	
	public static long parseChineseDateTime(String dateString){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");  
        try {
			java.util.Date date=sdf.parse(dateString);
			// A string that does not match "yyyy年MM月dd日 HH:mm:ss" is logged and yields 0.
			return date.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}  
        return 0;
	}

	public static String getCurrentMonthDay() {
		long time = System.currentTimeMillis();
		java.util.Date d = new java.util.Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
		return sdf.format(d);
	}

	public static String formatMonthDayParts(int month, int day) {
		StringBuilder sb = new StringBuilder();
		if (month < 10) {
			sb.append("0");
		}
		sb.append(month).append("-");
		if (day < 10) {
			sb.append("0");
		}
		sb.append(day);
		return sb.toString();
	}

	/**
	 * 时间差
	 */
	public static String formatTimeDifference(String dateStart, String dateStop) {
		String difference = "";

		SimpleDateFormat sd = new SimpleDateFormat(DATE_TIME_PATTERN);

		try {
			java.util.Date start = sd.parse(dateStart);
			java.util.Date end = sd.parse(dateStop);
			// End minus start in milliseconds. A zero or negative span returns an empty string,
			// and so does a parse failure.
			long howDay = (end.getTime() - start.getTime());
			if (howDay <= 0) {
				return "";
			}

			// Splits the span into days, hours, minutes and seconds by successive remainders. For
			// example, 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second, shown as "1天
			// 1时1分1秒"; the day part is left out when it is 0.
			long day = howDay / 86400000L;
			long hour = (howDay % 86400000L) / MILLIS_PER_HOUR;
			long minute = ((howDay % 86400000L) % MILLIS_PER_HOUR) / MILLIS_PER_MINUTE;
			long second = (((howDay % 86400000L) % MILLIS_PER_HOUR) % MILLIS_PER_MINUTE) / MILLIS_PER_SECOND;
			if (day == 0) {
				difference = hour + "时" + minute + "分" + second + "秒";
			} else {
				difference = day + "天 " + hour + "时" + minute + "分" + second + "秒";
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return difference;
	}

	public static long parseDateToMillis(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd" ,Locale.CHINA);
        String millis = "0";
        try {
            // On a parse failure the string keeps "0", so the method returns 0.
            millis =  String.valueOf(sdf.parse(date).getTime());
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return Long.parseLong(millis);
    }
	
	public static String formatWithPattern(long dateTime,String pattern){
		 // Uses the device's default locale, unlike formatDateMinuteOffset and parseDateToMillis,
		 // which fix Locale.CHINA.
		 SimpleDateFormat format = new SimpleDateFormat(pattern,java.util.Locale.getDefault());
		 String string=format.format(new Date(dateTime));
			return string;
	}
	/**
	 * Gets a label for a date: today, yesterday, the day before yesterday, some future day, or MM月dd日 otherwise.
	 */
    public static String formatRelativeDayLabel(Long  dateTime) {  
    	// Both calendars start at now. Copying year, month and day, then setting hour, minute and
    	// second to 0, gives today's local midnight as the reference point.
    	Calendar dateCalendar = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, dateCalendar.get(Calendar.YEAR));
        calendar.set(Calendar.MONTH, dateCalendar.get(Calendar.MONTH));
        calendar.set(Calendar.DAY_OF_MONTH, dateCalendar.get(Calendar.DAY_OF_MONTH));
        // set time to 0:0:0
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Get time for today, 0:0:0
        long today = calendar.getTimeInMillis();
        // Each window is one 86,400,000 ms day measured from that midnight: today, the day before,
        // and the day before that.
        if (dateTime >= today && dateTime < today + 1 * 86400000L) {
            return "今天";
        } else if(dateTime >= (today - 1 * 86400000L) && dateTime < today ){
            return "昨天";
        }else if (dateTime >= (today - 2 * 86400000L) && dateTime < today - 1 * 86400000L) {
            return "前天";
        }else if (dateTime > (today + 1 * 86400000L)) {
            // Times more than a day past today's midnight are labelled as a future day; other
            // older times fall through to MM月dd日.
            return "将来某一天";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
            Date date = new Date(dateTime);
            return sdf.format(date);
        }
    }
    
    public static int daysBetween(String smdate,String bdate){    
    	int days =0;
    	try {
    		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");    
    		java.util.Date date1 = sdf.parse(bdate);
    		java.util.Date date2 = sdf.parse(smdate);
    		Long time1 = date1.getTime() - date2.getTime();
    		// Integer division truncates toward zero, so partial days are dropped. The result is
    		// bdate minus smdate, negative when bdate is earlier, and 0 if either string fails to
    		// parse.
    		Long time =Long.valueOf(time1/1000/60/60/24);
    		days =(int) (time.intValue() );
    	} catch(Exception ignore) {
    		
    	}
    	return  days; 
    }


	/**
	 * yyyy年MM月dd日
	 */
	public static String getCurrentChineseDate() {
		long time = System.currentTimeMillis();
		java.util.Date d = new java.util.Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		return sdf.format(d);
	}

	public static String getDateOffsetFromToday(int dayOffset) {
		long time = System.currentTimeMillis();
		Calendar calendar = Calendar.getInstance();
		java.util.Date d = new java.util.Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		calendar.setTime(d);
		// Calendar.add rolls across month and year ends, and a negative offset moves back.
		calendar.add(Calendar.DATE, dayOffset);
		java.util.Date newDate = calendar.getTime();
		return sdf.format(newDate);
	}
	
	public static String formatDateOffset(long dateMillis,int dayOffset) {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		java.util.Date d = new java.util.Date(dateMillis);
		calendar.setTime(d);
		// Steps the same way as getDateOffsetFromToday, but from the given instant instead of now.
		calendar.add(Calendar.DATE, dayOffset);
		java.util.Date newDate = calendar.getTime();
		return sdf.format(newDate);
	}

	public static long subtractNonNegative(long value1,long value2){
		long diff = value1-value2;
		// Clamps the difference at 0: 5 minus 8 gives 0, while 8 minus 5 gives 3.
		if (diff<=0){
			return 0;
		} else {
			return diff;
		}
	}


}
