/* Stand-in for the Lenovo payment SDK's verify-code answer. */
package com.lenovo.stv.payment.models;

public class CheckCode {
}
