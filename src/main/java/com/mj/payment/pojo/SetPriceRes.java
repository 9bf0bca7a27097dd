/*
 * Bean for the price reply; result stays null until set.
 */
package com.mj.payment.pojo;

import java.util.List;

/**
 * 产品价格查询结果: {"result":[SetPriceApk...]}
 */
public class SetPriceRes {

	List<SetPriceApk> result;

	public List<SetPriceApk> getResult() {
		return result;
	}

	public void setResult(List<SetPriceApk> result) {
		this.result = result;
	}

}
