/*
 * Wraps a dictionary reply's result array as a list of Dictionary entries.
 */
package com.mj.tv.appstore.pojo;

import java.util.List;

/**
 * A dictionary reply: {"result":[...]}.
 */
public class DictionaryRes {

	/**
	 * Stays null until something fills it, so callers check it before iterating.
	 */
	private List<Dictionary> result;

	public List<Dictionary> getResult() {
		return result;
	}
}
