package com.mj.tv.appstore.util;

/**
 * Counts written in Chinese numerals, for labels such as 第一问.
 */
public class ChineseNumbers {

	private static final String DIGITS = "零一二三四五六七八九";

	/** 1 → 一, 10 → 十, 12 → 十二, 25 → 二十五, 100 → 一百, 105 → 一百零五 (0 to 9999). */
	public static String toChinese(int n) {
		if (n < 10) {
			return String.valueOf(DIGITS.charAt(n));
		}
		String[] units = {"", "十", "百", "千"};
		StringBuilder sb = new StringBuilder();
		String s = String.valueOf(n);
		boolean zero = false;
		for (int i = 0; i < s.length(); i++) {
			int d = s.charAt(i) - '0';
			int unit = s.length() - 1 - i;
			// Zeros are held back: a run of them becomes a single 零, written only before a later
			// nonzero digit, so 100 → 一百 and 1005 → 一千零五.
			if (d == 0) {
				zero = true;
				continue;
			}
			if (zero) {
				sb.append('零');
				zero = false;
			}
			// A leading 1 in the tens place is dropped (12 → 十二), but 112 → 一百一十二.
			if (!(d == 1 && unit == 1 && i == 0)) {
				sb.append(DIGITS.charAt(d));
			}
			sb.append(units[unit]);
		}
		return sb.toString();
	}
}
