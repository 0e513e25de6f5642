/*
 * Tests the sleep timer screen. The first rows() call opens it from the main screen and keeps the
 * fragment; later calls reopen its dialog by clicking the fragment's view, so the same timer is
 * checked across choices. ok() presses the dialog's OK and status() reads the fragment's text.
 */
package com.prisario.music.activity.fragment;

import android.view.*;
import android.widget.*;

import com.prisario.music.AppTest;

import org.junit.Test;

import mp3music.player.withequalizer.R;

import static org.junit.Assert.*;

public class SleepTest extends AppTest {
	SleepTimerFragment timer;

	// Opens the dialog of the sleep timer and gives its list of rows.
	ViewGroup rows() {
		if (timer == null) {
			click(main.findViewById(R.id.main_sleep));
			timer = (SleepTimerFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
		} else {
			click(timer.getView());
		}
		return (ViewGroup) last(timer.getChildFragmentManager()).getView().findViewById(R.id.sleep_item_container);
	}

	void ok(ViewGroup rows) {
		click(((View) rows.getParent()).findViewById(R.id.dialog_button_ok));
	}

	String status() {
		return ((TextView) timer.getView()).getText().toString();
	}

	@Test
	public void chosenTimeStopsPlayback() {
		player().play(new com.prisario.music.entity.MusicSet(0), null);
		ViewGroup rows = rows();
		// The third row is the 20-minute choice, as the status shows; playback must last until 1 s
		// before the 20 minutes and stop when they end.
		click(rows.getChildAt(2));
		ok(rows);
		assertEquals("Playback stops in 20 minutes", status());
		idleFor(20 * 60000 - 1000);
		assertTrue(player().isPlaying());
		idleFor(1000);
		assertFalse(player().isPlaying());
	}

	@Test
	public void customMinutesAreTickedAgainAndNonNumberFallsBack() {
		ViewGroup rows = rows();
		click(rows.getChildAt(10).findViewById(R.id.sleep_item_checkbox));
		((EditText) rows.getChildAt(10).findViewById(R.id.sleep_item_edittext)).setText("45");
		ok(rows);
		assertEquals("Playback stops in 45 minutes", status());
		rows = rows();
		// The custom row stays ticked when the dialog reopens, so it can be edited again.
		assertTrue(((CheckBox) rows.getChildAt(10).findViewById(R.id.sleep_item_checkbox)).isChecked());
		((EditText) rows.getChildAt(10).findViewById(R.id.sleep_item_edittext)).setText("abc");
		ok(rows);
		// A custom value that is not a number falls back to 10 minutes.
		assertEquals("Playback stops in 10 minutes", status());
	}
}
