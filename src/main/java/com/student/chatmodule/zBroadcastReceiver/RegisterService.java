/*
 * Re-sends a token registration over SIP about every 30 seconds while started. star sets the
 * shared flag and context, then starts the service. Each start submits the register call to the
 * shared executor and sets an alarm for AlarmReceiver, which starts the service again. close
 * clears the flag and cancels the pending alarm, which ends the loop.
 */
package com.student.chatmodule.zBroadcastReceiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import com.student.chatmodule.core.RuntimeInfomation;
import com.student.chatmodule.enums.RegisterState;
import com.student.chatmodule.net.SipLayer;

public class RegisterService extends Service {


    /**
     * Set by star and used by the background register call; static, so it outlives any single
     * service instance.
     */
    private static Context mContext;
    private static boolean isStar = false;
    /**
     * Alarm delay in milliseconds, i.e. 30 seconds.
     */
    private int expire = 30 * 1000;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Starts that arrive before star or after close do nothing, and this is what stops the
        // loop.
        if (isStar) {
            RuntimeInfomation.executorService.submit(new Runnable() {
                @Override
                public void run() {
                    SipLayer.getInstance(mContext).sendRequestRegister(RegisterState.tokenRegister, null, null, null);
                }
            });

            Intent intent1 = new Intent(this, AlarmReceiver.class);
            intent1.setAction("register");
            // Each start builds an equal PendingIntent, so the new alarm replaces the previous one
            // instead of adding another.
            PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent1, 0);
            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
            long triggerAtTime = SystemClock.elapsedRealtime() + expire;

            // From M on, the alarm may fire while the device is idle; from KitKat, it is exact;
            // older releases use a repeating alarm that each start sets again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                am.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pi);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pi);
            } else {
                am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, expire, pi);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public static void star(Context context) {
        isStar = true;
        mContext = context;
        context.startService(new Intent(context, RegisterService.class));
    }

    public static void close(Context context) {
        // Cleared before the null check, so even without a context any later alarm-driven start
        // does nothing.
        isStar = false;
        if (context == null) {
            return;
        }
        // 与 onStartCommand 中设置闹钟的 PendingIntent 保持一致才能取消
        Intent intent1 = new Intent(context, AlarmReceiver.class);
        intent1.setAction("register");
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent1, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }
}
