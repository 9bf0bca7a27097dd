/* Stand-in for the Volley log switch in Lenovo's HTTP library. */
package com.baseproject.volley;

public class VolleyLog {
	public static boolean DEBUG;
}
