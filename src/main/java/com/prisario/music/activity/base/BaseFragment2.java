/*
 * Registers each subclass as a player listener in onStart and removes it in onStop, so subclasses
 * only implement the callbacks. activity is cached on attach, and getPlayer reaches the
 * application's Controller through it, so getPlayer works only after attach.
 */
package com.prisario.music.activity.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.prisario.music.service.MusicPlayer;

/**
 * Base of the screens' fragments: the player's callbacks reach it while it is started.
 */
public class BaseFragment2 extends Fragment implements MusicPlayer.Listener {
	public Activity activity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (Activity) context;
	}

	public MusicPlayer getPlayer() {
		return ((MyApplication) activity.getApplication()).controller.getPlayer();
	}

	@Override
	public void onStart() {
		super.onStart();
		getPlayer().addListener(this);
	}

	@Override
	public void onStop() {
		getPlayer().removeListener(this);
		super.onStop();
	}
}
