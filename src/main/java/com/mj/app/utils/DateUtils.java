package com.mj.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {

	/** "yyyy-MM-dd", optionally followed by a time, as a date. */
	public static Date toDate(String date) throws ParseException {
		// parse(String) stops after the pattern, so a trailing time is ignored and the result is
		// midnight in the default zone. It throws ParseException when the text does not start with
		// a date.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
	}

	/** Whole calendar days from start to end; negative once end has passed. */
	public static Integer getBetweenDay(Date start, Date end) {
		// Both ends move to noon of their day before dividing. For example, 23:00 on Jan 1 to
		// 01:00 on Jan 2 counts 1, not 0.
		long days = (dayStart(end) - dayStart(start)) / (24L * 60 * 60 * 1000);
		return (int) days;
	}

	/** Same as toDate. */
	public static Date parseDate(String date) throws ParseException {
		return toDate(date);
	}

	/** The date in that pattern; null when the text is none. */
	public static Date parseDate(String date, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
		} catch (ParseException e) {
			// A failed parse comes back as null, so callers must check for it.
			return null;
		}
	}

	/** Same as getBetweenDay. */
	public static Integer daysBetween(Date start, Date end) {
		return getBetweenDay(start, end);
	}

	/** Same as the payment DateUtils.addDays. */
	public static String formatAfterDays(Date date, int days, String pattern) {
		return com.mj.payment.utils.DateUtils.addDays(date, days, pattern);
	}

	private static long dayStart(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// noon, so a daylight-saving change cannot shift the count
		c.set(Calendar.HOUR_OF_DAY, 12);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/** A play position in milliseconds as "mm:ss" (or "h:mm:ss" from one hour on). */
	public static String showTime(int millis) {
		// The sub-second part is dropped: 3 725 999 ms is 3725 s, which gives "1:02:05".
		int seconds = millis / 1000;
		int h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
		return h > 0 ? String.format(Locale.CHINA, "%d:%02d:%02d", h, m, s)
				: String.format(Locale.CHINA, "%02d:%02d", m, s);
	}

	/** Same as showTime. */
	public static String formatDuration(int millis) {
		return showTime(millis);
	}
}
