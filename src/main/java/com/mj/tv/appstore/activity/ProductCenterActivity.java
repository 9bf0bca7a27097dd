/*
 * Shows products in two horizontal rows, splitting one server response into a big row and a small
 * row by each item's link rule. The user picks an APK type, which is then either returned to the
 * caller or used to open a home page. Network calls run on plain background threads and post their
 * string result to a main-thread Handler: code 200 carries the product list and code 500 the user
 * info. As a result, all parsing and list updates happen on the main thread. Picking a type
 * through the adapter callback stores it in preferences, requests user info, records the days left
 * until its end time and then finishes the activity.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.mj.app.utils.DateUtils;
import com.mj.payment.util.JsonParser;
import com.mj.sdk.api.ApiClient;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.adapter.ProductAdapter;
import com.mj.tv.appstore.app.AppManager;
import com.mj.tv.appstore.manager.prefs.PrefsHelper;
import com.mj.tv.appstore.pojo.ProductCenterBean;
import com.mj.tv.appstore.pojo.User;
import com.mj.tv.appstore.view.CenterLayoutManagerForCenter;
import com.mj.tv.appstore.view.CustomRecycleView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductCenterActivity extends BaseActivity implements ProductAdapter.OnApkTypeSelectedListener {
    /**
     * allProducts holds every parsed item. bigProducts and smallProducts hold the subsets shown in
     * each row, and they are the same list objects given to the two adapters.
     */
    private List<ProductCenterBean> allProducts = new ArrayList<>();

    private CustomRecycleView bigRecycleView;
    private CustomRecycleView smallRecycleView;
    private ProductAdapter bigAdapter;
    private ProductAdapter smallAdapter;

    private List<ProductCenterBean> bigProducts = new ArrayList<>();
    private List<ProductCenterBean> smallProducts = new ArrayList<>();

    private CenterLayoutManagerForCenter bigLayoutManager;
    private CenterLayoutManagerForCenter smallLayoutManager;

    /**
     * page is never changed in this class, so loadPage always sends "0". days keeps the last
     * remaining-day count computed in handleUserInfo.
     */
    private Integer page = 0;
    private Integer days = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_center);
        AppManager.getInstance().register(new SoftReference<>(this));

        String productId = getIntent().getStringExtra("id");
        // The fetch starts before the adapters exist. This works because the result arrives as a
        // Handler message, which the main thread can only process after onCreate returns and both
        // adapters are set.
        loadProducts(productId);

        bigRecycleView = (CustomRecycleView) findViewById(R.id.ry_center);
        // The last argument tags each adapter's row, 1 for big and 2 for small. scrollToPosition
        // uses the same codes to choose the layout manager.
        bigAdapter = new ProductAdapter(this, bigProducts, this,1);
        bigRecycleView.setAdapter(bigAdapter);
        bigLayoutManager = new CenterLayoutManagerForCenter(this, LinearLayoutManager.HORIZONTAL, false);
        bigRecycleView.setLayoutManager(bigLayoutManager);

        smallRecycleView = (CustomRecycleView) findViewById(R.id.ry_center_small);
        smallAdapter = new ProductAdapter(this, smallProducts, this,2);
        smallRecycleView.setAdapter(smallAdapter);
        smallLayoutManager = new CenterLayoutManagerForCenter(this, LinearLayoutManager.HORIZONTAL, false);
        smallRecycleView.setLayoutManager(smallLayoutManager);
    }

    private void loadProducts(String productId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = ApiClient.fetchProducts(productId, apkType, ProductCenterActivity.this, channelType, versionCode);
                // The raw response, which may be null or empty, is posted as code 200.
                // parseProducts treats an empty response as nothing to show.
                handler.obtainMessage(200, response).sendToTarget();
            }
        }).start();
    }

    private void parseProducts(String response) {
        try {
            if (TextUtils.isEmpty(response)) {
                return;
            }

            // The response must be a JSON array whose first object holds a "lists2" array. Each
            // element is read as a string and parsed into a ProductCenterBean. Any error ends
            // parsing, but products already added are kept.
            JSONArray jsonArray = new JSONArray(response);
            if (jsonArray != null && jsonArray.length() >= 1) {
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                if (jsonObject != null) {
                    JSONArray productArray = jsonObject.getJSONArray("lists2");
                    if (productArray != null) {
                        for (int i = 0; i < productArray.length(); i++) {
                            String jsonChild = productArray.getString(i);
                            ProductCenterBean productCenterBean = JsonParser.fromJson(jsonChild, ProductCenterBean.class);
                            allProducts.add(productCenterBean);
                        }

                        // Items are routed by linkrule: "small" goes to the small row, "big" to
                        // the big row, and any other value, including null, goes to neither. For
                        // example, three items with rules big, small and banner give one item per
                        // row, and the third is dropped.
                        for (ProductCenterBean b: allProducts ) {
                            if ("small".equals(b.getLinkrule())) {
                                smallProducts.add(b);
                            } else if("big".equals(b.getLinkrule())) {
                                bigProducts.add(b);
                            }
                        }
                        smallAdapter.setData(smallProducts);
                        bigAdapter.setData(bigProducts);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSelectApkType(String type) {
        apkType = type;
        PrefsHelper.put(this, "apk_type", type);
        PrefsHelper.put(this, "historyPage", 1);
        PrefsHelper.put(this, "focusPage", 1);

        loadPage();
    }

    private void loadPage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String pageResponse = ApiClient.fetchPage(apkType, channelType, page + "", uri.getAuthority());
                // The page response is posted as code 500, which the handler routes to
                // handleUserInfo.
                handler.obtainMessage(500, pageResponse).sendToTarget();
            }
        }).start();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String jsonContent = (String) msg.obj;
            switch (msg.what) {
                case 200:
                    parseProducts(jsonContent);
                    break;

                case 500:
                    handleUserInfo(jsonContent);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void scrollToPosition(int position, int type) {
        // Type 1 scrolls the big row, and any other value scrolls the small row, matching the tags
        // given to the adapters.
        if (type == 1) {
            bigLayoutManager.smoothScrollToPosition(bigRecycleView, new RecyclerView.State(), position);
        } else {
            smallLayoutManager.smoothScrollToPosition(smallRecycleView, new RecyclerView.State(), position);
        }
    }

    private void handleUserInfo(String response) {
        try {
            if (TextUtils.isEmpty(response)) {
                return;
            }

            User user = JsonParser.fromJson(response, User.class);
            if (user != null) {
                // pEndTime is parsed as a date, and the count DateUtils.daysBetween returns for
                // now and that date is stored as "days". An empty end time stores 0. A date that
                // fails to parse leaves the previous days value and preference as they were.
                String time = user.getpEndTime();
                if (!TextUtils.isEmpty(time)) {
                    try {
                        Date cDate = new Date();
                        Date dDate = DateUtils.parseDate(time);
                        days = DateUtils.daysBetween(cDate, dDate);
                        PrefsHelper.put(this, "days", days);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    days = 0;
                    PrefsHelper.put(this, "days", days);
                }

            }

            if (page == 0) {
                String name = user.getuCode();
            }

            Intent intent;
            // For "gk_zt", the GkZt home page is started with the type and a "center" marker.
            // Every other type is returned to the caller as result code 5321 with an apk_type
            // extra. Both branches finish this activity.
            if ("gk_zt".equals(apkType)) {
                intent = new Intent(this, GkZtHomePageActivity.class);
                intent.putExtra("apk_type", apkType);
                intent.putExtra("center", "center");
                startActivity(intent);
                finish();
            } else {
                intent = new Intent();
                intent.putExtra("apk_type", apkType);
                setResult(5321, intent);
                finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
