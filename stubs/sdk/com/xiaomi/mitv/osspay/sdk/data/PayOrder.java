/*
 * Stand-in for the Xiaomi TV payment SDK's paid-order record (not served by any registry):
 * the app only names the type.
 */
package com.xiaomi.mitv.osspay.sdk.data;

public class PayOrder {
}
