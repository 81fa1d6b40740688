package com.selretor.FreeVideoGroupCall.GCM;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Hands each received GCM intent to GcmIntentService, holding a wake lock until it is done.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// setClass retargets the received intent itself, so the service gets every extra of the
		// push.
		startWakefulService(context, intent.setClass(context, GcmIntentService.class));
	}
}
