/*
 * Listens for connectivity broadcasts and reports Wi-Fi and mobile connects and disconnects to an
 * optional listener, firing only when an overall up/down flag changes. The flag and the last
 * connected type are static, so all instances share them, while each instance has its own
 * listener. getTime is separate from this and returns the current local time as a number.
 */
package com.student.chatmodule.zBroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 网络监听广播
 */
public class NetReceiver extends BroadcastReceiver {
    private static final String TAG = "StudentMachine";
    /**
     * Shared by all instances; a listener callback fires only when this value flips.
     */
    private static boolean isNetAvailable = false;
    /** The type of the network that connected last; only its disconnect resets the flag. */
    private static int connectedType = -1;
    /**
     * May be null; every callback checks it first.
     */
    private OnNetConnectChangedListener mListener;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Broadcasts with any other action are ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkInfo networkInfo = intent
                    .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

            if (null == networkInfo) {
                return;
            }

            State state = networkInfo.getState();

            // Any state other than CONNECTED, or a network that reports itself unavailable, counts
            // as down.
            if (State.CONNECTED == state && networkInfo.isAvailable()) {
                // Recorded even when already up: e.g. if Wi-Fi is up and mobile connects, no
                // callback fires, but mobile becomes the type whose loss clears the flag.
                connectedType = networkInfo.getType();
                if (!isNetAvailable) {
                    isNetAvailable = true;
                    // Types other than Wi-Fi and mobile still set the flag but call no listener
                    // method.
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        Log.i(TAG, "连接上了wifi网络");
                        if (mListener != null) {
                            mListener.onWifi(true);
                        }
                    }
                    if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        Log.i(TAG, "连接上了手机网络");
                        if (mListener != null) {
                            mListener.onMobile(true);
                        }
                    }
                }
            } else {
                // A network reported as down that is not the one connected last, such as the Wi-Fi
                // after mobile data took over, leaves the flag set.
                if (isNetAvailable && networkInfo.getType() == connectedType) {
                    isNetAvailable = false;
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        Log.i(TAG, "断开了wifi网络");
                        if (mListener != null) {
                            mListener.onWifi(false);
                        }
                    }
                    if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        Log.i(TAG, "断开了手机网络");
                        if (mListener != null) {
                            mListener.onMobile(false);
                        }
                    }
                }
            }
        }
    }

    public void setOnNetConnectChangedListener(OnNetConnectChangedListener listener) {
        this.mListener = listener;
    }

    public interface OnNetConnectChangedListener {
        /**
         * wifi连接回调
         *
         * @param connected
         */
        void onWifi(boolean connected);

        /**
         * 手机网络连接回调
         *
         * @param connected
         */
        void onMobile(boolean connected);
    }

    /**
     * Formats the current time as yyyyMMddHHmmss and parses it as a long, so later times in the
     * same time zone give larger values.
     */
    public long getTime() {
        long imUserID = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        imUserID = Long.valueOf(simpleDateFormat.format(new Date()));
        return imUserID;
    }
}
