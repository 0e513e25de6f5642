/*
 * Gives dialogs the hosting activity, stored on attach, with a short toast helper and the
 * application's one MusicPlayer.
 */
package com.prisario.music.activity.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.widget.Toast;

import com.prisario.music.service.MusicPlayer;

/**
 * Base of the dialogs.
 */
public class BaseFragment extends DialogFragment {
	public Activity activity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Null until attach, so showToast and getPlayingQueue work only once attached.
		activity = (Activity) context;
	}

	public void showToast(int resId) {
		Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
	}

	public MusicPlayer getPlayingQueue() {
		return ((MyApplication) activity.getApplication()).controller.getPlayer();
	}
}
