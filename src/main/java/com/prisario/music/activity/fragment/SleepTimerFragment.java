/*
 * Keeps the timer in static fields and a static main-looper handler, so a pending pause outlives
 * this fragment's view. setSleepTime clears any pending pause and posts the player's pause at an
 * uptime deadline; showStatus derives the minutes left from that deadline.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.SleepTimeDialog;

import mp3music.player.withequalizer.R;

/**
 * Shows the sleep timer and opens SleepTimeDialog to set it; playback pauses when it runs out.
 */
public class SleepTimerFragment extends Fragment {
	// Kept while the app runs: the last chosen minutes and when playback stops (0: not set).
	static int sleepTime = 10;
	static long stopAt;
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private TextView status;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		status = new TextView(getActivity());
		status.setPadding(40, 40, 40, 40);
		status.setOnClickListener(v -> showDialog());
		showStatus();
		if (savedInstanceState == null) showDialog();
		return status;
	}

	private void showDialog() {
		SleepTimeDialog.newInstance(sleepTime).show(getChildFragmentManager(), null);
	}

	private void showStatus() {
		long left = stopAt - SystemClock.uptimeMillis();
		// Rounds up: 61000 ms left gives (61000 + 59999) / 60000 = 2 minutes, and 1 ms gives 1.
		status.setText(left > 0 ? getString(R.string.sleep_set, (int) ((left + 59999) / 60000)) : getString(R.string.sleep_not_set));
	}

	// Minutes of 0 or less turn the timer off.
	public void setSleepTime(int minutes) {
		// Passing null drops every pending post on the shared handler, so a new setting replaces
		// the old pause.
		handler.removeCallbacksAndMessages(null);
		stopAt = 0;
		if (minutes > 0) {
			sleepTime = minutes;
			// uptimeMillis is the clock postAtTime uses; 60000L keeps the product a long, e.g. 30
			// minutes gives 1800000 ms.
			stopAt = SystemClock.uptimeMillis() + minutes * 60000L;
			handler.postAtTime(((MyApplication) getActivity().getApplication()).controller.getPlayer()::pause, stopAt);
		}
		showStatus();
	}
}
