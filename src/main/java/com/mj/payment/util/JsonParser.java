package com.mj.payment.util;

import com.google.gson.Gson;

/**
 * Reads a JSON reply into a bean of the given class (Gson); null for an empty reply. The other
 * names are the ones some screens use for the same thing.
 */
public class JsonParser {

	/**
	 * One instance is shared; a Gson instance may be used from several threads at once.
	 */
	private static final Gson GSON = new Gson();

	public static <T> T fromJson(String json, Class<T> type) {
		// Gson gives null for a null or empty string and throws JsonSyntaxException on malformed
		// JSON.
		return GSON.fromJson(json, type);
	}

	public static <T> T parse(String json, Class<T> type) {
		return fromJson(json, type);
	}

	public static <T> T parseJson(String json, Class<T> type) {
		return fromJson(json, type);
	}

	public static <T> T parseObject(String json, Class<T> type) {
		return fromJson(json, type);
	}
}
