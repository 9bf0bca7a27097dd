/*
 * Lets the user pick the server scheme and host, open a test page, or try the share helper. Every
 * button reports to onClick; each host button calls RequestCodes.setHost with an index and the
 * useHttps flag, sets result 4321 and finishes, while the test and share buttons leave this screen
 * open.
 */
package com.mj.tv.appstore.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mj.sdk.config.RequestCodes;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.app.AppManager;
import com.mj.tv.appstore.utils.ShareHelper;

import java.lang.ref.SoftReference;

/**
 * 高级选项
 */

public class HighSettingActivity extends BaseActivity implements View.OnClickListener
{
	private Button httpButton;
	private Button httpsButton;

	private Button ip1Button;
	private Button ip2Button;
	private Button ip3Button;
	private Button ip4Button;
	private Button ip5Button;
	private Button domainButton;
	private Button testButton;
	private Button shareButton;

	/**
	 * Passed as the scheme flag to every setHost call; only the http and https buttons change it,
	 * and both finish the activity right after.
	 */
	private boolean useHttps = false;//默认使用http

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hight_setting);

		AppManager.instance().register(new SoftReference(this));

		httpButton = (Button) findViewById(R.id.btn_http);
		httpsButton = (Button) findViewById(R.id.btn_https);

		ip1Button = (Button) findViewById(R.id.btn_ip1);
		ip2Button = (Button) findViewById(R.id.btn_ip2);
		ip3Button = (Button) findViewById(R.id.btn_ip3);
		ip4Button = (Button) findViewById(R.id.btn_ip4);
		ip5Button = (Button) findViewById(R.id.btn_ip5);
		domainButton = (Button) findViewById(R.id.btn_domian);
		testButton = (Button) findViewById(R.id.btn_test);
		shareButton = (Button) findViewById(R.id.btn_share);

		httpButton.setOnClickListener(this);
		httpsButton.setOnClickListener(this);

		ip1Button.setOnClickListener(this);
		ip2Button.setOnClickListener(this);
		ip3Button.setOnClickListener(this);
		ip4Button.setOnClickListener(this);
		ip5Button.setOnClickListener(this);
		domainButton.setOnClickListener(this);
		testButton.setOnClickListener(this);

		shareButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		int id = view.getId();
		if (id == R.id.btn_http)
		{
			useHttps = false;
			// The scheme buttons use index 0; the address buttons pass 1 to 5 and the domain
			// button 6.
			RequestCodes.setHost(0, useHttps);
			// The caller receives 4321 after any host change; the test and share buttons set no
			// result.
			setResult(4321);
			finish();
		}
		else if (id == R.id.btn_https)
		{
			useHttps = true;
			RequestCodes.setHost(0, useHttps);
			setResult(4321);
			finish();
		}
		else if (id == R.id.btn_ip1)
		{
			// Address buttons keep the current useHttps value, false unless a scheme button
			// changed it in this instance.
			RequestCodes.setHost(1, useHttps);
			setResult(4321);
			finish();
		}
		else if (id == R.id.btn_ip2)
		{
			RequestCodes.setHost(2, useHttps);
			setResult(4321);
			finish();
		}
		else if (id == R.id.btn_ip3)
		{
			RequestCodes.setHost(3, useHttps);
			setResult(4321);
			finish();
		}
		else if (id == R.id.btn_ip4)
		{
			RequestCodes.setHost(4, useHttps);
			setResult(4321);
			finish();
		}
		else if (id == R.id.btn_ip5)
		{
			RequestCodes.setHost(5, useHttps);
			setResult(4321);
			finish();
		}
		else if (id == R.id.btn_domian)
		{
			RequestCodes.setHost(6, useHttps);
			setResult(4321);
			finish();
		}
		else if (id == R.id.btn_test)
		{
			// Opens the test page on top; this screen stays in the back stack.
			startActivity(new Intent(this, TestPageActivity.class));
		}
		else if (id == R.id.btn_share)
		{
			// Shares a fixed link, title and description with the platform's share icon as the
			// image; the last argument is passed as 0.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), android.R.drawable.ic_menu_share);
			ShareHelper.create(this).share(
					"https://apis.example/h5/pages/share/share?ff=share",
					"团购",
					bitmap,
					"分享一个团购",
					0);
		}
	}
}
