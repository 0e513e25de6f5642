/*
 * Keeps one Equalizer in a static singleton, created at the first show on the player's audio
 * session and reused afterwards. show builds a dialog with a label and a slider per band; a
 * SeekBar starts at 0, so each slider is offset by the band range's minimum and moving it sets min
 * + progress.
 */
package com.prisario.music.model.equalizer;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.audiofx.Equalizer;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisario.music.activity.base.MyApplication;

import mp3music.player.withequalizer.R;

/**
 * The bands of an Equalizer on the player's audio session, one slider each.
 */
public class EqualizerManager {
	private static final EqualizerManager instance = new EqualizerManager();
	public Equalizer equalizer;

	public static EqualizerManager getInstance() {
		return instance;
	}

	public void show(Activity activity) {
		if (equalizer == null) {
			// Priority 0, attached to the player's audio session id at this moment.
			equalizer = new Equalizer(0, ((MyApplication) activity.getApplication()).controller.getPlayer().getAudioSessionId());
			equalizer.setEnabled(true);
			// Starts flat.
			for (short band = 0; band < equalizer.getNumberOfBands(); band++) equalizer.setBandLevel(band, (short) 0);
		}
		final short min = equalizer.getBandLevelRange()[0];
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
			final short b = band;
			TextView label = new TextView(activity);
			// getCenterFreq reports milliHertz, so 60000 shows as 60 Hz.
			label.setText(equalizer.getCenterFreq(band) / 1000 + " Hz");
			SeekBar seekBar = new SeekBar(activity);
			// E.g. a range of -1500 to 1500 gives max 3000, and a flat band at 0 sits at progress
			// 1500.
			seekBar.setMax(equalizer.getBandLevelRange()[1] - min);
			seekBar.setProgress(equalizer.getBandLevel(band) - min);
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					equalizer.setBandLevel(b, (short) (min + progress));
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});
			layout.addView(label);
			layout.addView(seekBar);
		}
		new AlertDialog.Builder(activity).setTitle(R.string.equalizer).setView(layout).show();
	}
}
