/*
 * Builds a payment-method picker: methods loaded from the server become focusable buttons, and
 * moving focus between them swaps a cash fragment and a coin fragment in one frame. Both fragments
 * are added hidden in onCreate, and showPaymentFragment only reveals one that is currently hidden.
 * Key presses and back presses are posted to the EventBus, and String events posted back by other
 * subscribers mark or refocus the last button or run the real back action. Dialog answers arrive
 * through onCancel and onConfirm, keyed by request code.
 */
package com.letv.tvos.intermodal.pay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.LinearLayout;

import com.letv.core.scaleview.ScaleButton;
import com.letv.core.scaleview.ScaleLinearLayout;
import com.letv.coresdk.http.TaskCallback;
import com.letv.tvos.intermodal.R;
import com.letv.tvos.intermodal.base.BaseActivity;
import com.letv.tvos.intermodal.pay.LePayManager;
import com.letv.tvos.intermodal.pay.dialog.PayErrorHandler;
import com.letv.tvos.intermodal.pay.utils.CollectionUtils;
import com.letv.tvos.intermodal.pay.http.request.PaymentRequest;
import com.letv.tvos.intermodal.pay.http.parameter.PaymentsParameter;
import com.letv.tvos.intermodal.pay.listener.OnCommonListener;
import com.letv.tvos.intermodal.pay.model.PaymentModel;
import com.letv.tvos.intermodal.pay.model.Response;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PayActivity extends BaseActivity implements OnFocusChangeListener, OnCommonListener
{

	private ScaleLinearLayout paymentsLayout;
	/**
	 * Last button to gain focus; coin-fragment focus events select it or send focus back to it.
	 */
	private ScaleButton focusedButton;

	public static void start(Context context)
	{
		if (context != null)
		{
			context.startActivity(new Intent(context, PayActivity.class));
		}
	}

	private void showPaymentFragment(PaymentModel paymentModel)
	{
		if (paymentModel == null)
		{
			return;
		}
		// Posted before the fragment checks, so subscribers get each newly focused model even when
		// no switch follows.
		EventBus.getDefault().post(paymentModel);

		FragmentManager supportFragmentManager = this.getSupportFragmentManager();
		CashPaymentFragment cashPaymentFragment = (CashPaymentFragment) supportFragmentManager.findFragmentByTag(CashPaymentFragment.TAG);
		CoinPaymentFragment coinPaymentFragment = (CoinPaymentFragment) supportFragmentManager.findFragmentByTag(CoinPaymentFragment.TAG);

		FragmentTransaction fragmentTransaction = null;

		// Example: "ALI" while the cash fragment is already shown returns here; while it is
		// hidden, the coin fragment is hidden and the cash one shown. A code outside these four
		// commits nothing.
		if ("WX".equals(paymentModel.code) || "ALI".equals(paymentModel.code) || "CNY".equals(paymentModel.code))
		{
			if (cashPaymentFragment == null || !cashPaymentFragment.isHidden())
			{
				return;
			}
			fragmentTransaction = supportFragmentManager.beginTransaction().hide(coinPaymentFragment).show(cashPaymentFragment);
		}
		else if ("VC".equals(paymentModel.code))
		{
			if (coinPaymentFragment == null || !coinPaymentFragment.isHidden())
			{
				return;
			}
			fragmentTransaction = supportFragmentManager.beginTransaction().hide(cashPaymentFragment).show(coinPaymentFragment);
		}
		if (fragmentTransaction != null)
		{
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	/**
	 * Buttons take indexes from 0 in list order, skipping null entries; with a null or empty list
	 * none are added, but an existing first child still gets focus.
	 */
	private void addPaymentButtons(List<PaymentModel> paymentModels)
	{
		if (!CollectionUtils.isEmpty(paymentModels))
		{
			int index = 0;
			for (PaymentModel paymentModel : paymentModels)
			{
				if (paymentModel != null)
				{
					// With a null parent the inflated view's layout_ attributes are dropped, hence
					// the explicit params below.
					ScaleButton scaleButton = (ScaleButton) LayoutInflater.from(this).inflate(R.layout.le_layout_payment, null);
					int height = getResources().getDimensionPixelSize(R.dimen.dimen_56dp);
					int bottomMargin = getResources().getDimensionPixelSize(R.dimen.dimen_18dp);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
					params.bottomMargin = bottomMargin;
					scaleButton.setLayoutParams(params);

					scaleButton.setTag(paymentModel);
					scaleButton.setText(paymentModel.name);
					scaleButton.setOnFocusChangeListener(this);

					paymentsLayout.addView(scaleButton, index++);
				}
			}
		}
		View firstButton = paymentsLayout.getChildAt(0);
		if (firstButton != null)
		{
			// This focus fires onFocusChange, which shows the first method's fragment without user
			// input.
			firstButton.requestFocus();
		}
	}

	private void loadPayments()
	{
		PaymentRequest request = new PaymentRequest(this, new TaskCallback()
		{

			public void callback(int statusCode, String statusMessage, String debugMessage, Object object)
			{
				// Only a Response with code 10000 builds buttons; a null object or any other code
				// opens the load-failed dialog, which is answered through onCancel or onConfirm.
				if (object != null)
				{
					Response response = (Response) object;
					if (response.getCode() == 10000)
					{
						@SuppressWarnings("unchecked")
						List<PaymentModel> paymentModels = (List<PaymentModel>) response.getData();
						addPaymentButtons(paymentModels);
						return;
					}
				}
				PayErrorHandler.showLoadFailedDialog(PayActivity.this, PayActivity.this);
			}
		});
		PaymentsParameter parameter = new PaymentsParameter();
		request.execute(parameter.combineBaseParams());
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		EventBus.getDefault().post(event);
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onBackPressed()
	{
		// Nothing closes here; the activity goes back only when EVENT_BUS_SUPER_BACK_PRESSED
		// arrives in superOnBackPressed.
		EventBus.getDefault().post(getString(R.string.EVENT_BUS_BACK_PRESSED));
	}

	@Override
	public void onCancel(int requestCode)
	{
		if (requestCode == 1)
		{
			if (LePayManager.getPayListener() != null)
			{
				LePayManager.getPayListener().onLePayFailure(101, "数据加载失败");
			}
			finish();
			return;
		}
	}

	@Override
	public void onConfirm(int requestCode)
	{
		// Code 1 retries the load, so a later success inserts buttons again from index 0; code 2
		// reports failure 102 and finishes.
		if (requestCode == 1)
		{
			// 重新加载数据
			loadPayments();
		}
		else if (requestCode == 2)
		{
			if (LePayManager.getPayListener() != null)
			{
				LePayManager.getPayListener().onLePayFailure(102, "取消支付");
			}
			finish();
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.le_activity_pay);

		EventBus.getDefault().register(this);

		paymentsLayout = (ScaleLinearLayout) findViewById(R.id.payments);
		CashPaymentFragment cashPaymentFragment = CashPaymentFragment.getInstance();
		CoinPaymentFragment coinPaymentFragment = CoinPaymentFragment.getInstance();
		if (savedInstanceState == null)
		{
			// On recreation the fragment manager restores both fragments itself, so they are added
			// only on a fresh start.
			getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, cashPaymentFragment, CashPaymentFragment.TAG)
					.add(R.id.frameLayout, coinPaymentFragment, CoinPaymentFragment.TAG).hide(cashPaymentFragment).hide(coinPaymentFragment).commit();
		}
		loadPayments();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		
		LePayManager.release();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		if (hasFocus)
		{
			focusedButton = (ScaleButton) v;
			v.setSelected(false);
			showPaymentFragment((PaymentModel) v.getTag());
		}
	}

	@Subscribe
	public void setPaymentFocusedOrSelected(String event)
	{
		// Every String posted on the bus reaches both subscribers, including this activity's own
		// back event, so each compares against its resource string.
		if (getString(R.string.EVENT_BUS_COIN_FRAGMENT_FOCUSED).equals(event))
		{
			if (focusedButton != null)
			{
				focusedButton.setSelected(true);
			}
		}
		else if (getString(R.string.EVENT_BUS_COIN_FRAGMENT_UNFOCUSED).equals(event))
		{
			if (focusedButton != null)
			{
				focusedButton.requestFocus();
			}
		}
	}
	
	@Subscribe
	public void superOnBackPressed(String event)
	{
		if (getString(R.string.EVENT_BUS_SUPER_BACK_PRESSED).equals(event))
		{
			super.onBackPressed();
		}
	}
}
