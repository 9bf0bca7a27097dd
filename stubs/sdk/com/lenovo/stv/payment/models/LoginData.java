/* Stand-in for the Lenovo payment SDK's login answer. */
package com.lenovo.stv.payment.models;

public class LoginData {
}
