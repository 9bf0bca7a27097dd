package com.mj.tv.appstore.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * One page of gk_zt tests, and whether another page follows.
 */
public class ZhztTestVORes implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean hasNext;
	/**
	 * The page to request next, which is meaningful only when hasNext is true.
	 */
	private Integer nextPage;
	private List<ZhztTest> result;

	public boolean isHasNext() {
		return hasNext;
	}

	public Integer getNextPage() {
		return nextPage;
	}

	public List<ZhztTest> getResult() {
		return result;
	}
}
