/*
 * Wraps the "settings" preferences file. Lyrics are shown by default, and apply writes the choice
 * in the background while later reads already see it.
 */
package com.prisario.music.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's choices, kept across starts.
 */
public class Settings {
	private final SharedPreferences preferences;

	public Settings(Context context) {
		preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public boolean isLrcShown() {
		return preferences.getBoolean("lrc_shown", true);
	}

	public void setLrcShown(boolean shown) {
		preferences.edit().putBoolean("lrc_shown", shown).apply();
	}
}
