/*
 * Shows a row of tab buttons over a ViewPager, both built from a menu list fetched from the
 * server. onCreate reads the saved day count and the intent's knowledge id, then loadMenu requests
 * the menu on a worker thread and hands the JSON to the main-thread handler, which parses it into
 * configs and calls initViewPager. initViewPager has initTitle create the buttons first, then
 * builds one fragment per config and picks the starting tab. selectButton keeps the buttons, the
 * pager and the saved focusPage in step, while ButtonStyleLoader can replace a button's text with
 * downloaded state images.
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
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mj.payment.util.JsonParser;
import com.mj.sdk.api.ApiClient;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.adapter.FragmentHolder;
import com.mj.tv.appstore.adapter.TeacherListAdapter;
import com.mj.tv.appstore.adapter.ZtGridAdapter;
import com.mj.tv.appstore.activity.fragment.DefaultConfigFragment;
import com.mj.tv.appstore.activity.fragment.KindPageFragment;
import com.mj.tv.appstore.app.AppManager;
import com.mj.tv.appstore.manager.prefs.PrefsHelper;
import com.mj.tv.appstore.pojo.Config;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class GkZtKdPageActivity extends BaseActivity
{
	private LinearLayout bgLayout;
	private RadioGroup titleGroup;
	private ViewPager mViewPager;
	private FragmentHolder pagerAdapter;

	/**
	 * One button per config, in config order, so index i of this array, the pager page i and
	 * configs.get(i) line up. Stays null when initTitle builds no buttons.
	 */
	private RadioButton[] radioButtons;
	private List<Fragment> fragments;
	private List<Config> configs;

	/**
	 * Day count read from preferences in onCreate, 0 when never stored; only pages built as
	 * DefaultConfigFragment receive it.
	 */
	private Integer days = 0;
	private String subject = "";//学科
	private String knowledgeId = "";//知识点id

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gkzt_page);

		AppManager.instance().register(new SoftReference(this));
		bgLayout = (LinearLayout) findViewById(R.id.activity_home_v6_app_bg_llayout);
		titleGroup = (RadioGroup) findViewById(R.id.activity_home_v6_title_group);
		mViewPager = (ViewPager) findViewById(R.id.activity_home_v6_view_pager);
		fragments = new ArrayList<Fragment>();
		bgLayout.setVisibility(View.VISIBLE);
		days = (Integer) PrefsHelper.get(getApplication(), "days", 0);

		subject = getIntent().getStringExtra("subject");
		knowledgeId = getIntent().getStringExtra("knowledgeid");

		loadMenu();
	}

	private void loadMenu()
	{
		// The menu request runs off the main thread; its result, possibly null or empty, is posted
		// back as message 100 so that parsing and view building happen on the main thread.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{

				String json = ApiClient.request("V2_HOME_HEAD_MENU", apkType, channelType, null,
						authInfo.getAuthority(), GkZtKdPageActivity.this, versionCode);

				handler.obtainMessage(100, json).sendToTarget();
			}
		}).start();
	}

	/**
	 * Created while the activity is constructed, so it is bound to the main looper; only message
	 * 100 is handled and every other message is ignored.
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
			// An empty or null response leaves configs unset and builds no pager. Each array
			// element is read as a JSON string and mapped to a Config; a JSONException at any
			// element abandons the whole menu after logging.
			if (!TextUtils.isEmpty(json))
			{
				JSONArray array = new JSONArray(json);
				configs = new ArrayList<Config>();
				for (int i = 0; i < array.length(); i++)
				{
					Config config = JsonParser.fromJson(array.getString(i), Config.class);
					configs.add(config);
				}

				// The pager is built only when at least one config was parsed.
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
		// initTitle must run first, because the page listener and the starting-tab selection below
		// read radioButtons.
		initTitle();
		for (int i = 0; i < configs.size(); i++)
		{
			Config config = this.configs.get(i);
			Bundle bundle = new Bundle();
			Fragment curFragment = new KindPageFragment();
			bundle.putSerializable("config", config);
			// A config with no kind gets DefaultConfigFragment plus the day count. Every other
			// config gets KindPageFragment.
			if (TextUtils.isEmpty(config.getKind()))
			{
				curFragment = new DefaultConfigFragment();
				bundle.putInt("days", days);
			}
			// Each page's subject comes from its own config, not from the intent's subject extra,
			// while the knowledge id is the same intent value for every page.
			bundle.putString("subject", config.getEntity_subject());
			bundle.putString("knowledgeid", knowledgeId);
			bundle.putInt("position", i);
			bundle.putString("apkType", apkType);
			bundle.putString("channelType", channelType);
			bundle.putString("JSESSIONID", authInfo.getAuthority());
			curFragment.setArguments(bundle);
			fragments.add(curFragment);
		}
		pagerAdapter = new FragmentHolder(getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(pagerAdapter);
		// Keeps up to two pages on each side of the current one alive, so nearby tabs are not
		// rebuilt when switching between them.
		mViewPager.setOffscreenPageLimit(2);
		// Swiping the pager selects the matching button, so the tab row follows the visible page.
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

		// 第一个配置没有 kind 时默认选中第二个标题，否则选中第一个
		if (radioButtons != null && radioButtons.length > 1 && TextUtils.isEmpty(configs.get(0).getKind()))
		{
			radioButtons[1].requestFocus();
			radioButtons[1].setChecked(true);
			selectButton(radioButtons[1]);
			// Example: configs with no kind, then kind a, then kind b give three buttons and a
			// first page built as DefaultConfigFragment, so button 1 is selected and both currPage
			// and focusPage are stored as 1.
			PrefsHelper.put(GkZtKdPageActivity.this, "currPage", 1);
			PrefsHelper.put(GkZtKdPageActivity.this, "focusPage", 1);
		}
		else
		{
			if (radioButtons != null)
			{
				radioButtons[0].requestFocus();
				radioButtons[0].setChecked(true);
				selectButton(radioButtons[0]);
			}
			// With a single untitled config radioButtons is null, so no button is selected here,
			// yet page 0 is still recorded.
			PrefsHelper.put(GkZtKdPageActivity.this, "currPage", 0);
			PrefsHelper.put(GkZtKdPageActivity.this, "focusPage", 0);
		}
	}

	public void initTitle()
	{

		if (null == configs || configs.size() <= 0)
			return;

		// A single config without a title gets no tab row: the group is made unfocusable and
		// radioButtons stays null.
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

				radioButtons[i] = new RadioButton(GkZtKdPageActivity.this);
				// Ids are consecutive from a fixed base, so the button at index i has base + i;
				// selectButton and the focus listener find a button by comparing these ids.
				radioButtons[i].setId(69905 + i);
				// A bitmap drawable with no bitmap replaces the radio circle, so the button shows
				// only its text or background.
				radioButtons[i].setButtonDrawable(new BitmapDrawable((Bitmap) null));

				// Buttons without a default image URL show the config title; the others start
				// blank and get image backgrounds when ButtonStyleLoader finishes.
				if (TextUtils.isEmpty(config.getBtn_default()))
				{
					radioButtons[i].setText(config.getTitle());
				}
				else
				{
					new ButtonStyleLoader(config, radioButtons[i], i).execute(new String[0]);
				}
				// While pagerAdapter is still null, which holds throughout this first initTitle
				// call, focus changes do nothing.
				radioButtons[i].setOnFocusChangeListener(new View.OnFocusChangeListener()
				{

					@Override
					public void onFocusChange(View view, boolean hasFocus)
					{
						ZtGridAdapter gridAdapter = null;
						TeacherListAdapter adapterQimingshi = null;
						if (pagerAdapter != null)
						{
							// Looks for a grid and a teacher list in the page the adapter
							// currently holds; either may be absent, and only those found are
							// updated below.
							Fragment currFragment = pagerAdapter.currentFragment;
							if (currFragment != null)
							{
								GridView ztGridView = (GridView) currFragment.getView().findViewById(
										R.id.fragment_gkzt_page_gv_zt);
								if (ztGridView != null)
									gridAdapter = ((ZtGridAdapter) ztGridView.getAdapter());

								ListView qmsView=(ListView) currFragment.getView().findViewById(R.id.fragment_gkzt_page_lv_teacher);
								if(qmsView!=null)
								{
									adapterQimingshi=(TeacherListAdapter)qmsView.getAdapter();
								}
							}

							//设置选中效果
							if (radioButtons != null && hasFocus)
							{
								// Gaining focus on a tab clears the highlight in the page's lists
								// (-1) and selects this tab's page; losing focus highlights their
								// first item (0).
								if (gridAdapter != null)
									gridAdapter.setSelectedPosition(-1);

								if(adapterQimingshi!=null)	
									adapterQimingshi.setSelectedPosition(-1);					
								
								// The loop runs over configs.size(), the same length as
								// radioButtons, and matches the focused view by id.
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
								
								if(adapterQimingshi!=null)
									adapterQimingshi.setSelectedPosition(0);
							}
						}
					}
				});

				radioButtons[i].setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						// position is captured per button, so a click always selects the tab it
						// was built for.
						selectButton(radioButtons[position]);
					}
				});
				titleGroup.addView(radioButtons[i]);
			}
		}

	}

	private void selectButton(RadioButton btn)
	{
		// Checks the matching button and unchecks every other one. For the match it saves the
		// index as focusPage, then moves focus and the pager there; these calls can re-enter
		// through the focus and page listeners, which select the same button again.
		for (int i = 0; i < radioButtons.length; i++)
		{
			if (radioButtons[i].getId() == btn.getId())
			{
				PrefsHelper.put(GkZtKdPageActivity.this, "focusPage", i);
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
	 * Downloads a button's three background images (default, focused, current) from the config
	 * URLs on a background thread, then installs them as a state list on the UI thread. The images
	 * are kept in fields; the value passed from the background step to onPostExecute is always
	 * null.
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
				// The three downloads run in order; an IOException in one is logged and leaves
				// that image and every later one null, while earlier ones are kept. The second
				// argument only names the drawable source.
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
			// Image buttons get a fixed size from dimension resources, with a right margin as
			// spacing to the next tab.
			Integer titleBtnW = (int) getResources().getDimension(R.dimen.w_90);
			Integer titleBtnH = (int) getResources().getDimension(R.dimen.w_45);

			LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(titleBtnW, titleBtnH);
			btnParams.rightMargin = (int) getResources().getDimension(R.dimen.w_30);
			button.setLayoutParams(btnParams);

			// StateListDrawable uses the first entry whose states all match, so order matters:
			// focus wins over checked, checked alone shows the current image, and the empty set
			// last is the fallback. Example: a checked tab without focus fails the first two
			// entries and matches the third, showing currentDrawable.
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
