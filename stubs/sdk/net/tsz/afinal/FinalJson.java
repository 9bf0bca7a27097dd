/*
 * Stand-in for the afinal library's JSON helper (no registry serves afinal): only what the app calls,
 * handed on to Gson.
 */
package net.tsz.afinal;

import com.google.gson.Gson;

public class FinalJson {

	/** The JSON text as an object of the given class; null when the text is not JSON of that shape. */
	public static Object changeToObject(String json, Class<?> clazz) {
		try {
			return new Gson().fromJson(json, clazz);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;
		}
	}
}
