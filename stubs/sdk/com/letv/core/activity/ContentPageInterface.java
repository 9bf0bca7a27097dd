/* Stand-in for the Letv core library's paged-content interface: the page directions. */
package com.letv.core.activity;

public interface ContentPageInterface {
	enum PageDirect {
		PAGE_DIRECT_LEFT, PAGE_DIRECT_RIGHT
	}
}
