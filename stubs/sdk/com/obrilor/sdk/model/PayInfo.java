/* Stand-in for the Fun SDK's order as its pay screen receives it. */
package com.obrilor.sdk.model;

import java.io.Serializable;

public class PayInfo implements Serializable {
}
