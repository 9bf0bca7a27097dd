/*
 * Stand-in for the Tencent MTA statistics SDK's start failure (not served by any registry).
 */
package com.tencent.stat;

public class MtaSDkException extends Exception {

	public MtaSDkException(String message) {
		super(message);
	}
}
