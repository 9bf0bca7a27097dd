/* Stand-in for the Letv intermodal SDK's collection helper. */
package com.letv.tvos.intermodal.pay.utils;

import java.util.List;

public class CollectionUtils {
	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}
}
