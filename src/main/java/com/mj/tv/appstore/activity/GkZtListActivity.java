/*
 * Builds a tab row and a ViewPager from the menu response in the same way: onCreate stores the
 * intent's subject and the two entity ids, loadMenu fetches the menu on a worker thread, and the
 * main-thread handler parses it into configs before initViewPager calls initTitle and builds the
 * pages. The tab that starts checked is chosen in initTitle by matching each config's subject
 * against the intent's subject, and selectButton saves nothing to preferences.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mj.payment.util.JsonParser;
import com.mj.sdk.api.ApiClient;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.adapter.FragmentHolder;
import com.mj.tv.appstore.adapter.ZtGridAdapter;
import com.mj.tv.appstore.activity.fragment.KindPageFragment;
import com.mj.tv.appstore.app.AppManager;
import com.mj.tv.appstore.pojo.Config;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Same tab layout, filled from the "ZT_LIST_MENU" request. Every page is a KindPageFragment, and each
 * page receives the intent's nfEntityId and dqEntityId.
 */
public class GkZtListActivity extends BaseActivity
{
	private RadioGroup titleGroup;
	private ViewPager mViewPager;
	private FragmentHolder pagerAdapter;

	/**
	 * Index-aligned with configs and the pager pages; null when initTitle creates no buttons.
	 */
	private RadioButton[] radioButtons;
	private List<Fragment> fragments;
	private List<Config> configs;

	/**
	 * Used only to pick which tab starts checked; the pages take their subject from their configs.
	 */
	private String subject;
	private String nfEntityId;
	private String dqEntityId;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gkzt_list_page);

		AppManager.instance().register(new SoftReference(this));
		titleGroup = (RadioGroup) findViewById(R.id.activity_home_v6_title_group);
		mViewPager = (ViewPager) findViewById(R.id.activity_home_v6_view_pager);
		fragments = new ArrayList<Fragment>();

		subject = getIntent().getStringExtra("subject");
		nfEntityId = getIntent().getStringExtra("nfEntityId");
		dqEntityId = getIntent().getStringExtra("dqEntityId");

		loadMenu();
	}

	private void loadMenu()
	{
		// The network request runs off the main thread; the result, which may be null, goes back
		// as message 100.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{

				String json = ApiClient.request("ZT_LIST_MENU", apkType, channelType, null,
						authInfo.getAuthority(), GkZtListActivity.this, versionCode);

				handler.obtainMessage(100, json).sendToTarget();
			}
		}).start();
	}

	/**
	 * Bound to the main looper because the activity is constructed there; every message except 100
	 * is ignored.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 100)
			{
				onMenuLoaded((String) msg.obj);
			}
		}
	};

	private void onMenuLoaded(String json)
	{
		try
		{
			// No pager is built for an empty response or when parsing fails at any element; a
			// JSONException is only logged.
			if (!TextUtils.isEmpty(json))
			{
				JSONArray array = new JSONArray(json);
				configs = new ArrayList<Config>();
				for (int i = 0; i < array.length(); i++)
				{
					Config config = JsonParser.fromJson(array.getString(i), Config.class);
					configs.add(config);
				}

				if (null != configs && configs.size() > 0)
				{
					initViewPager();

				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	private void initViewPager()
	{
		// Buttons must exist before the page listener below runs, since it reads radioButtons.
		initTitle();
		for (int i = 0; i < configs.size(); i++)
		{
			Config config = this.configs.get(i);
			Bundle bundle = new Bundle();
			Fragment curFragment = new KindPageFragment();
			bundle.putSerializable("config", config);
			// Grade and subject come from each config; the two entity ids are the same intent
			// values for every page.
			bundle.putString("grade", config.getEntity_grade());
			bundle.putString("subject", config.getEntity_subject());
			bundle.putString("nfEntityId", nfEntityId);
			bundle.putString("dqEntityId", dqEntityId);
			bundle.putInt("position", i);
			bundle.putString("apkType", apkType);
			bundle.putString("channelType", channelType);
			bundle.putString("JSESSIONID", authInfo.getAuthority());
			curFragment.setArguments(bundle);
			fragments.add(curFragment);
		}
		// No starting page is set, so the pager opens on page 0 whatever button initTitle checked.
		pagerAdapter = new FragmentHolder(getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(pagerAdapter);
		// One page on each side of the current one is kept alive.
		mViewPager.setOffscreenPageLimit(1);// 这里设置是否进行预加载
		// Swiping updates the checked tab through selectButton.
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageSelected(int position)
			{
				for (int i = 0; i < radioButtons.length; i++)
				{
					if (position == i)
					{
						selectButton(radioButtons[i]);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{

			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{

			}
		});

	}

	public void initTitle()
	{

		if (null == configs || configs.size() <= 0)
			return;

		// A single untitled config gives no buttons and an unfocusable group.
		if (configs.size() == 1 && TextUtils.isEmpty(configs.get(0).getTitle()))
		{
			titleGroup.setFocusable(false);
			titleGroup.setFocusableInTouchMode(false);
		}
		else
		{
			radioButtons = new RadioButton[configs.size()];
			for (int i = 0; i < configs.size(); i++)
			{
				final Integer position = i;
				Config config = configs.get(i);

				radioButtons[i] = new RadioButton(GkZtListActivity.this);
				// Consecutive ids from a fixed base let selectButton and the focus listener match
				// buttons by id.
				radioButtons[i].setId(69905 + i);
				// The empty bitmap drawable hides the radio indicator.
				radioButtons[i].setButtonDrawable(new BitmapDrawable((Bitmap) null));

				if (TextUtils.isEmpty(config.getBtn_default()))
				{
					radioButtons[i].setText(config.getTitle());
				}
				else
				{
					new ButtonStyleLoader(config, radioButtons[i], i).execute(new String[0]);
				}
				if (TextUtils.equals(subject, config.getEntity_subject()))//说明是指定科目的
				{
					// Only the checked state is set; the page shown is not changed.
					// TextUtils.equals treats two nulls as equal, so with no subject extra a
					// config with no entity subject is checked.
					radioButtons[i].setChecked(true);
				}
				radioButtons[i].setOnFocusChangeListener(new View.OnFocusChangeListener()
				{

					@Override
					public void onFocusChange(View view, boolean hasFocus)
					{
						ZtGridAdapter gridAdapter = null;
						if (pagerAdapter != null)
						{
							// Only the current page's grid is looked at; a page without that grid
							// is left alone.
							Fragment currFragment = pagerAdapter.currentFragment;
							if (currFragment != null)
							{
								GridView ztGridView = (GridView) currFragment.getView().findViewById(
										R.id.fragment_gkzt_list_gv_zt);
								if (ztGridView != null)
									gridAdapter = ((ZtGridAdapter) ztGridView.getAdapter());
							}

							//设置选中效果
							if (radioButtons != null && hasFocus)
							{
								// Focus on a tab clears the grid highlight and selects that tab's
								// page; losing focus highlights the first grid item instead.
								if (gridAdapter != null)
									gridAdapter.setSelectedPosition(-1);

								for (int i = 0; i < configs.size(); i++)
								{
									if (radioButtons[i].getId() == view.getId())
									{
										selectButton(radioButtons[i]);
									}
								}
							}
							else
							{
								if (gridAdapter != null)
									gridAdapter.setSelectedPosition(0);
							}
						}
					}
				});

				radioButtons[i].setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						// Selects the tab this button was created for, through its captured
						// position.
						selectButton(radioButtons[position]);
					}
				});
				titleGroup.addView(radioButtons[i]);
			}
		}

	}

	private void selectButton(RadioButton btn)
	{
		// Checks the matching button, focuses it and moves the pager to its page, and unchecks all
		// others; the focus and page listeners may call back in with the same button.
		for (int i = 0; i < radioButtons.length; i++)
		{
			if (radioButtons[i].getId() == btn.getId())
			{
				radioButtons[i].requestFocus();
				mViewPager.setCurrentItem(i);
				radioButtons[i].setChecked(true);
			}
			else
			{
				radioButtons[i].setChecked(false);
			}
		}
	}

	/**
	 * Same image loader: three downloads on a background thread into fields, then a state-list
	 * background set on the UI thread.
	 */
	private class ButtonStyleLoader extends AsyncTask
	{
		private Config config;
		private RadioButton button;
		private Drawable defaultDrawable;
		private Drawable focusedDrawable;
		private Drawable currentDrawable;
		private int index;
		private StateListDrawable stateDrawable = new StateListDrawable();

		@Override
		protected Object doInBackground(Object[] params)
		{
			return loadImages((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result)
		{
			applyBackground((Drawable) result);
		}

		public ButtonStyleLoader(Config config, RadioButton button, int index)
		{
			this.config = config;
			this.button = button;
			this.index = index;
		}

		protected Drawable loadImages(String... params)
		{
			try
			{
				// A failed download is logged and leaves that image and the later ones null.
				defaultDrawable = Drawable.createFromStream(new URL(config.getBtn_default()).openStream(), "default"
						+ index + ".jpg");
				focusedDrawable = Drawable.createFromStream(new URL(config.getBtn_focused()).openStream(), "focused"
						+ index + ".jpg");
				currentDrawable = Drawable.createFromStream(new URL(config.getBtn_current()).openStream(), "current"
						+ index + ".jpg");
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			return null;
		}

		protected void applyBackground(Drawable shareIconDrawable)
		{
			// Image tabs get a fixed size and right margin from dimension resources.
			Integer titleBtnW = (int) getResources().getDimension(R.dimen.w_90);
			Integer titleBtnH = (int) getResources().getDimension(R.dimen.w_45);

			LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(titleBtnW, titleBtnH);
			btnParams.rightMargin = (int) getResources().getDimension(R.dimen.w_30);
			button.setLayoutParams(btnParams);

			// The first matching entry wins: focused shows the focused image, checked without
			// focus the current image, anything else the default one.
			stateDrawable.addState(new int[] { android.R.attr.state_focused, android.R.attr.state_checked },
					focusedDrawable);
			stateDrawable.addState(new int[] { android.R.attr.state_focused }, focusedDrawable);
			stateDrawable.addState(new int[] { -android.R.attr.state_focused, android.R.attr.state_checked },
					currentDrawable);
			stateDrawable.addState(new int[] { android.R.attr.state_checked }, currentDrawable);
			stateDrawable.addState(new int[] {}, defaultDrawable);

			button.setBackgroundDrawable(stateDrawable);
		}
	}

}
