/* Stand-in for the YunOS app-pay SDK's order callback (see AppPaySDK). */
package com.yunos.tv.apppaysdk.business.listener;

import com.yunos.tv.apppaysdk.business.bean.BusinessError;
import com.yunos.tv.apppaysdk.business.bean.OrderPayStatus;

public interface CreateOrderCallBack {
	void requestFailure(String errorMsg, Exception exception);

	void createOrderSuccess(String orderNo);

	void createOrderFailed(BusinessError error);

	void orderPayStatus(OrderPayStatus orderPayStatus);
}
