/*
 * Starts RebootNotifyService for any broadcast it receives, with the extra "caller" set to
 * "RebootReceiver"; the intent's action is not checked.
 */
package com.renrivik.rwmarathon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RebootNotifyBroadcastReciver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
            Intent pushIntent = new Intent(context, RebootNotifyService.class);
            pushIntent.putExtra("caller", "RebootReceiver");
            context.startService(pushIntent);
    }
}
