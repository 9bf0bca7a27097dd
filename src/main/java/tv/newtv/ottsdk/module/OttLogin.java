/*
 * Obtains a device license by one of several routes chosen by a type code, caches it in the
 * instance, passes it to the native layer and then runs the native device login. init must supply
 * a Context first, because the helpers on the TYPE_KONKA, TYPE_ROBOT and TYPE_KONKA_MIGU paths
 * receive it. A license, once obtained, is reused by later calls until a TYPE_COMMON or unknown
 * type clears it or the TYPE_SONY path fails. startRunTime serves only the TYPE_SONY path before
 * Android P, reading system properties through a shell command.
 */
package tv.newtv.ottsdk.module;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import konka.a_2;

import tv.newtv.ottsdk.common.MD5;
import tv.newtv.ottsdk.common.NativeApi;

public class OttLogin {

    /**
     * Type codes accepted by deviceLogin; any other value is handled like TYPE_COMMON.
     */
    public static final int TYPE_COMMON = 0;
    public static final int TYPE_KONKA = 1;
    public static final int TYPE_ROBOT = 2;
    public static final int TYPE_KONKA_MIGU = 3;
    public static final int TYPE_SONY = 4;
    private Context mContext;
    /**
     * Cached license; each vendor branch fetches only when this is null or empty.
     */
    private String mLicense = null;
    private static final String SONY_MODELNAME = "getprop ro.svp.modelname";
    private static final String SONY_SERIALNO = "getprop ro.serialno";
    private static final String SONY_SN_SUFFIX = "-999";
    private static final int SONY_SN_LENGTH = 12;

    public static final String LOG_TAG = "newtvsdk";
    /**
     * Returned instead of the native login result whenever no license can be obtained, so callers
     * always receive a JSON string.
     */
    private static final String GET_LICENSE_ERROR = "{\"status\":\"-1\"}";

    public void init(Context context) {
        mContext = context;
    }

    public String deviceLogin(int type) {

        // Clearing the cache means no DEVICE_LICENSE is set below before the native login runs.
        if (type == TYPE_COMMON) {
            mLicense = null;
        } else if (type == TYPE_KONKA) {
            if (mLicense == null || mLicense.isEmpty()) {
                // The helper is created for each fetch and destroyed right after reading, before
                // the result is checked.
                a_2 license = new a_2(mContext);
                mLicense = license.HY();
                license.destroy();
                if (mLicense == null || mLicense.isEmpty()) {
                    Log.e(LOG_TAG, "loginSDK sdkInit getCNTV4License failed");
                    return GET_LICENSE_ERROR;
                }
            }
        } else if (type == TYPE_ROBOT) {
            if (mLicense == null || mLicense.isEmpty()) {
                mLicense = c.a_2.cY(mContext);
                if (mLicense == null || mLicense.isEmpty()) {
                    Log.e(LOG_TAG, "loginSDK sdkInit getRobotId failed");
                    return GET_LICENSE_ERROR;
                }
            }
        } else if (type == TYPE_KONKA_MIGU) {
            if (mLicense == null || mLicense.isEmpty()) {
                a_2 license = new a_2(mContext);
                mLicense = license.HZ();
                license.destroy();
                if (mLicense == null || mLicense.isEmpty()) {
                    Log.e(LOG_TAG, "loginSDK sdkInit getCNTV5License failed");
                    return GET_LICENSE_ERROR;
                }
            }
        }else if (type == TYPE_SONY) {
            if (mLicense == null || mLicense.isEmpty()) {
                try {
                    String modelname = null;
                    String serialno = null;
                    // On Android P and later the license is the model plus the serial, with spaces
                    // removed and upper-cased, and no hashing or suffix: for example, model "Tv
                    // A1" and serial "x9" give "TVA1X9".
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        modelname = Build.MODEL;
                        if (modelname == null || modelname.length() == 0) {
                            Log.e(LOG_TAG, "loginSDK sdkInit sony get modelname failed");
                            return GET_LICENSE_ERROR;
                        }
                        serialno = Build.getSerial();
                        if (serialno == null || serialno.length() == 0) {
                            Log.e(LOG_TAG, "loginSDK sdkInit sony get serialno failed");
                            return GET_LICENSE_ERROR;
                        }
                        modelname = modelname + serialno;
                        mLicense = modelname.replaceAll(" ", "").toUpperCase();
                    } else {
                        // Before P the model comes from a getprop shell command; the serial comes
                        // from Build.getSerial on O and from getprop on earlier versions.
                        modelname = startRunTime(SONY_MODELNAME);
                        if (modelname == null || modelname.length() == 0) {
                            Log.e(LOG_TAG, "loginSDK sdkInit sony get modelname failed");
                            return GET_LICENSE_ERROR;
                        }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            serialno = Build.getSerial();
                        } else {
                            serialno = startRunTime(SONY_SERIALNO);
                        }
                        if (serialno == null || serialno.length() == 0) {
                            Log.e(LOG_TAG, "loginSDK sdkInit sony get serialno failed");
                            return GET_LICENSE_ERROR;
                        }

                        modelname = modelname.toUpperCase();
                        // A serial shorter than seven characters makes substring throw, and the
                        // catch below turns that into the error result.
                        serialno = serialno.substring(serialno.length() - 7, serialno.length());//取后7位

                        Log.d(LOG_TAG, "modelnameUsed: " + modelname + ", serialnoUsed: " + serialno);
                        String sn = MD5.encrypt(modelname) + serialno;
                        Log.d(LOG_TAG, "sn: " + sn);
                        // For example, with serial tail "1234567" and a hash part of at least five
                        // characters, the license is the last five hash characters, then
                        // "1234567", then "-999", sixteen characters in all.
                        mLicense = sn.substring(sn.length() - SONY_SN_LENGTH, sn.length());//取倒数12位
                        mLicense += SONY_SN_SUFFIX;
                    }
                } catch (Exception e) {
                    Log.e(LOG_TAG, "loginSDK sdkInit sony get sn failed");
                    e.printStackTrace();
                    mLicense = null;
                    return GET_LICENSE_ERROR;
                }
            }
        } else {
            mLicense = null;
        }

        // Only a non-empty license is handed to the native layer; the native login runs either way
        // and its string is returned unchanged.
        if (mLicense != null && mLicense.length() > 0) {
            NativeApi.setData("DEVICE_LICENSE", mLicense);
        }
        return NativeApi.loginDeviceLogin();
    }

    /**
     * Runs the command and returns only its first output line, or null when it prints nothing;
     * exceptions propagate to the caller's catch.
     */
    private String startRunTime(String cmd) throws Exception {
        String result = null;
        Log.d(LOG_TAG, "startRunTime cmd: " + cmd);

        Process ve = Runtime.getRuntime().exec(cmd);
        InputStream inputStream = ve.getInputStream();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        result = bufferedReader.readLine();
        if (result != null) {
            Log.d(LOG_TAG, "startRunTime result: " + result);
        }
        // The process is awaited only after its first line has been read; any further output is
        // dropped when the streams are closed.
        ve.waitFor();
        inputStream.close();
        bufferedReader.close();
        ve.destroy();
        return result;
    }

}
