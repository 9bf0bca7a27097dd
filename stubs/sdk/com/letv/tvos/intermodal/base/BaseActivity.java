/* Stand-in for the Letv intermodal SDK's base screen: a support FragmentActivity. */
package com.letv.tvos.intermodal.base;

import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}
