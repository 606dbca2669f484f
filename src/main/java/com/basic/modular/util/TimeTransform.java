/*
 * Converts between epoch timestamps, formatted date strings and relative phrases such as minutes
 * or days ago, using SimpleDateFormat and Calendar created fresh on each call, so no formatter
 * state is shared between calls. Many methods first treat a value with fewer than 13 decimal
 * digits as seconds and multiply it by 1000; others expect milliseconds or always multiply
 * seconds. The relative formatters take the age as now minus the timestamp and compare it with the
 * duration constants and with the elapsed time since midnight or New Year in GMT+8. Those two
 * boundaries come from getEarlyDayTimestamp and getEarlyYearTimestamp. The printed text is in the
 * device's default zone.
 */
package com.basic.modular.util;

import android.content.Context;
import android.text.TextUtils;

import com.basic.modular.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

//时间戳转换工具
public class TimeTransform {

	/**
	 * Millisecond durations used as thresholds and divisors; month is a flat 31 days and year is
	 * 372 days (12 × 31), so counts built on them drift from calendar months and years.
	 */
	private static final long second = 1000;
	private static final long minute = 60 * 1000;
	private static final long hour = 60 * 60 * 1000;
	private static final long day = 24 * 60 * 60 * 1000;
	private static final long month = 31L * 24 * 60 * 60 * 1000;
	private static final long year = 372L * 24 * 60 * 60 * 1000;
	private static final long moreDay = 30L * 24 * 60 * 60 * 1000;


	public static boolean isOverdue(long v){
		return isOverdue(2 * minute, v);
	}

	/**
	 * Returns true when v is older than overdueMillis; non-positive v counts as overdue, and a
	 * 10-digit seconds value is scaled to milliseconds first.
	 */
	public static boolean isOverdue(long overdueMillis, long v){
		if(v <= 0){
			return true;
		}

		if(String.valueOf(v).length() < 13){
			v *= 1000;
		}

		long now = new Date().getTime();
		long result = now - v;

		return result > overdueMillis;
	}

	/**
	 * 日期格式转化
	 *
	 * @param isFull true年月日 + 时间
	 */
	public static String formatTime(Context context, long timestamp, boolean isFull) {

		if(timestamp <= 0){
			return context.getString(R.string.a_moment_ago);
		}

		if(String.valueOf(timestamp).length() < 13){
			timestamp *= 1000;
		}

		long now = new Date().getTime();
		long result = now - timestamp;

		// Branches on age: over 5 days gives an absolute date; 1–5 days gives a date when isFull,
		// else whole days ago; 1–24 hours gives hours; over 3 minutes gives minutes; anything
		// smaller, including a future timestamp with negative age, gives the a-moment-ago text.
		if(result > 5 * day){

			if(isFull){
				// getEarlyYearTimestamp is the time elapsed since this year began, so an age
				// larger than it means timestamp falls in an earlier year and the year is printed.
				if(result > getEarlyYearTimestamp()){
					return timestamp_custom(timestamp, "yyyy年M月d日 HH:mm");
				} else {
					return timestamp_custom(timestamp, "M月d日 HH:mm");
				}
			}

			if(result > getEarlyYearTimestamp()){
				return timestamp_custom(timestamp, "yyyy年M月d日");
			} else {
				return timestamp_custom(timestamp, "M月d日");
			}

		} else if(result >= day){
			// Integer division truncates, so an age of 2.9 days reports 2.
			long v = result / day;

			if(isFull){
				if(result > getEarlyYearTimestamp()){
					return timestamp_custom(timestamp, "yyyy年M月d日 HH:mm");
				} else {
					return timestamp_custom(timestamp, "M月d日 HH:mm");
				}
			} else {
				return v + context.getString(R.string.days_ago);
			}

		} else if(result >= hour){
			long v = result / hour;
			return v + context.getString(R.string.hours_ago);
		} else if(result > 3 * minute){
			long v = result / minute;
			return v + context.getString(R.string.minutes_ago);
		} else {
			return context.getString(R.string.a_moment_ago);
		}

	}

	/**
	 * Keeps only the minutes and seconds left after removing whole days and hours, each
	 * zero-padded to at least two digits; 3,725,000 ms (1 h 2 min 5 s) gives "02:05" because the
	 * hour is dropped. The local day, hour, minute and second shadow the class fields.
	 */
	public static String getMinuteSecond(long durationMS) {

		long day = 1000 * 60 * 60 * 24;
		long durationDay = durationMS / day;
		long remainDay = durationMS - durationDay * day;

		long hour = 1000 * 60 * 60;
		long durationHour = remainDay / hour;
		long remainHour = remainDay - durationHour * hour;

		long minute = 1000 * 60;
		long durationMinute = remainHour / minute;
		long remainMinute = remainHour - durationMinute * minute;

		long second = remainMinute / 1000;

		String sMinute = "";
		if (durationMinute < 10) {
			sMinute = "0";
		}
		sMinute += durationMinute;

		String sSecond = "";
		if (second < 10) {
			sSecond = "0" + second;
		} else {
			sSecond = "" + second;
		}
		return sMinute + ":" + sSecond;
	}

	/**
	 * Labels a timestamp as today or yesterday by comparing its age with the time since today's
	 * GMT+8 midnight; older timestamps get a month-day date, and timestamps outside this year get
	 * the full date. Non-positive input returns the fixed latest label.
	 */
	public static String formatTimeNowaday(long timestamp) {

		if (timestamp <= 0) {
			return "最新 ";
		}

		if (String.valueOf(timestamp).length() < 13) {
			timestamp *= 1000;
		}

		long now = new Date().getTime();
		long result = now - timestamp;

		// sTime is the time since today's midnight in GMT+8. An age beyond it means timestamp is
		// before today; beyond sTime + day, before yesterday.
		long sTime = getEarlyDayTimestamp();
		// The year test runs first so an old timestamp never matches the day branches. With sTime
		// = 10 h, an age of 20 h exceeds sTime but not sTime + 24 h, so it is yesterday.
		if (result > getEarlyYearTimestamp()) {
			return timestamp_custom(timestamp, "yyyy年MM月dd日");
		} else if (result > sTime + day) {
			return timestamp_custom(timestamp, "MM月dd日");
		} else if (result > sTime) {
			return "昨天";
		} else {
			return "今天";
		}
	}

	/**
	 * Same boundaries as formatTimeNowaday, but today and yesterday also carry the clock time.
	 */
	public static String formatTimeNowadayIM(long timestamp) {

		if (timestamp <= 0) {
			return "最新 ";
		}

		if (String.valueOf(timestamp).length() < 13) {
			timestamp *= 1000;
		}

		long now = new Date().getTime();
		long result = now - timestamp;

		long sTime = getEarlyDayTimestamp();
		if (result > getEarlyYearTimestamp()) {
			return timestamp_custom(timestamp, "yyyy年MM月dd日");
		} else if (result > sTime + day) {
			return timestamp_custom(timestamp, "MM月dd日");
		} else if (result > sTime) {
			return "昨天" + timestamp_custom(timestamp, "HH:mm");
		} else {
			return timestamp_custom(timestamp, "HH:mm");
		}
	}

	/**
	 * Like formatTimeNowadayIM, but without a separate year branch: anything before yesterday
	 * always gets the full year-month-day, and today's times get a period-of-day prefix from
	 * getTodayTimeBucket.
	 */
	public static String formatTimeIM(long timestamp) {
		if (timestamp <= 0) {
			return "最新 ";
		}

		if (String.valueOf(timestamp).length() < 13) {
			timestamp *= 1000;
		}

		long now = new Date().getTime();
		long result = now - timestamp;

		long sTime = getEarlyDayTimestamp();
		if (result > sTime + day) {
			return timestamp_custom(timestamp, "yyyy年MM月dd日");
		} else if (result > sTime) {
			return "昨天" + " " + timestamp_custom(timestamp, "HH:mm");
		} else {
			// Morning uses "K:mm", hour 0–11 without padding, and afternoon uses "HH:mm", so 09:05
			// prints as 上午 9:05 and 14:30 as 下午 14:30.
			return getTodayTimeBucket(timestamp, "K:mm", "HH:mm");
		}
	}

	/*
	*  24小时内
	* */
	public static String getTodayTimeBucket(long timeStamp,String time12H,String time24H) {
		//多少号
		Date date=new Date(timeStamp);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		//几点
		SimpleDateFormat sdf = new SimpleDateFormat(time12H, Locale.getDefault());
		SimpleDateFormat sdfH = new SimpleDateFormat(time24H, Locale.getDefault());
		// HOUR_OF_DAY is always 0–23 in the default zone, so one of the four ranges always
		// matches. Each range selects the prefix and which of the two patterns formats the time.
		int t = calendar.get(Calendar.HOUR_OF_DAY);
		String day="";
		if (t>=0&&t<5){
			day="凌晨 ";
			return day+sdf.format(date);
		}else if (t>=5&&t<12){
			day="上午 ";
			return day+sdf.format(date);
		}else if (t>=12&&t<18){
			day="下午 ";
			return day+sdfH.format(date);
		}else if (t>=18&&t<24) {
			day="晚上 ";
			return day+sdfH.format(date);
		}
		return "";
	}

	/*
	* 获取星期几
	* */
	public static String getWeekOfDate(Date dt) {
		String[] weekDays = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives a 0–6
		// index into weekDays.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0)
			w = 0;
		return weekDays[w];
	}


	/**
	 * 获得距当年年初（GMT+8）已过去的毫秒数
	 */
	public static Long getEarlyYearTimestamp(){
		long currentTimeMillis = System.currentTimeMillis();
		Calendar cal = Calendar.getInstance();
		// The zone is fixed to GMT+8 regardless of device settings, so the year start is
		// Beijing-time midnight on January 1.
		cal.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		cal.setTimeInMillis(currentTimeMillis);

		cal.add(Calendar.YEAR, 0);
		cal.add(Calendar.DAY_OF_MONTH, 0);
		cal.add(Calendar.MONTH, 0);

		// Moving to day 1 of the year and clearing every time field leaves cal at the start of the
		// year; the difference from now is the elapsed milliseconds.
		cal.set(Calendar.DAY_OF_YEAR, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return currentTimeMillis - cal.getTimeInMillis();
	}

	/**
	 * 获得距今天零点（GMT+8）已过去的毫秒数
	 */
	public static long getEarlyDayTimestamp(){
		long curTimeMillis = System.currentTimeMillis();
		long timeZone = 8;
		// Shifts epoch milliseconds by a fixed 8 hours and takes the remainder of a 24-hour day,
		// with no daylight-saving handling; when UTC reads 20:00 the result is 4 hours, since
		// GMT+8 has just passed midnight.
		long time = (curTimeMillis + timeZone * 60 * 60 * 1000) % (1000 * 60 * 60 * 24);
		return time;
	}

	/**
	 * 时间戳格式化为几分钟前/几秒前
	 */

	public static String formatTimeM(Context context, long timestamp) {
		if (timestamp <= 0) {
			return "最新 ";
		}

		if (String.valueOf(timestamp).length() < 13) {
			timestamp *= 1000;
		}

		long now = new Date().getTime();
		long result = now - timestamp;
		// Over a minute gives whole minutes (90,000 ms gives 1); over a second gives whole seconds
		// with the a_moment_m text; a second or less, or a future time, gives the a-moment-ago
		// text.
		if (result > 60 * 1000) {
			long v = result / (1000 * 60);
			return v + context.getString(R.string.minutes_ago);
		} else if (result > 1000) {
			long v = result / 1000;
			return v + context.getString(R.string.a_moment_m);
		} else {
			return context.getString(R.string.a_moment_ago);
		}
	}

	/**
	 * 判断两个Calendar是不是同一天
	 */
	public static boolean isSameDay(Calendar cal1, Calendar cal2) {
		// Compares the calendar date only, as yyyyMMdd text in the default zone, so time of day
		// and each Calendar's own zone are ignored.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String date1 = sdf.format(cal1.getTime());
		String date2 = sdf.format(cal2.getTime());
		return date1.equals(date2);
	}

	/**
	 * 判断是否是今天
	 */
	public static boolean isToday(Calendar cal) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String date1 = sdf.format(Calendar.getInstance().getTime());
		String date2 = sdf.format(cal.getTime());
		return date1.equals(date2);
	}

	/**
	 * 判断是否是今天
	 * time 时间戳
	 */
	public static boolean isToday(long time) {
		// time must already be in milliseconds; unlike the timestamp_ methods, no seconds scaling
		// happens here.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String date1 = sdf.format(Calendar.getInstance().getTime());
		String date2 = sdf.format(new Date(time));
		return date1.equals(date2);
	}

	/**
	 * 判断两个Calendar相差的天数
	 */
	public static int daysBetween(Calendar early, Calendar late) {
		// Integer division truncates partial days before the sign is dropped, so 47 hours apart in
		// either order gives 1.
		return Math.abs((int) ((late.getTimeInMillis() - early.getTimeInMillis())
				/ (24 * 60 * 60 * 1000)));
	}

	/**
	 * 秒级时间戳与当前时间相差的年数（按year常量计）
	 */
	public static int getYearsFromNow(long dayTime) {
		// dayTime is taken as seconds and always scaled. Future times give positive counts and
		// past times negative, truncated toward zero in 372-day years.
		dayTime *= 1000;
		long diffTime = dayTime - new Date().getTime();
		int diffValue = (int) (diffTime / year);
		return diffValue;
	}

	/**
	 *  ms - 毫秒 s - 秒 h - 小时
	 */
	public static String timeMsToString(int timeMs) {
		StringBuilder timeFormatBuilder = new StringBuilder();
		Formatter formatter = new Formatter(timeFormatBuilder, Locale.getDefault());
		// Hours are not wrapped at 24 and are zero-padded to at least two digits; 3,725,000 ms
		// gives "01:02:05" and 65,000 ms gives "00:01:05".
		int totalSeconds = timeMs / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = (totalSeconds / 3600);
		timeFormatBuilder.setLength(0);

		String result;

		if (hours > 0) {
			result = formatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
		} else {
			result = formatter.format("00:%02d:%02d", minutes, seconds).toString();
		}

		return result;
	}

	/**
	 *  将HH:mm:ss格式的字符串转化为毫秒数
	 */
	public static long stringToTimeMs(String timeString) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			// Prefixing the epoch date and parsing in UTC makes the result the time of day in
			// milliseconds, so "01:00:00" gives 3,600,000; a parse failure returns 0.
			return Objects.requireNonNull(sdf.parse("1970-" + "01-01 " + timeString)).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * string转时间，默认格式
	 */
	public static long stringToTimeMsg(String time) {
		// Null or empty input yields the current time instead of a parse failure.
		if (TextUtils.isEmpty(time)) {
			return System.currentTimeMillis();
		}
		//年-月-日 小时：分钟：秒
		return stringToTimeMsg(time, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * string转时间
	 *
	 * @param format yyyy-MM-dd HH:mm:ss
	 */
	public static long stringToTimeMsg(String time, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		try {
			// Uses the default time zone; text that does not match the pattern returns 0 after the
			// stack trace is printed.
			return Objects.requireNonNull(sdf.parse(time)).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 当前时间的分:秒，如32:24
	 */
	public static String getMinuteAndSecond() {
		Calendar calendar = Calendar.getInstance();
		return  String.format("%02d",calendar.get(Calendar.MINUTE))+ ":"
				+String.format("%02d",calendar.get(Calendar.SECOND));
	}

	/**
	 * 当前日期，年月日直接拼接（不补零）
	 */
	public static String getDate() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Year, month and day are joined without padding or separators, so month 1 with day 12 and
		// month 11 with day 2 give the same string after the year.
		return "" + year + month + day;
	}

	/**
	 * 获取星期几
	 */
	public static int getDayofWeek() {
		Calendar cal = Calendar.getInstance();
		// 0 is Sunday through 6 for Saturday.
		int day = cal.get(Calendar.DAY_OF_WEEK) - 1;
		return day;
	}

	/**
	 * 当前日期，格式为 年/月/日（不补零）
	 */
	public static String getAirDate() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		return year + "/" + month + "/" + day;
	}

	public static String getDateByTimestamp(long stamp) {
		// stamp is always taken as seconds; %tF prints year-month-day with dashes.
		long timestrap = stamp * 1000;
		Date date = new Date(timestrap);
		String dataTxt = String.format("%tF", date);
		return dataTxt;
	}

	/**
	 * 将秒级时间戳字符串转为 年/月/日
	 *
	 * @param timeStr 时间戳
	 */
	public static String getTime(String timeStr) {
		Calendar tempCal = Calendar.getInstance();
		// A non-numeric timeStr throws NumberFormatException from Long.parseLong.
		long time = Long.parseLong(timeStr);
		tempCal.setTimeInMillis(time * 1000);
		int year = tempCal.get(Calendar.YEAR);
		int month = tempCal.get(Calendar.MONTH) + 1;
		int day = tempCal.get(Calendar.DAY_OF_MONTH);
		return "" + year + "/" + month + "/" + day;
	}


	public static Date getYearDistance(int distance) { // distance为相差的年份数
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		// Only the year changes; the current month, day and time are kept.
		calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + distance);
		return calendar.getTime();
	}


	/**
	 * unixtime的long型转string
	 */
	public static String unixtimeLongToString(long time) {
		// The text is always in Asia/Shanghai time; only this formatter uses that zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		// Input is seconds and is always multiplied by 1000.
		long lt = time * 1000;
		Date date = new Date(lt);
		String timeStr = format.format(date);
		return timeStr;
	}

	/**
	 * 时间格式化
	 */
	public static String getFormatDate(String sFormat) {
		Date series_update_time = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat(sFormat);
		String update_time = sdf.format(series_update_time);
		return update_time;
	}

	/**
	 * 获取当前时间戳
	 */
	public static long getCurrentTime() {
		return System.currentTimeMillis();
	}

	/**
	 * 当前时间偏移指定天数后格式化
	 */
	public static String getOldDate(int day) {
		SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date beginDate = new Date();
		Calendar date = Calendar.getInstance();
		date.setTime(beginDate);
		// The day may be negative or exceed the month length; the lenient Calendar carries the
		// overflow into neighbouring months and years.
		date.set(Calendar.DATE, date.get(Calendar.DATE) + day);
		Date endDate = null;
		try {
			// Formatting and parsing with the same pattern returns a Date at the pattern's
			// precision, which is then formatted again for the result.
			endDate = dft.parse(dft.format(date.getTime()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dft.format(endDate);
	}

	/**
	 * 当前时间偏移指定天数后按给定格式格式化
	 */
	public static String getOldDate(int day, String fromate) {
		SimpleDateFormat dft = new SimpleDateFormat(fromate);
		Date beginDate = new Date();
		Calendar date = Calendar.getInstance();
		date.setTime(beginDate);
		date.set(Calendar.DATE, date.get(Calendar.DATE) + day);
		Date endDate = null;
		try {
			endDate = dft.parse(dft.format(date.getTime()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dft.format(endDate);
	}

	public static long getOldDate(long timestamp, int day) {
		// Adds whole days as milliseconds; a negative day moves backward, and day = 2 adds
		// 172,800,000.
		Long addmillions = day * 24 * 3600 * 1000L;
		long newtamp = timestamp + addmillions;
		return newtamp;
	}

	/**
	 * 计算时间差
	 *
	 * @param start 开始时间（毫秒）
	 * @param end   结束时间（毫秒）
	 * @return 相差天数，保留两位小数
	 */
	public static String getTimedifference(long start, long end) {
		// The "#.00" pattern always prints two decimals but no leading zero, so 36 hours gives
		// "1.50" while 12 hours gives ".50".
		DecimalFormat df=new DecimalFormat("#.00");
		double dau = end - start;
		double mill_second = 24*60*60*1000;
		double day=dau/mill_second;

		return String.valueOf(df.format(day));
	}

		public static String getFormatDate(Calendar currentDate, String sFormat) {
		Date series_update_time = new Date(currentDate.getTimeInMillis());
		SimpleDateFormat sdf = new SimpleDateFormat(sFormat);
		String update_time = sdf.format(series_update_time);
		return update_time;
	}


	/**
	 * 根据给定日期与当前时间相差的天数调整天数
	 */
	public static int getDayFromDay(int end_date2, Date day) {
		long now = new Date().getTime();
		float diffTime = 24 * 60 * 60 * 1000f;
		long diff = now - day.getTime();
		// Rounds the absolute gap to the nearest whole day; a date 2.6 days in the past gives day1
		// = 3 and returns end_date2 − 3, and a future date adds instead.
		int day1 = Math.round(Math.abs(diff) / diffTime);
		if (diff > 0) {
			return end_date2 - day1;
		} else {
			return end_date2 + day1;
		}
	}



	/**
	 * 时间格式化
	 */
	public static String getDayBefor(int day){
		Calendar cal=Calendar.getInstance();
		cal.add(Calendar.DATE, -day);
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date(cal.getTimeInMillis()));
	}

	public static String getDayBefor(Calendar calendar,int day){
		// cal is the caller's own object, so the caller's Calendar is also moved back by day days.
		Calendar cal = calendar;
		cal.add(Calendar.DATE, -day);
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date(cal.getTimeInMillis()));
	}

	public static String getDayAfter(int day){

		Calendar cal=Calendar.getInstance();
		cal.add(Calendar.DATE, +day);
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date(cal.getTimeInMillis()));

	}


	public static int getTimestamp() {
		// Seconds since the epoch, truncated and cast to int.
		return (int) (new Date().getTime() / 1000);
	}

	public static long fullTimestamp(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long timestrap = 0;
		try {
			// Parsed in the default zone; a parse failure leaves 0.
			timestrap = sdf.parse(time).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timestrap;
	}

	/**
	 * 完整字符串转化为时间戳（yyyy-MM-dd  HH:mm）
	 */
	public static long toTimestamp(String timeStr) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long timestrap = 0;
		try {
			timestrap = format.parse(timeStr).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timestrap;
	}

	/**
	 * 完整字符串转化为时间戳（yyyy-MM-dd）
	 */
	public static long toTimestamp_(String timeStr) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		long timestrap = 0;
		try {
			timestrap = format.parse(timeStr).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timestrap;
	}

	public static String timestamp_YMDHMS(long stamp) {
		// Fewer than 13 digits means seconds, so a 10-digit value is multiplied by 1000 before
		// formatting; this check is shared by every timestamp_ formatter below.
		if (String.valueOf(stamp).length() < 13) {
			stamp *= 1000;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String sd = format.format(new Date(stamp));
		return sd;
	}

	public static String timestamp_YMDHMS(long stamp, String format_type) {

		if (String.valueOf(stamp).length() < 13) {
			stamp *= 1000;
		}
		SimpleDateFormat format = new SimpleDateFormat(format_type);
		String sd = format.format(new Date(stamp));
		return sd;
	}

	public static String timestamp_YMDHMSS(long stamp) {
		if (String.valueOf(stamp).length() < 13) {
			stamp *= 1000;
		}
		// "SS" prints milliseconds padded to at least two digits, so 5 ms becomes "05" and 123 ms
		// stays "123".
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SS");
		String sd = format.format(new Date(stamp));
		return sd;
	}

	public static String timestamp_YMDHM(long stamp) {
		if (String.valueOf(stamp).length() < 13) {
			stamp *= 1000;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String sd = format.format(new Date(stamp));
		return sd;
	}

	public static String timestamp_MDHM(long stamp) {
		if (String.valueOf(stamp).length() < 13) {
			stamp *= 1000;
		}
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
		String sd = format.format(new Date(stamp));
		return sd;
	}

	public static String timestamp_YMD(long stamp) {
		if (String.valueOf(stamp).length() < 13) {
			stamp *= 1000;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String sd = format.format(new Date(stamp));

		return sd;
	}

	public static String timestamp_MD(long stamp) {

		if (String.valueOf(stamp).length() < 13) {
			stamp *= 1000;
		}
		SimpleDateFormat format = new SimpleDateFormat("MM-dd");
		String sd = format.format(new Date(stamp));
		return sd;
	}

	public static String timestamp_YM(long stamp) {
		if (String.valueOf(stamp).length() < 13) {
			stamp *= 1000;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
		String sd = format.format(new Date(stamp));
		return sd;
	}

	/**
	 * 根据时间戳 获取 月
	 */
	public static int StringM(long stamp) {
		if (String.valueOf(stamp).length() < 13) {
			stamp *= 1000;
		}
		Date curretDate = new Date(stamp);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(curretDate);
		// Calendar.MONTH is zero-based, so one is added to give 1–12.
		return calendar.get(Calendar.MONTH) + 1;
	}

	/**
	 * 根据时间戳 获取 年
	 */
	public static int StringY(long stamp) {
		if (String.valueOf(stamp).length() < 13) {
			stamp *= 1000;
		}
		Date curretDate = new Date(stamp);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(curretDate);
		return calendar.get(Calendar.YEAR);
	}

	/**
	 * 根据时间戳 获取 天
	 */
	public static int StringD(long stamp) {
		if (String.valueOf(stamp).length() < 13) {
			stamp *= 1000;
		}
		Date curretDate = new Date(stamp);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(curretDate);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}


	public static String timestamp_HMS(long stamp) {
		if (String.valueOf(stamp).length() < 13) {
			stamp *= 1000;
		}
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		String sd = format.format(new Date(stamp));
		return sd;
	}

	public static String timestamp_HM(long stamp) {
		if (String.valueOf(stamp).length() < 13) {
			stamp *= 1000;
		}
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		String sd = format.format(new Date(stamp));
		return sd;
	}


	/**
	 * No seconds scaling: stamp must already be milliseconds, which is why the formatTime methods
	 * scale before calling it.
	 */
	public static String timestamp_custom(long stamp, String custom) {
		SimpleDateFormat format = new SimpleDateFormat(custom);
		String sd = format.format(new Date(stamp));
		return sd;
	}

	public static String getTimeFormatText(Date date) {
		if (date == null) {
			return null;
		}
		// Checks largest unit first with strict comparisons, so exactly one hour still reports 60
		// minutes; an age of 40 days exceeds the 31-day month and gives 1个月前. A future date has
		// negative diff and falls through to 刚刚.
		long diff = new Date().getTime() - date.getTime();
		long r = 0;
		if (diff > year) {
			r = (diff / year);
			return r + "年前";
		}
		if (diff > month) {
			r = (diff / month);
			return r + "个月前";
		}
		if (diff > day) {
			r = (diff / day);
			return r + "天前";
		}
		if (diff > hour) {
			r = (diff / hour);
			return r + "个小时前";
		}
		if (diff > minute) {
			r = (diff / minute);
			return r + "分钟前";
		}
		return "刚刚";
	}

	/**
	 * 判断是否是昨天
	 */
	public static boolean isYesterday(Long usec) {
		// usec is read as epoch milliseconds with no seconds scaling.
		Calendar day = Calendar.getInstance();
		Calendar today = Calendar.getInstance();
		day.setTimeInMillis(usec);
		today.add(Calendar.DATE, -1);

		// today is moved back one day; returns false whenever the years differ, otherwise the
		// days of year must be equal.
		if (day.get(Calendar.YEAR) != today.get(Calendar.YEAR)) {
			return false;
		}
		int dDay = day.get(Calendar.DAY_OF_YEAR);
		int nDay = today.get(Calendar.DAY_OF_YEAR);
		int result = nDay - dDay;
		if (result != 0) {
			return false;
		}
		return true;
	}

	public static Date getDate(String time, String pattern) {
		Date date = null;
		// Parses with Chinese locale symbols; a parse failure returns null.
		SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.CHINA);
		try {
			date = formatter.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	public static Date getDate(String time) {
		Date date = null;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		try {
			date = formatter.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 计算年龄 ：根据出生日期
	 */
	public static int getAgeByBirthday(Date birthDay) {
		Calendar cal = Calendar.getInstance();

		if (cal.before(birthDay)) { // 出生日期晚于当前时间，无法计算
			throw new IllegalArgumentException(
					"The birthDay is before Now.It's unbelievable!");
		}

		int yearNow = cal.get(Calendar.YEAR); // 当前年份
		int monthNow = cal.get(Calendar.MONTH) + 1; // 当前月份
		int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH); // 当前日期
		cal.setTime(birthDay);
		int yearBirth = cal.get(Calendar.YEAR);
		int monthBirth = cal.get(Calendar.MONTH) + 1;
		int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
		// Starts from the difference in years and subtracts one if this year's birthday is still
		// ahead; with the current date in month 3, day 10 and a birthday in month 3, day 15, the
		// day comparison removes a year.
		int age = yearNow - yearBirth; // 计算整岁数

		if (monthNow <= monthBirth) {
			if (monthNow == monthBirth) {
				if (dayOfMonthNow < dayOfMonthBirth) {
					age--;// 当前日期在生日之前，年龄减一
				}
			} else {
				// monthNow<monthBirth
				age--;// 当前月份在生日之前，年龄减一
			}
		}
		return age;
	}

	/**
	 * 计算有效时间
	 */
	public static String getValidity(Date endTime) {
		Calendar cal = Calendar.getInstance();

		if (cal.before(endTime)) { // 日期晚于当前时间，无法计算
			throw new IllegalArgumentException(
					"The date is before Now.It's unbelievable!");
		}

		// Returns the end date as year/month/day without zero-padding.
		cal.setTime(endTime);
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		return year + "/" + month + "/" + day;

	}


	/**
	 * 获取时间差距
	 *
	 * @param beginTime 开始时间
	 * @param endTime   结束时间
	 * @return 返回两个时间差的天数
	 */
	public static int differentDays(Date beginTime, Date endTime) {
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(beginTime);

		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(endTime);
		// Counts calendar days, ignoring time of day, by comparing day-of-year values.
		int d1 = cal1.get(Calendar.DAY_OF_YEAR);
		int d2 = cal2.get(Calendar.DAY_OF_YEAR);
		int y1 = cal1.get(Calendar.YEAR);
		int y2 = cal2.get(Calendar.YEAR);
		if(y1!=y2){
			int days = 0;
			// 累加跨越年份的天数（闰年366天）
			for (int i = y1; i < y2; i++) {
				if (i%4==0 && i%100!=0 || i%400==0){
					days+=366;
				}else{
					days+=365;
				}
			}
			return days+(d2-d1);
		}
		return d2-d1;
	}


}
