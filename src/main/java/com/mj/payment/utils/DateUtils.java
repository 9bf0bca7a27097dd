package com.mj.payment.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {

	/** 日期加上 days 天, 按 pattern 格式化, 如 addDays(2017-01-01, 31, "yyyy-MM-dd") = "2017-02-01" */
	public static String addDays(Date date, Integer days, String pattern) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar carries over into the next month and year, and a negative days value goes back.
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
	}
}
