/*
 * Declares an empty interface with no methods or constants.
 */
package com.mj.tv.appstore.tvkit.base;

public interface BaseManagerInterface {
}
