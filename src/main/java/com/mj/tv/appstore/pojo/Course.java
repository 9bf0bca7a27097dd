/*
 * Holds one page of a topic's course list with its paging numbers and whether a next page exists;
 * it has plain getters and setters and no logic.
 */
package com.mj.tv.appstore.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description 专题下的课程列表（分页）
 */
public class Course implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 当前页的课程，没有数据时为空列表 **/
	private List<CourseResultRes> resultRes = new ArrayList<CourseResultRes>();
	/** 当前页码，从1开始 **/
	private Integer pageNo;
	/** 是否有下一页 **/
	private boolean hasNext;
	/** 下一页页码 **/
	private int nextPage;
	/** 上一页页码 **/
	private int prePage;

	/**
	 * Starts as an empty list, so it is non-null unless setResultRes was given null.
	 */
	public List<CourseResultRes> getResultRes() {
		return resultRes;
	}

	public void setResultRes(List<CourseResultRes> resultRes) {
		this.resultRes = resultRes;
	}

	/**
	 * pageNo is an Integer and reads null until set, while nextPage and prePage read 0 when unset.
	 */
	public Integer getPageNo() {
		return pageNo;
	}

	public void setPageNo(Integer pageNo) {
		this.pageNo = pageNo;
	}

	public boolean isHasNext() {
		return hasNext;
	}

	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}

	public int getNextPage() {
		return nextPage;
	}

	public void setNextPage(int nextPage) {
		this.nextPage = nextPage;
	}

	public int getPrePage() {
		return prePage;
	}

	public void setPrePage(int prePage) {
		this.prePage = prePage;
	}
}
