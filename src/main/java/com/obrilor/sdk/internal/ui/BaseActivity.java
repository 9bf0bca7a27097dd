/*
 * Hosts either the login or the pay screen, picked from the "op" intent extra, inside a container
 * decorated with corner images from SdkCore. A receiver registered in onCreate finishes the
 * activity when a pay-completed broadcast arrives, and onDestroy unregisters it. currentFragment
 * tracks the fragment most recently added or replaced. dispatchKeyEvent uses it to send menu and
 * back keys to the matching screen, and onDestroy uses it to release a pay screen.
 */
package com.obrilor.sdk.internal.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.obrilor.sdk.account.R;
import com.obrilor.sdk.model.PayInfo;
import com.obrilor.sdk.internal.SdkCore;
import com.obrilor.sdk.internal.ui.widget.LoadingDialog;

public class BaseActivity extends FragmentActivity {
    /**
     * Set on each add or replace, even though add keeps earlier fragments in the container; this
     * is the one that key routing and onDestroy act on.
     */
    private Fragment currentFragment;
    private LoadingDialog loadingDialog;
    private PayCompletedReceiver payReceiver;
    /**
     * Set only when op is "pay", so showPayFragment passes null after a login start.
     */
    private PayInfo payInfo;
    /**
     * Kept so that pressing back on the confirm screen can rebuild the login screen with the same
     * phone.
     */
    private String phone;

    private class PayCompletedReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                Log.i("BaseActivity", "mReceiver.onReceive(), ntent == null");
                return;
            }
            // Any pay-completed broadcast finishes the activity, whether result is true or false;
            // result only picks the logged message.
            if ("com.obrilor.sdk.ACTION_PAY_COMPLETED".equals(intent.getAction())) {
                boolean result = intent.getBooleanExtra("result", false);
                Log.i("BaseActivity", "action=" + intent.getAction() + context.getString(result ? R.string.toast_pay_success : R.string.toast_pay_failed));
                BaseActivity.this.finish();
            }
        }
    }

    private void registerPayReceiver() {
        // Unregistering first means repeated calls leave exactly one receiver registered instead
        // of leaking the earlier one.
        unregisterPayReceiver();
        this.payReceiver = new PayCompletedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obrilor.sdk.ACTION_PAY_COMPLETED");
        registerReceiver(this.payReceiver, filter);
    }

    private void unregisterPayReceiver() {
        if (this.payReceiver != null) {
            unregisterReceiver(this.payReceiver);
            // Clearing the field makes a second call a no-op, since unregistering a receiver that
            // is not registered throws IllegalArgumentException.
            this.payReceiver = null;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_fragment);
        // Must follow setContentView, because setCornerImages looks up base_container in the
        // inflated layout.
        setCornerImages(SdkCore.INSTANCE.getBackgroundRes(), SdkCore.INSTANCE.getLeftTopRes(), SdkCore.INSTANCE.getLeftBottomRes(), SdkCore.INSTANCE.getRightTopRes(), SdkCore.INSTANCE.getRightBottomRes());
        Fragment fragment = null;
        Intent intent = getIntent();
        String op = intent.getStringExtra("op");
        this.phone = intent.getStringExtra("phone");
        // op is matched ignoring case; a missing or unknown op adds no fragment, but the receiver
        // is still registered.
        if ("login".equalsIgnoreCase(op)) {
            fragment = new LoginFragment(this.phone);
            addFragment(fragment);
        } else if ("pay".equalsIgnoreCase(op)) {
            // A missing "data" extra gives null here, and that null is what PayFragment receives.
            this.payInfo = (PayInfo) intent.getSerializableExtra("data");
            fragment = new PayFragment(this.payInfo);
            addFragment(fragment);
        }
        registerPayReceiver();
    }

    protected void onDestroy() {
        super.onDestroy();
        unregisterPayReceiver();
        // Only a PayFragment gets release(); any other current fragment is left to the fragment
        // manager.
        if (this.currentFragment instanceof PayFragment) {
            ((PayFragment) this.currentFragment).release();
        }
        SdkCore.INSTANCE.onActivityDestroyed();
    }

    protected void addFragment(Fragment fragment) {
        // commit runs asynchronously, but currentFragment is updated at once, so key routing
        // switches before the fragment is attached.
        getSupportFragmentManager().beginTransaction().add(R.id.base_fragment_container, fragment).commit();
        this.currentFragment = fragment;
    }

    protected void replaceFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.base_fragment_container, fragment).commit();
        this.currentFragment = fragment;
    }

    public void showPayFragment() {
        // Adds the pay screen on top of the current fragment instead of replacing it.
        addFragment(new PayFragment(this.payInfo));
    }

    protected void showLoading(boolean show) {
        // Any open dialog is dismissed first, so at most one is shown; showLoading(false) only
        // dismisses.
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
        if (show) {
            this.loadingDialog = new LoadingDialog(this);
            this.loadingDialog.show();
        }
    }

    protected void setCornerImages(int background, int leftTopRid, int leftBottomRid, int rightTopRid, int rightBottomRid) {
        RelativeLayout container = (RelativeLayout) findViewById(R.id.base_container);
        // A non-positive background id falls back to activity_bg.
        if (background <= 0) {
            background = R.color.activity_bg;
        }
        container.setBackgroundResource(background);
        LayoutParams params;
        ImageView imageView;
        // Top corners are drawn for any id of 0 or more, with 0 meaning the default image. Bottom
        // corners are drawn only for ids above 0, so 0 hides them, and a negative id hides any
        // corner. Example: leftTopRid 0 shows R.drawable.left at top left, while leftBottomRid 0
        // shows nothing.
        if (leftTopRid >= 0) {
            // -2 is WRAP_CONTENT; rule 9 is ALIGN_PARENT_LEFT, 11 is ALIGN_PARENT_RIGHT and 12 is
            // ALIGN_PARENT_BOTTOM.
            params = new LayoutParams(-2, -2);
            params.leftMargin = 0;
            params.topMargin = 0;
            params.addRule(9);
            imageView = new ImageView(this);
            if (leftTopRid <= 0) {
                leftTopRid = R.drawable.left;
            }
            imageView.setImageResource(leftTopRid);
            // The image is added after the inflated children, so it draws above them.
            container.addView(imageView, params);
        }
        if (leftBottomRid > 0) {
            params = new LayoutParams(-2, -2);
            params.leftMargin = 0;
            params.bottomMargin = 0;
            params.addRule(9);
            params.addRule(12);
            imageView = new ImageView(this);
            if (leftBottomRid <= 0) {
                leftBottomRid = R.drawable.left;
            }
            imageView.setImageResource(leftBottomRid);
            container.addView(imageView, params);
        }
        if (rightTopRid >= 0) {
            params = new LayoutParams(-2, -2);
            params.rightMargin = 0;
            params.topMargin = 0;
            params.addRule(11);
            imageView = new ImageView(this);
            if (rightTopRid <= 0) {
                rightTopRid = R.drawable.right;
            }
            imageView.setImageResource(rightTopRid);
            container.addView(imageView, params);
        }
        if (rightBottomRid > 0) {
            params = new LayoutParams(-2, -2);
            params.rightMargin = 0;
            params.bottomMargin = 0;
            params.addRule(11);
            params.addRule(12);
            imageView = new ImageView(this);
            if (rightBottomRid <= 0) {
                rightBottomRid = R.drawable.right;
            }
            imageView.setImageResource(rightBottomRid);
            container.addView(imageView, params);
        }
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // 82 is KEYCODE_MENU; both its down and up events are passed to the pay screen and
        // consumed, whatever the action.
        if (event.getKeyCode() == 82) {
            if (this.currentFragment instanceof PayFragment) {
                ((PayFragment) this.currentFragment).onMenuKey();
                return true;
            }
        } else if (event.getAction() == 0 && event.getKeyCode() == 4) {
            if (this.currentFragment instanceof PayFragment) {
                ((PayFragment) this.currentFragment).onBackKey();
                return true;
            } else if (this.currentFragment instanceof ConfirmFragment) {
                // Back on the confirm screen goes to a fresh login screen with the saved phone
                // instead of leaving the activity.
                replaceFragment(new LoginFragment(this.phone));
                return true;
            } else if (this.currentFragment instanceof LoginFragment && SdkCore.INSTANCE.getLoginCallback() != null) {
                // The login callback gets 0, and the event is not consumed, so the default back
                // handling still runs after it.
                SdkCore.INSTANCE.getLoginCallback().onLoginResult(0);
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
