/*
 * Receives commands as started-service intents. sendAction wraps an action in an Intent, and
 * onStartCommand reacts only to the queue-update action, by reloading the player of the
 * application's controller. Each start stops the service once handled, and the system does not
 * restart it.
 */
package com.prisario.music.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.prisario.music.activity.base.MyApplication;

/**
 * Takes operations on the player from other parts of the app.
 */
public class MusicPlayService extends Service {
	public static void sendAction(Context context, String action) {
		context.startService(new Intent(context, MusicPlayService.class).setAction(action));
	}

	// The queue update needs no operand.
	public static void sendOperation(Context context, String action, int operation) {
		sendAction(context, action);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && "opraton_action_update_music_queue".equals(intent.getAction())) {
			((MyApplication) getApplication()).controller.getPlayer().reload();
		}
		// stopSelf with this start id ends the service only when no newer start is pending.
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
