/*
 * Starts RegisterService on each broadcast it receives; RegisterService's alarm targets this
 * receiver, which keeps the re-registration loop going.
 */
package com.student.chatmodule.zBroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, RegisterService.class));
    }
}
