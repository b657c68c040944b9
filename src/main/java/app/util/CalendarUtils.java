package app.util;

import android.content.Context;
import android.content.res.Resources;

import com.zh.carbyticket.R;
import com.zh.carbyticket.data.bean.Date;
import com.zh.carbyticket.data.bean.Mouth;
import com.zh.carbyticket.data.bean.SaleDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Months passed in and returned here are 1-based (January is 1), except where a Calendar field is
 * read or set directly.
 */
public class CalendarUtils {
	//时间转化格式
	private static String dateTimePattern = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 功能描述：格式化时间
	 * @param date     the date
	 * @param oldPatern the old patern
	 * @param newPatern the new patern
	 * @return string
	 */
	private static String formatDate(String date, String oldPatern, String newPatern) {
		// Blank input or a parse failure gives "" rather than null.
		if (StringUtils.isBlank(date)) {
			return "";
		}
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(oldPatern);
			java.util.Date d = sdf.parse(date);
			sdf = new SimpleDateFormat(newPatern);
			return sdf.format(d);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}


	/**
	 * 功能描述：将 yyyy-MM-dd HH:mm 格式的时间转成指定格式
	 * @param date    the date
	 * @param newFormat the new format
	 * @return string
	 */
	public static String formatDate(String date, String newFormat) {
		// Input must start with "yyyy-MM-dd HH:mm". Anything unparseable yields "".
		return formatDate(date, "yyyy-MM-dd HH:mm", newFormat);
	}

	/**
	 * 功能描述：获取今日
	 * @param context the context
	 * @return today
	 */
	public static Date getToday(Context context) {
		// The week field carries the "today" label, not a weekday name.
		Date date = new Date();
		Calendar time = Calendar.getInstance();
		int year = time.get(Calendar.YEAR);// 年
		int month = time.get(Calendar.MONTH) + 1; // 月
		int day = time.get(Calendar.DAY_OF_MONTH); // 日
		date.setDate(day);
		date.setMonth(month);
		date.setYear(year);
		date.setWeek(context.getResources().getString(R.string.calendar_act_today));
		return date;
	}

	/**
	 * 功能描述：获取日期  yyyy-MM-dd
	 * @param context the context
	 * @param date    the date
	 * @return date info
	 */
	public static Date getDateInfo(Context context,String date) {
		Date result = new Date();
		SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd");
		java.util.Date d=null;
		try {
			// date must be in yyyy-MM-dd form. The weekday label comes from
			// getWeekLabelForCalendar.
			d = simpleFormat.parse(date);
		} catch (ParseException ignored) {
			ignored.printStackTrace();
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(d);
		int year = calendar.get(Calendar.YEAR); // 年
		int month = calendar.get(Calendar.MONTH) + 1; // 月
		int day = calendar.get(Calendar.DAY_OF_MONTH); // 日
		result.setDate(day);
		result.setMonth(month);
		result.setYear(year);
		result.setWeek(getWeekLabelForCalendar(context,calendar));
		return result;
	}

	/**
	 * 功能描述：生成日历月份
	 * @param context      the context
	 * @param year         the year
	 * @param startMouth   the start mouth
	 * @param startDay     the start day
	 * @param days         the days
	 * @param saleDateList the sale date list
	 * @return list
	 */
	public static List<Mouth> getMonths(Context context,int year, int startMouth, int startDay, int days,List<SaleDate> saleDateList) {
		// Builds one Mouth per month, starting at startDay of startMouth and spanning days
		// selectable days. Each month's list begins with firstDay blank cells (date 0), so day 1
		// lands under its weekday column.
		List<Mouth> mouths = new ArrayList<Mouth>();
		int mouth=startMouth;
		for (;;){
			int daysInMouth = getDaysInMonth(year, mouth);//获取这个月的天数
			// lastDay is an exclusive bound on the 0-based index i. Example: startDay 20 and days
			// 15 give lastDay 34, so indexes 19 to 33 (day 20 onward) are clickable, cut off by
			// the month length.
			int lastDay = days + startDay - 1;
			Mouth mouth_info = new Mouth();//new 月份
			int firstDay = getFirstWeekdayOfMonth(year, mouth);
			List<Date> dates = new ArrayList<Date>();
			for (int i = 0; i < firstDay; i++) {//创建空白
				Date date = new Date();
				date.setYear(year);
				date.setMonth(mouth);
				date.setDate(0);
				dates.add(date);
			}
			//创建天数
			for (int i = 0; i < daysInMouth; i++) {
				Date date = new Date();
				date.setYear(year);
				date.setMonth(mouth);
				date.setDate(i + 1);
				// Converts the column to Calendar.DAY_OF_WEEK (1 Sunday to 7 Saturday). Example:
				// firstDay 3 and i 0 give 4, which is Wednesday.
				date.setWeek(getWeekName(context, ((firstDay + i) % 7) + 1));
				// Only the first month gets the today and tomorrow labels, on startDay and on the
				// day after it.
				if (mouth == startMouth) {
					if (i == (startDay - 1)) {
						date.setToday(true);
						date.setWeek(context.getResources().getString(R.string.calendar_act_today));
						date.setClick(true);
					} else if (i == startDay) {
						date.setTomnrron(true);
						date.setWeek(context.getResources().getString(R.string.calendar_act_tomorrow));
						date.setClick(true);
					}
				}
				// This runs after the today/tomorrow branch, so the range decides the final
				// clickable state. With days 1, the tomorrow cell ends up not clickable.
				if (i < lastDay && i >= (startDay - 1)) {
					date.setClick(true);
				} else if (i >= lastDay || i < (startDay - 1)) {
					date.setClick(false);
				}
				// Sale dates are matched by their yyyy-MM-dd string. The search stops at the first
				// match with a non-blank name. An unnamed match only sets the flags, and the
				// search goes on.
				if (i >= (startDay - 1) && saleDateList != null && saleDateList.size() > 0) {
					for (SaleDate saleDate : saleDateList) {
						String yyyy_MM_dd = CalendarUtils.formatYmd(year, mouth, i + 1);
						if (saleDate.getDate().equals(yyyy_MM_dd)) {
							date.setHoliday(true);
							date.setRestDay(true);
							if (!StringUtils.isBlank(saleDate.getName())) {
								date.setDateFull(saleDate.getName());
								break;
							}
						}
					}
				}
				dates.add(date);
			}
			mouth_info.setMouth(year + context.getResources().getString(R.string.calendar_act_date_year) + mouth + context.getResources().getString(R.string.calendar_act_date_month));
			mouth_info.setList(dates);
			mouths.add(mouth_info);
			// Subtracts the days used in this month. Continuing the example with a 30-day month:
			// 15 - (30 - 20 + 1) = 4 days remain for the next month.
			days = days - (daysInMouth - startDay + 1);
			mouth++;
			if (mouth > 12) {
				mouth = 1;
				year++;
			}
			// Every month after the first starts its selection at day 1.
			startDay = 1;
			// At least one month is always returned, even when days is zero or negative.
			if (days <= 0) {
				return  mouths;
			}
		}

	}

	/**
	 * 功能描述：格式化时间  yyyy-MM-dd
	 * @param year  the year
	 * @param mouth the mouth
	 * @param day   the day
	 * @return string
	 */
	public static String formatYmd(int year, int mouth, int day) {
		// Zero-pads month and day to two digits. Example: month 3 and day 7 give "-03-07" after
		// the year.
		String date = year + "-";
		if (mouth < 10) {
			date += "0" + mouth + "-";
		} else {
			date += mouth + "-";
		}
		if (day < 10) {
			date += "0" + day + "";
		} else {
			date += day + "";
		}
		return date;
	}

	/**
	 * 功能描述：字回掉时间，转成时间戳
	 * @param date the date
	 * @return long
	 */
	public static long parseDefaultTime(String date) {
		return CalendarUtils.parseTimeWithPattern(date, dateTimePattern);
	}

	/**
	 * 功能描述：字回掉时间，转成时间戳
	 * @param date    the date
	 * @param pattern the pattern
	 * @return long
	 */
	public static long parseTimeWithPattern(String date, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		java.util.Date d = null;
		try {
			d = format.parse(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns 0 when parsing fails, which cannot be told apart from the epoch itself.
		return d == null ? 0 : d.getTime();
	}

	/**
	 * 功能描述：获取某一天是一周的第几天
	 * @param year  the year
	 * @param mouth the mouth
	 * @return first weekday of month
	 */
	private static int getFirstWeekdayOfMonth(int year, int mouth) {
		int firstDay = 0;
		Calendar go = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");
		try {
			go.setTime(dateFormat.parse(year + "-" + mouth + "-1"));
			// 0 means Sunday, up to 6 for Saturday. The same value is the number of leading blank
			// cells. A parse failure leaves 0.
			firstDay = go.get(Calendar.DAY_OF_WEEK) - 1;
			if (firstDay < 0) {
				firstDay += 7;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return firstDay;
	}

	/**
	 * 功能描述：某月有多少天
	 * @param year  the year
	 * @param month the month
	 * @return days in month
	 */
	public static int getDaysInMonth(int year, int month) {
		// Every month not listed below, including out-of-range values, counts as 30 days.
		int days = 30;
		switch (month) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				days = 31;
				break;
			case 2:
				days = isLeapYear(year) ? 29 : 28;
				break;
		}
		return days;
	}

	/**
	 * 功能描述：是否闰年
	 * @param year the year
	 * @return boolean
	 */
	private static boolean isLeapYear(int year) {
		// Century years are leap years only when divisible by 400.
		return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
	}

	/**
	 * 功能描述：计算行程时间（秒）  最多30分钟
	 * @param endTime   the end time
	 * @param startTime the start time
	 * @return c int
	 */
	public static long diffSeconds(String endTime, String startTime) {
		long s = CalendarUtils.parseDefaultTime(startTime);
		long e = CalendarUtils.parseDefaultTime(endTime);
		// An end time before the start returns 0. A difference up to 30 minutes (1800000 ms) comes
		// back in seconds. Example: 90000 ms gives 90.
		long c = e - s;
		if (c < 0) {
			//计算异常
			return 0;
		}
		//秒
		long maxLong = 1800000;//30分钟
		if (c <= maxLong) {
			c = c / 1000;
		} else {
			c = maxLong / 1000;
		}
		return c;
	}

	/**
	 * 功能描述：支付倒计时，例如 125 秒为 请在 02:05 内完成支付…（HTML）
	 * @param context the context
	 * @param seconds the remaining seconds
	 * @return string
	 */
	public static String formatCountdown(Context context, int seconds) {
		return context.getString(R.string.pay_validity_time) + " <font color=\"#ff7a1f\">"
				+ String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60) + "</font> "
				+ context.getString(R.string.ticket_detail_tip_2);
	}

	/**
	 * 功能描述：返回格式化： 时长118分钟
	 * @param context   the context
	 * @param totalMins the total mins
	 * @return string
	 */
	public static String formatDuration(Context context, int totalMins) {
		String result;
		result = context.getString(R.string.calendar_act_trip_time) + " <font color=\"#ffcc9e\">";
		// Example: 118 minutes gives 1 hour and 58 minutes. The hour part is omitted below 60. The
		// result contains HTML font markup and must be rendered as HTML.
		int hour = totalMins / 60;
		if (hour > 0) {
			result += hour + context.getResources().getString(R.string.calendar_act_time_hr);
		}
		int mins = totalMins % 60;
		result += mins + context.getResources().getString(R.string.calendar_act_time_min);
		result += "</font>" + context.getResources().getString(R.string.calendar_act_outgoing_time);
		return result;
	}

	/**
	 * 功能描述：获取日期列表
	 * @param context the context
	 * @param days    the days
	 * @return list
	 */
	public static List<Date> buildDateList(Context context,int days) {
		// Lists days consecutive dates, starting today.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR); // 年
		int mouth = calendar.get(Calendar.MONTH) + 1; // 月
		int day = calendar.get(Calendar.DAY_OF_MONTH); // 日
		int startDay = day;
		List<Date> list = new ArrayList<>();
		for (; ; ) {
			int daysInMouth = getDaysInMonth(year, mouth);//获取这个月的天数
			int lastDay = days + startDay - 1;
			// Caps this month's slice at the month length. Example: today is the 28th of a 30-day
			// month and days is 5. This month gives 28 to 30, then 5 - 3 = 2 days remain for days
			// 1 and 2 of the next month.
			if (lastDay >= daysInMouth) {
				lastDay = daysInMouth;
			}
			for (int i = startDay; i <= lastDay; i++) {
				Date date = new Date();
				date.setYear(year);
				date.setMonth(mouth);
				date.setDate(i);
				// Calendar.set takes a 0-based month, hence mouth - 1. This call moves calendar.
				calendar.set(year, mouth - 1, i);
				int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
				date.setWeek(getWeekName(context, dayOfWeek));
				list.add(date);
			}
			days = days - (daysInMouth - startDay + 1);
			mouth++;
			if (mouth > 12) {
				mouth = 1;
				year++;
			}
			if (days <= 0) {
				break;
			}
			startDay = 1;
		}
		// calendar was moved by the weekday lookups, so today is read again before labelling.
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR); // 年
		mouth = calendar.get(Calendar.MONTH) + 1; // 月
		day = calendar.get(Calendar.DAY_OF_MONTH); // 日
		for (int i = 0; i < list.size(); i++) {
			Date date = list.get(i);
			// Today is matched by value. Tomorrow and the day after are taken by list position, so
			// their labels carry across a month end.
			if (date.getYear() == year && date.getMonth() == mouth && date.getDate() == day) {
				date.setWeek(context.getResources().getString(R.string.calendar_act_today));
				date.setWeekAlias(context.getResources().getString(R.string.calendar_act_today));
				list.set(i, date);
				//明天
				int w = i + 1;
				if (w < list.size()) {
					date = list.get(w);
					date.setWeek(context.getResources().getString(R.string.calendar_act_tomorrow));
					date.setWeekAlias(context.getResources().getString(R.string.calendar_act_tomorrow));
					list.set(w, date);
				}
				//后天
				w = i + 2;
				if (w < list.size()) {
					date = list.get(w);
					date.setWeekAlias(context.getResources().getString(R.string.calendar_action_d_tomorrow));
					list.set(w, date);
				}
			}
		}
		return  list;
	}

	/**
	 * 功能描述：获取日期
	 * @param context   the context
	 * @param dayOfWeek the day of week
	 * @return week name
	 */
	private static String getWeekName(Context context, int dayOfWeek) {
		// Expects Calendar.DAY_OF_WEEK values, 1 for Sunday to 7 for Saturday. Any other value
		// gives "".
		String week = "";
		switch (dayOfWeek) {
			case 2:
				week = context.getResources().getString(
						R.string.calendar_act_monday);
				break;
			case 3:
				week = context.getResources().getString(
						R.string.calendar_act_tuesday);
				break;
			case 4:
				week = context.getResources().getString(
						R.string.calendar_act_wednesday);
				break;
			case 5:
				week = context.getResources().getString(
						R.string.calendar_act_thursday);
				break;
			case 6:
				week = context.getResources().getString(
						R.string.calendar_act_friday);
				break;
			case 7:
				week = context.getResources().getString(
						R.string.calendar_act_saturday);
				break;
			case 1:
				week = context.getResources().getString(
						R.string.calendar_act_sunday);
				break;
		}
		return week;
	}

	/**
	 * 功能描述：获取星期情况 （今天、明天、星期一、星期二........）
	 * @param context the context
	 * @param date    时间（yyyy-MM-dd 开头）
	 * @return 星期情况 week label
	 */
	public static String getWeekdayName(Context context,String date) {
		// Blank input is returned unchanged, so null stays null.
		if (StringUtils.isBlank(date)) {
			return date;
		}
		// Only the first 10 characters are read, so "yyyy-MM-dd HH:mm:ss" input also works.
		// Non-numeric parts throw NumberFormatException.
		if (date.length() > 10) {
			date = date.substring(0, 10);
		}
		String week = "";
		String[] dateArray = date.split("-");
		if (dateArray.length >= 3) {
			java.util.Calendar aCalendar = java.util.Calendar.getInstance();
			int year = Integer.parseInt(dateArray[0]);
			int month = Integer.parseInt(dateArray[1]);
			int d = Integer.parseInt(dateArray[2]);
			// Today and tomorrow are recognized only when the year and month match the current
			// ones. All other dates get a weekday name.
			if (aCalendar.get(java.util.Calendar.YEAR) == year
					&& month == aCalendar.get(java.util.Calendar.MONTH) + 1) {
				if (d == aCalendar.get(Calendar.DAY_OF_MONTH)) {
					week = context.getResources().getString(
							R.string.calendar_act_today);
				} else if (d == aCalendar.get(Calendar.DAY_OF_MONTH) + 1) {
					week = context.getResources().getString(
							R.string.calendar_act_tomorrow);
				} else {
					// Calendar.set takes a 0-based month, hence month - 1.
					aCalendar.set(year, month - 1, d);
					week = getWeekName(context,
							aCalendar.get(java.util.Calendar.DAY_OF_WEEK));
				}
			} else {
				aCalendar.set(year, month - 1, d);
				week = getWeekName(context,
						aCalendar.get(java.util.Calendar.DAY_OF_WEEK));
			}
		}
		return week;
	}

	/**
	 * 功能描述：获取详情日历日期
	 * @param context  the context
	 * @param dateTime the date time
	 * @return date week label
	 */
	public static String getDisplayDate(Context context,String dateTime) {
		// Follows the same parsing rules as getWeekdayName. The result is the month, month label,
		// day, day label, two spaces, then today, tomorrow or the weekday name.
		if (StringUtils.isBlank(dateTime)) {
			return dateTime;
		}
		if (dateTime.length() > 10) {
			dateTime = dateTime.substring(0, 10);
		}
		String week = "";
		String[] dateArray = dateTime.split("-");
		if (dateArray.length >= 3) {
			java.util.Calendar aCalendar  = java.util.Calendar.getInstance();
			int year = Integer.parseInt(dateArray[0]);
			int month = Integer.parseInt(dateArray[1]);
			int d = Integer.parseInt(dateArray[2]);
			if (aCalendar.get(java.util.Calendar.YEAR) == year
					&& month == aCalendar.get(java.util.Calendar.MONTH) + 1) {
				if (d == aCalendar.get(Calendar.DAY_OF_MONTH)) {
					week = month
							+ context.getResources().getString(
							R.string.calendar_act_date_month)
							+ d
							+ context.getResources().getString(
							R.string.calendar_act_date_day)
							+ "  "
							+ context.getResources().getString(
							R.string.calendar_act_today);
				} else if (d == aCalendar.get(Calendar.DAY_OF_MONTH) + 1) {
					week = month
							+ context.getResources().getString(
							R.string.calendar_act_date_month)
							+ d
							+ context.getResources().getString(
							R.string.calendar_act_date_day)
							+ "  "
							+ context.getResources().getString(
							R.string.calendar_act_tomorrow);
				} else {
					aCalendar.set(year, month - 1, d);
					String weekName = getWeekName(context,
							aCalendar.get(java.util.Calendar.DAY_OF_WEEK));
					week = month
							+ context.getResources().getString(
							R.string.calendar_act_date_month)
							+ d
							+ context.getResources().getString(
							R.string.calendar_act_date_day)
							+ "  " + weekName;
				}
			} else {
				aCalendar.set(year, month - 1, d);
				String weekName = getWeekName(context,
						aCalendar.get(java.util.Calendar.DAY_OF_WEEK));
				week = month
						+ context.getResources().getString(
						R.string.calendar_act_date_month)
						+ d
						+ context.getResources().getString(
						R.string.calendar_act_date_day)
						+ "  " + weekName;
			}
		}
		return week;
	}


	/**
	 * 功能描述：获取日期对应 星期或者 （今天、明天）
	 * @param context the context
	 * @param date    the date
	 * @return week label for calendar
	 */
	public static String getWeekLabelForCalendar(Context context,Calendar date) {
		// A null calendar gives "".
		if (date==null) {
			return "";
		}
		int calendardday = date.get(Calendar.DAY_OF_MONTH);
		// Both sides read Calendar.MONTH directly, so the comparison is 0-based on both and needs
		// no +1.
		int calendardmonth = date.get(Calendar.MONTH);
		int calendardyear = date.get(Calendar.YEAR);
		java.util.Calendar aCalendar = java.util.Calendar.getInstance();
		int year = aCalendar.get(Calendar.YEAR);//年
		int month = aCalendar.get(Calendar.MONTH);//月
		int d = aCalendar.get(Calendar.DAY_OF_MONTH);//日
		String week;
		if (year==calendardyear && calendardmonth==month){
			if (calendardday==d){
				week = context.getResources().getString(R.string.calendar_act_today);
			}else if (calendardday==(d+1)){
				week = context.getResources().getString(R.string.calendar_act_tomorrow);
			}else {
				// Calendar.MONTH is already zero-based
				aCalendar.set(calendardyear, calendardmonth, calendardday);
				week = getWeekName(context,
						aCalendar.get(java.util.Calendar.DAY_OF_WEEK));
			}
		}else {
			aCalendar.set(calendardyear, calendardmonth, calendardday);
			week = getWeekName(context,
					aCalendar.get(java.util.Calendar.DAY_OF_WEEK));
		}
		return week;
	}


}
