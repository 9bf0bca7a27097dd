/*
 * Shows a textbook detail screen with two RecyclerViews, a catalog list and a detail list, each
 * with its own CenterLayoutManagerForTextbook. The activity passes itself to CatalogAdapter as its
 * OnCatalogSelectListener. When the adapter calls scrollToPosition, the detail list smooth-scrolls
 * to that index, so picking a catalog entry moves the detail content. The activity is registered
 * with AppManager through a soft reference. A Handler logs String payloads sent with what code
 * 200.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.mj.tv.appstore.R;
import com.mj.tv.appstore.adapter.CatalogAdapter;
import com.mj.tv.appstore.adapter.DetailAdapter;
import com.mj.tv.appstore.app.AppManager;
import com.mj.tv.appstore.view.CenterLayoutManagerForTextbook;

import java.lang.ref.SoftReference;

/**
 * 教材详情页面
 */
public class TextbookDetailActivity extends BaseActivity  implements CatalogAdapter.OnCatalogSelectListener{
    private RecyclerView detailList;
    private RecyclerView catalogList;
    private CatalogAdapter catalogAdapter;
    private DetailAdapter detailAdapter;
    /**
     * Kept as a field so scrollToPosition can drive the detail list's layout manager directly
     * instead of going through the RecyclerView.
     */
    private CenterLayoutManagerForTextbook detailLayoutManager;
    private CenterLayoutManagerForTextbook catalogLayoutManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textbook_detail);
        AppManager.getInstance().addActivity(
                new SoftReference<Activity>(this));
        detailList = (RecyclerView) findViewById(R.id.rey_detail);
        detailAdapter = new DetailAdapter(this);
        detailLayoutManager = new CenterLayoutManagerForTextbook(this);
        detailList.setLayoutManager(detailLayoutManager);
        detailList.setAdapter(detailAdapter);
        catalogList = (RecyclerView) findViewById(R.id.recy_mulu);
        // The second argument makes this activity the catalog's selection listener, which is how
        // catalog choices reach scrollToPosition.
        catalogAdapter = new CatalogAdapter(this, this);
        catalogList.setAdapter(catalogAdapter);
        catalogLayoutManager = new CenterLayoutManagerForTextbook(this);
        catalogList.setLayoutManager(catalogLayoutManager);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String result = (String)msg.obj;
            switch (msg.what) {
                case 200:
                    Log.e("aaaaaaaaa",result);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void scrollToPosition(int position) {
        // The scroll goes through the layout manager, whose smoothScrollToPosition needs a
        // RecyclerView.State, so a fresh empty one is created on each call; position is expected
        // to be an index within DetailAdapter's items.
        detailLayoutManager.smoothScrollToPosition(detailList, new RecyclerView.State(),position);
    }
}
