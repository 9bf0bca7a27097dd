/*
 * Wraps a list of SetPriceApkV2 entries in one result field that is stored and returned by
 * reference.
 */
package com.mj.payment.pojo;

import java.util.List;

public class SetPriceResV2 {
	
	List<SetPriceApkV2> result;

	public List<SetPriceApkV2> getResult() {
		return result;
	}

	public void setResult(List<SetPriceApkV2> result) {
		this.result = result;
	}

}
