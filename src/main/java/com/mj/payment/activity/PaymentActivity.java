/*
 * Shows a product price list fetched from a server and creates orders for it. Most channels hand
 * the chosen order to a channel-specific payment activity. Channels whose name contains "MJ_"
 * instead show one QR code per price and poll the server until one of those orders is paid.
 * Network calls run on short-lived threads or a Timer and post their replies to handler with codes
 * 1, 2, 4 and 10000, whose callbacks update fields and views. Control runs from onCreate through
 * findProduct, insertOrder and insertOrderBack, then either toIntent and onActivityResult, or
 * oneQRPay, oneQRPayBack and the polling loop, ending in payMentResult. The lifecycle methods
 * cancel the shared timer and restart it from orderIdStr and isPolling.
 */
package com.mj.payment.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mj.payment.R;
import com.mj.payment.adapter.ProductAdapter;
import com.mj.payment.manager.payment.PaymengManager;
import com.mj.payment.manager.view.CustomGridView;
import com.mj.payment.pojo.SetPriceApk;
import com.mj.payment.pojo.SetPriceRes;
import com.mj.payment.utils.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalJson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付界面
 */
public class PaymentActivity extends BaseActivity {

	
	private String apkType = "", channelType = "";	//设备标识,计费渠道标识
	private String JSESSIONID = "";				//本地计费标识
	/**
	 * Index into the fetched price list; findProduct reads the entry at this position, so it must
	 * be below the list size or parsing falls into the catch block.
	 */
	private int number = 0;					//APK价格选择
	private Integer days = 0;					//云机卡天数
	/**
	 * Counts createOneQR replies and failed MJ_ orders; polling starts once it equals the price
	 * list size.
	 */
	private Integer oneQRImgPathNum = 0;		//读取云机卡二维码的个数
	
	private String packageName;				//包名
	
	private String card;
	
	private String productId;				//产品号ID
	private String productName;				//产品名称
	

	/**
	 * Parsed price list from the product request, kept so oneQRPayBack can compare its size with
	 * the reply count.
	 */
	private SetPriceRes setpriceApkList;
	
	
	private LinearLayout  paymentLlayout;	//支付切换方式
	private ImageView ivPaymentBg;			//支付背景图
		
	private LinearLayout paymentBtnLl;
	private TextView payResultTv;			//结果
	
	
	private ImageView btnAliPayIv;			//支付宝支付
	private ImageView btnWXPayIv;			//微信支付
	

	private LinearLayout paymentSuccessLlayout,paymentErrorLlayout;
	private ImageView paymentSuccessStartBtnIV,paymentErrorAgainBtnIV,paymentErrorCancelBtnIV;
	

	private CustomGridView productGv;				   //焦点gridView
	/**
	 * Grid rows. Non-MJ_ rows hold "bigPic" and "priceApk"; MJ_ rows hold "oneQrPic" and "bigPic"
	 * and are appended one per QR reply.
	 */
	private List<HashMap<String, Object>> listData = null; //商品列表集合
	private HashMap<String, Object> params;
	private ProductAdapter orderAdapter;
	

	private String orderId,orderCode;						 //订单号,订单编号
	private String orderPrice;								//价格
	
	private String orderFrom;								//数据post过来标识
	/**
	 * orderIdStr collects MJ_ order ids, each followed by a comma, e.g. "a,b,c," after three
	 * orders.
	 */
	private String entityId,orderIdStr = "";			//电影id,买断订单号拼接
	
	
	private String shaFaNotifyUrl;
	private String xiaoMiAPPId;
	
	/**
	 * When true, a successful non-MJ_ order in insertOrderBack goes straight on to toIntent.
	 */
	private boolean isOpenPayment = false;		//是否点开支付
	/**
	 * Cleared on the first grid click; findProduct builds the grid list only while it is still
	 * true.
	 */
	private boolean isAgainLoading = true;   	   //底部垫图时，显示有问题作的判断(第一次是让它加载数据)
	

	/**
	 * Set only when the order reply carries "logsID"; a non-empty value makes a successful payment
	 * report back through editLogs.
	 */
	private String logsID = "";					//云机卡微信返回标识
	
	
	/**
	 * Defaults to "0" when the extra is absent or empty; insertOrder recomputes it for each order.
	 */
	private String privilege = "0";			//渠道权限
	
	/**
	 * Null whenever no polling runs; every stop path cancels it and sets it back to null.
	 */
	private Timer timer;
	/**
	 * Stays true from the start of polling until a paid result, so onResume can restart polling
	 * after onPause dropped the timer.
	 */
	private boolean isPolling = false;			//订单轮询中
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment);
		
		
		apkType = getIntent().getStringExtra("apkType");						//设备标识
		channelType = getIntent().getStringExtra("channelType");				//计费方式
		
		JSESSIONID = getIntent().getStringExtra("JSESSIONID");					//本地计费标识	
		
		number = getIntent().getIntExtra("number", 0);							//选择APK标价格
				
		packageName = getIntent().getStringExtra("packageName");					//包名
		
		isOpenPayment = getIntent().getBooleanExtra("isOpenPayment", false);		//是否点开支付
		// Integer.valueOf throws if the "days" extra is missing or not a number, so callers must
		// always supply it.
		days = Integer.valueOf(getIntent().getStringExtra("days"));				//是否是天数
		orderFrom =  getIntent().getStringExtra("orderFrom");					//哪个表post过来数据标识
		entityId = getIntent().getStringExtra("entityId");						//电影id
		privilege = getIntent().getStringExtra("privilege");						//渠道权限
		if(TextUtils.isEmpty(privilege)){
			privilege = "0";
		}

		card = getIntent().getStringExtra("card");
		width = getIntent().getIntExtra("tv_width", 0);
		height = getIntent().getIntExtra("tv_height", 0);
		
		
		ivPaymentBg = (ImageView)findViewById(R.id.payment_payment_iv_bg);		//支付背景图
		paymentBtnLl = (LinearLayout)findViewById(R.id.payment_ll_iv);
		
		payResultTv = (TextView)findViewById(R.id.payment_order_result_tv);
		
		//成功
		paymentSuccessLlayout = (LinearLayout)findViewById(R.id.payment_order_success_lLayout);
		paymentSuccessStartBtnIV = (ImageView)findViewById(R.id.payment_order_success_iv);
		
		//失败
		paymentErrorLlayout = (LinearLayout)findViewById(R.id.payment_order_error_lLayout);
		paymentErrorAgainBtnIV = (ImageView)findViewById(R.id.payment_order_error_again_iv);
		paymentErrorCancelBtnIV = (ImageView)findViewById(R.id.payment_order_error_cancel_iv);
		
		
		productGv = (CustomGridView)findViewById(R.id.payment_product_gv);	//焦点gridView
		paymentLlayout = (LinearLayout)findViewById(R.id.payment_type_llayout); 
		
		btnAliPayIv = (ImageView)findViewById(R.id.btn_payment_alipay_iv);
		
		//==============按设备设置底部垫图==============
		if(TextUtils.equals("xxyy_tbfd", apkType)){
			ivPaymentBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.xxyy_tbfd_order_bg));
		}else if(TextUtils.equals("yey_yy", apkType)){
			ivPaymentBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.yey_yy_order_bg));
		}else if(TextUtils.equals("jd_gs", apkType)){
			ivPaymentBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.jd_gs_order_bg));
		}else if(TextUtils.equals("360_rcky", apkType)){
			ivPaymentBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.ott_360ky_rcky_order_bg));
		}else if(TextUtils.equals("xx_tb_rjb", apkType)){
			ivPaymentBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.xx_tb_rjb_order_bg));
		}else if(TextUtils.equals("xx_tb_bsd", apkType)){
			ivPaymentBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.xx_tb_bsd_order_bg));
		}else if(TextUtils.equals("xx_tb_sjb", apkType)){
			ivPaymentBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.xx_tb_sjb_order_bg));
		}else if(TextUtils.equals("xx_tb_3in1", apkType)){
			ivPaymentBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.xx_tb_3in1_order_bg));
		}
				
		
		
		// The product fetch runs off the main thread; its reply comes back through handler as
		// message 1.
		new Thread(runnable).start();
		
		
	}

	/**
	 * 查找产品
	 */
	Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			// Runs on the worker thread; the reply string, possibly null or empty, is posted
			// unparsed.
			String productResult = PaymengManager.findProduct(apkType, channelType);
			//发送消息,在handlermessage中跟新ui
			handler.sendMessage(handler.obtainMessage(1, productResult));
		}
	};
	private void findProduct(String result){
		if(!TextUtils.isEmpty(result) || TextUtils.equals(
				"null", result)){
			try {
				setpriceApkList = (SetPriceRes) FinalJson.changeToObject(result, 
						SetPriceRes.class);
				// The entry chosen by the caller's index supplies the product name and, for
				// non-MJ_ channels, the id of the first order.
				SetPriceApk priceApk = setpriceApkList.getResult().get(number);
				productName = priceApk.getSetprice_apk_name();
				
				
				// For XiaoMi the first order never opens payment by itself, and for more than 365
				// days nothing further is built or ordered.
				if(TextUtils.equals("XiaoMi", channelType)){		//预充小米渠道进行按钮显示隐藏,判断是否是天数
					isOpenPayment = false;
					if(days > 365){
						return ;
					}
				}
				
				if(isAgainLoading){		//加载滚动条
					listData = new ArrayList<HashMap<String,Object>>();
					for (SetPriceApk pic : setpriceApkList.getResult()) {
						if(TextUtils.equals("XiaoMi", channelType)){		//小米渠道
							// Once the XiaoMi early return has dropped days above 365, this skips
							// only entries whose deadline is "365", and only when days exceeds 31;
							// e.g. days 100 hides such a yearly entry, while days 30 keeps every
							// entry.
							if(days > 31 && (31>=days || days>365 || 
									TextUtils.equals("365", pic.getDeadline()))){
								continue;
							}
						}
						// MJ_ channels get no row here; each entry's order is created first, and
						// its row is added later by oneQRPayBack along with its QR code.
						if(channelType.contains("MJ_")){				//初次买断的时候要请求接口后显示
							insertOrder(pic.getId(),pic.getSetprice_apk_big_prcture());
						}else{										//非买断
							params = new HashMap<String, Object>();
							params.put("bigPic", pic.getSetprice_apk_big_prcture());
							params.put("priceApk", pic);
							listData.add(params);
						}
					}
					
					// MJ_ grids are built by oneQRPayBack as the QR replies arrive, so only the
					// other channels build the grid here.
					if(!channelType.contains("MJ_")){
						initProduct(listData);		//存在价格集合的bitmap
					}
				}
				
				// Non-MJ_ channels order the preselected entry right away unless the request came
				// from a source containing "topicsPage"; orderFrom must not be null here.
				if(!channelType.contains("MJ_") && !orderFrom.contains("topicsPage")){
					//走了判断不需要insertorder 就不会存在加载两次问题了
					insertOrder(priceApk.getId(), null);		//生成订单
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 调用商品隔网显示三个价格 不是选中点击显示  是有图片
	 * @param listData
	 */
	private void initProduct(List<HashMap<String,Object>> listData){
		
		// MJ_ rows use their own layout because they carry a QR image instead of a price entry.
		int UI_layout = R.layout.item_product;		//显示布局
		
		if(channelType.contains("MJ_")){
			UI_layout = R.layout.item_product_for_mj;
		}
		
			// The adapter is rebuilt on every call, which oneQRPayBack relies on to show each
			// newly added QR row.
			orderAdapter = new ProductAdapter(PaymentActivity.this, listData, UI_layout,channelType);
			productGv.setAdapter(orderAdapter);
		
		// MJ_ grids are display-only: they get no click handler, so choosing a price there does
		// not create an order.
		if(!channelType.contains("MJ_")){
			//屏蔽选中后 点开支付 防止价格显示在gridView的第一位子 重新刷新后在初始位置
			productGv.setOnItemSelectedListener(new ItemSelectedListener());	//滑动事件，防止焦点跑出界外
			productGv.setOnItemClickListener(new ItemClickListener());			//选中
			productGv.requestFocus();
			productGv.setNextFocusUpId(2184);
		}
	}

	/**
	 * gridView获得焦点点击事件
	 * 
	 *
	 */
	private class ItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(final AdapterView<?> parent, View view, final int position,
				long id) {
			// Marks that the user asked to pay, so the order reply for this item continues into
			// toIntent.
			isOpenPayment = true;
			isAgainLoading = false;	
			
			// Each grid row carries the price entry it shows; only non-MJ_ channels are given
			// this listener.
			SetPriceApk priceApk = (SetPriceApk) listData.get(position).get("priceApk");
			productName = priceApk.getSetprice_apk_name();
			insertOrder(priceApk.getId(),null);
		}
	}

	/**
	 * gridView课选择的
	 * 
	 */
	private class ItemSelectedListener implements OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			productGv.onItemSelected(parent, view.findViewById(R.id.iv_item_product), position, id);
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent){
		}
	}
	
	
	/**
	 * 写生成订单
	 * 
	 * @param productid
	 */
	
	private void insertOrder(final String productid ,final String bigPic) {
		
		// Kept for toIntent, which passes the most recently ordered product id to the payment
		// screen.
		this.productId = productid;
		
		//价格id不为set_apk_1_1  则没有权限
		privilege = getIntent().getStringExtra("privilege");
		// Only the "set_apk_1_1" product keeps the privilege from the launching intent; any other
		// id, or an empty extra, sends "0".
		if(!"set_apk_1_1".equals(productid) || TextUtils.isEmpty(privilege)){
			privilege = "0";
		}
		final String orderPrivilege = privilege;
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
					// Runs on the worker thread; the reply and the row picture travel to
					// insertOrderBack as message 2, with bigPic in the bundle because obj already
					// holds the reply.
					String insOrderResult = PaymengManager.insertorder(
							productid, apkType, channelType,orderFrom,entityId,orderPrivilege,JSESSIONID);
					
					
					Message message = new Message();
					Bundle bundle = new Bundle();
					
					
					bundle.putString("bigPic",bigPic);
					message.what = 2;
					message.obj = insOrderResult;
					message.setData(bundle);
					
					handler.sendMessage(message);
			}
		}).start();
	
		
	}
	
	/**
	 * 生单回调
	 * @param result
	 */
	private void insertOrderBack(String result,String bigPic){
		// Stays false unless the reply parses and its code is "0000"; a missing key makes
		// getString throw into the catch block and leaves it false.
		boolean orderOk = false;
		if(!TextUtils.isEmpty(result) || TextUtils.equals(
				"null", result)){
			try {
				JSONObject jsonObject = new JSONObject(result);
				
				// A "unlogined" key marks the session as not logged in; a dialog is shown and no
				// order fields change.
				if(jsonObject.has("unlogined")){						// 未登录
					
					DialogUtil.showProgressDialog(getApplication(), "订单异常!", true);
					
				}else{																					//成功，开始获取结果
					String code = jsonObject.getString("code");
					if(TextUtils.equals("0000", code)){
						
						orderId = jsonObject.getString("orderId");						//订单号
						orderPrice = jsonObject.getString("orderPrice");				//价格
						orderCode = jsonObject.getString("orderCode");					//订单编号
					
						// The "logsID" key is optional, so it is checked before reading to avoid a
						// JSONException.
						if(jsonObject.has("logsID")){			//云机卡
							logsID = jsonObject.getString("logsID");				//云机卡，订单号
						}
						
						if(TextUtils.equals("ShaFa", channelType)){						//沙发
							shaFaNotifyUrl = jsonObject.getString("shafa_notify_url");
						}else if(TextUtils.equals("doMyBox", channelType)){
							
						}else if(channelType.contains("MJ_")){		//MJ买断
							
								// The id is appended before the QR request, so orderIdStr lists
								// every successfully created MJ_ order, in reply order.
								orderIdStr += orderId +",";
							
								oneQRPay(orderId, bigPic);
						}else if(TextUtils.equals("XiaoMi", channelType)){				//火星-小米
							xiaoMiAPPId = jsonObject.getString("appId");
						}
						orderOk = true;
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		

		// A failed MJ_ order is still reported to oneQRPayBack with a null reply, so the count can
		// reach the list size and polling can start.
		if(!orderOk && channelType.contains("MJ_")){
			oneQRPayBack(null, bigPic);
		}
		// Non-MJ_ orders move on to the payment screen only after the user chose to pay; the
		// silent first order in findProduct just prepares the order fields.
		if(orderOk && isOpenPayment && !channelType.contains("MJ_")){									//预充小米渠道进行按钮显示隐藏;选择 某个栏目进行点击
			toIntent();
		}
	}
	
	
	/**
	 * 支付结果显示
	 * 
	 * @param back
	 */
	private void payMentResult(Integer back) {
		payResultTv.setVisibility(View.VISIBLE);
		paymentBtnLl.setVisibility(View.GONE);
		// Activity.RESULT_OK is -1, so a "back" value of -1 from onActivityResult, or the value
		// from polling, counts as paid.
		if (back == Activity.RESULT_OK) {// 如果支付成功
			
			// The log update runs on its own thread and its reply is not read.
			if(!TextUtils.isEmpty(logsID)){													//如果是云机卡记录的讯单ID!=null,云机卡进来的,支付成功后需要修改订单的状态为已处理
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						PaymengManager.editLogs(logsID, channelType, apkType,"1",JSESSIONID);
					}
				}).start();
			}
			payResultTv.setText(getString(R.string.payment_result_successed));
			
			paymentSuccessLlayout.setVisibility(View.VISIBLE);
			
			paymentSuccessStartBtnIV.setOnFocusChangeListener(new paymentBackBtnFocus());
			paymentSuccessStartBtnIV.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			paymentSuccessStartBtnIV.requestFocus();
			
		} else {// 失败
			payResultTv.setText(getString(R.string.payment_result_error));
			
			paymentErrorLlayout.setVisibility(View.VISIBLE);
			paymentErrorAgainBtnIV.setOnFocusChangeListener(new paymentBackBtnFocus());
			paymentErrorCancelBtnIV.setOnFocusChangeListener(new paymentBackBtnFocus());
			
			// Retry reuses the current order fields and opens the payment screen again without
			// creating a new order.
			paymentErrorAgainBtnIV.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					toIntent();
				}
			});
			paymentErrorCancelBtnIV.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			
			
			paymentErrorAgainBtnIV.requestFocus();
		
		}
	}
	
	
	/**
	 * 支付背景焦点变化类
	 */
	public class paymentBackBtnFocus implements OnFocusChangeListener {
		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			// Grows the focused button to 1.5 times its size over 100 ms and reverses that when
			// focus leaves.
			if (hasFocus) {
				view.startAnimation(zoomAnimation(1.0f, 1.5f, 100));
				view.setBackgroundResource(R.drawable.white_light_10);
			} else {
				view.startAnimation(zoomAnimation(1.5f, 1.0f, 100));
				view.setBackgroundResource(0);
			}
		}
	}
	
	/**
	 * 动画效果
	 * 
	 */
	public static Animation zoomAnimation(float start, float end, int during) {
		// Scales both axes by the same factor around the view's centre.
		ScaleAnimation scaleAnimation = new ScaleAnimation(start, end, start,
				end, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		// Fill-after keeps the final scale once the animation ends, so a focused button stays
		// enlarged.
		scaleAnimation.setFillAfter(true);
		scaleAnimation.setDuration(during);
		return scaleAnimation;
	}
	
	

	
	/**
	 * 发送消息 处理消息
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// Runs on the looper the handler was created with, so the view changes made by these
		// callbacks happen there and not on the worker or timer threads.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:										//查找产品
				String productResult = (String) msg.obj;
				findProduct(productResult);
				break;
			case 2:										//生单
				String insOrderResult = (String) msg.obj;
				insertOrderBack(insOrderResult,(String) msg.getData().get("bigPic"));
				break;
			
			case 4:										//OneQR付款
				String oneQRPayResult = (String) msg.obj;
				oneQRPayBack(oneQRPayResult,(String) msg.getData().get("bigPic"));
				break;
			case 10000:										//OneQR轮询订单查询结果
				String checkOrderStateResult = (String) msg.obj;
				checkOrderStateBack(checkOrderStateResult);
				break;
			}
		}
	};
	/**
	 * 有几个价格，判读有几个云机卡支付轮询;(在oneQR返回结果定义==集合==重新调用主adapter，用户不许现在加载)
	 */
	
	/**
	 * OneQR付款
	 */
	public void oneQRPay(final String orderid,final String bigPic) {
		// The reply and the row's picture come back as message 4.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String oneQRPayResult = PaymengManager.createOneQR(orderid, apkType, channelType, JSESSIONID);
				Message message = new Message();
				Bundle bundle = new Bundle();
				
				bundle.putString("bigPic",bigPic);
				message.what = 4;
				message.obj = oneQRPayResult;
				message.setData(bundle);
				handler.sendMessage(message);
			}
		}).start();
	}
	
	/**
	 * oneQR返回结果
	 * @param oneQRPayResult
	 */
	public void oneQRPayBack(String oneQRPayResult,String bigPic){
		// Incremented before parsing, so empty or unparseable replies still count toward starting
		// the poll.
		oneQRImgPathNum ++ ;
		// Only a reply with "oneqr_code_url" adds a row; each added row rebuilds the grid through
		// initProduct.
		if(!TextUtils.isEmpty(oneQRPayResult)){
			try {
				JSONObject jsonObject = new JSONObject(oneQRPayResult);
				params = new HashMap<String, Object>();
				params.put("oneQrPic", jsonObject.getString("oneqr_code_url"));
				params.put("bigPic", bigPic);
				listData.add(params);
				
				initProduct(listData);		//存在价格集合的bitmap
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Polling starts only after every price entry has returned its QR response, so one
		// timer covers all MJ_ orders at once. A failed or empty createOneQR reply, or a failed
		// MJ_ order, still counts here, but it adds no row to the list.
		if(oneQRImgPathNum == setpriceApkList.getResult().size() && !TextUtils.isEmpty(orderIdStr)){
			// Drops the trailing comma, e.g. "a,b,c," becomes "a,b,c"; the trimmed string is what
			// onResume reuses.
			orderIdStr = orderIdStr.substring(0, orderIdStr.length()-1);
			checkOrderStatenTimer(orderIdStr);	//定时查询订单结果
		}
		
	}

	/**
	 * 定时查询订单结果
	 */
	public void checkOrderStatenTimer(final String orderid) {
		
		// The flag is set before scheduling, so onResume can restart polling even if the timer is
		// later dropped.
		isPolling = true;
		if(timer == null){
			timer = new Timer();
		}
		
		// The first check runs at once, then every 2000 ms on the timer's thread, each reply being
		// posted as message 10000.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// 轮询订单状态
				String result = PaymengManager.checkOrderState(orderid,JSESSIONID);
				//发送消息，在handlermessage中跟新ui
				handler.sendMessage(handler.obtainMessage(10000, result));
			}
		}, 0 ,2000);
	}
	
	/**
	 * 定时订单状态查询回调
	 * @param result
	 */
	public void checkOrderStateBack(String result){
		// Empty replies, replies without "result" and any status other than 1 leave the timer
		// running, so polling continues until paid or stopped.
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject object = new JSONObject(result);
				if(object.has("result")){
					int result_status = object.getInt("result");
					// Status 1 stops the timer and clears isPolling before showing success, so
					// onResume will not restart polling.
					if(result_status == 1){
						Log.i("TAG","支付成功");
						if(timer != null){
							timer.cancel();
							timer = null;
						}
						isPolling = false;
						payMentResult(Activity.RESULT_OK);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	 /** 
     * 返回键: 设置返回码并停止订单轮询
     */ 
    public void onBackPressed() {
    	// Leaving through back always reports -1000 to the caller, whatever the payment outcome
    	// shown.
    	setResult(-1000);
    	if(timer != null){
    		timer.cancel();
            timer = null;
		}
        super.onBackPressed();
    } 

    @Override  
    protected void onPause() {  
        super.onPause();
        // Polling stops whenever the screen is paused and starts again in onResume.
        if(timer != null){
        	timer.cancel();
            timer = null;
		}
    } 
	@Override
	protected void onResume() {
		super.onResume();
		// Restarts polling only for an unpaid QR session that onPause interrupted; a running timer
		// is never duplicated.
		if(isPolling && timer == null){
			checkOrderStatenTimer(orderIdStr);
		}
	}

	/**
	 * 结束
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		
	}

	/**
	 * 跳转的支付
	 */
	public void toIntent(){
		// Each supported channel picks its payment screen and adds its own extras after the common
		// order extras.
		Class<?> clazz = null;
		
		Intent intent = new Intent();
		
		intent.putExtra("apkType", apkType);
		intent.putExtra("orderId", orderId);
		intent.putExtra("productId", productId);
		intent.putExtra("productName", productName);
		intent.putExtra("orderPrice", orderPrice);
		intent.putExtra("orderCode", orderCode);
		
		// DangBei also receives the session, card and privilege as last computed by insertOrder.
		if(channelType.equals("DangBei")){									//当贝-Android(1.0)
			intent.putExtra("JSESSIONID", JSESSIONID);
			intent.putExtra("card", card);
			intent.putExtra("privilege", privilege);
			clazz = DangBeiPaymentActivity.class;
		}else if(channelType.equals("doMyBox")){
			clazz = DoMyBoxPaymentActivity.class;							//DOMBOX
			intent.putExtra("packageName", packageName);
			
		}else if(channelType.equals("ShaFa")){
			clazz =  ShaFaPaymentActivity.class;							//沙发
			intent.putExtra("shaFaNotifyUrl", shaFaNotifyUrl);
			
		}else if(channelType.equals("DangBei_YunOS")){						//当贝-YunOS
			clazz =  DangBeiYunOsPaymentActivity.class;
			
		}else if(channelType.equals("XiaoMi")){								//小米
			clazz = XiaoMiPaymentActivity.class;
			intent.putExtra("xiaoMiAPPId", xiaoMiAPPId);
		}
		

		
		// Waits for the payment screen's reply, which onActivityResult matches by
		// PAYMENTREQUESTCODE.
		intent.setClass(this, clazz);		//跳转方法
		startActivityForResult(intent, PAYMENTREQUESTCODE);
	}
	

	/**
	 * 结果返回
	 * 
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The payment screen must return PAYMENTREQUESTCODE both as request and result code, with
		// an int "back" extra holding the payment outcome.
		if (requestCode == PAYMENTREQUESTCODE && resultCode == PAYMENTREQUESTCODE) {
			Integer back = data.getExtras().getInt("back");
			
			payMentResult(back);// 支付结果
		}
		
	}
}
