/*
 * Hosts a single DefaultConfigFragment in pay_container. Its arguments are the stored days value
 * (0 if unset), position 0, and apkType, channelType, sessionId and packageName from the base
 * activity. These keys match the ones NewTestHomePageActivity gives its page fragments, including
 * the session id under "JSESSIONID".
 */
package com.mj.tv.appstore.activity;

import android.os.Bundle;

import com.mj.tv.appstore.R;
import com.mj.tv.appstore.activity.fragment.DefaultConfigFragment;
import com.mj.tv.appstore.app.AppManager;
import com.mj.tv.appstore.manager.prefs.PrefsHelper;

import java.lang.ref.SoftReference;

public class PayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        AppManager.getInstance().register(new SoftReference(this));
        int days = (Integer) PrefsHelper.get(getApplication(),"days",0);
        Bundle bundle = new Bundle();
        bundle.putInt("days",days);
        bundle.putInt("position", 0);
        bundle.putString("apkType",apkType);
        bundle.putString("channelType",channelType);
        bundle.putString("JSESSIONID",sessionId);
        bundle.putString("packageName",packageName);
        DefaultConfigFragment fragment = new DefaultConfigFragment();
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.pay_container,fragment).commit();
    }
}
