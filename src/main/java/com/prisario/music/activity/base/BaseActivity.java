/*
 * Each screen extending this registers for preference changes on create and unregisters on
 * destroy, and applies the current background at once by calling the handler itself with the
 * "background" key; later writes to that key repaint the window right away.
 */
package com.prisario.music.activity.base;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;

import com.prisario.music.model.skin.SkinManager;

/**
 * Shows the skin that SkinActivity saved under "background" as the window background.
 */
public class BaseActivity extends FragmentActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		preferences.registerOnSharedPreferenceChangeListener(this);
		onSharedPreferenceChanged(preferences, "background");
	}

	@Override
	protected void onDestroy() {
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
		if (!"background".equals(key)) return;
		// "<type>&&<path>", as SkinActivity writes it.
		String[] skin = preferences.getString(key, "0&&skin/res/bg_001.jpg").split("&&");
		// Without a stored value a type 0 skin is used; skin[0] must parse as an int and skin[1]
		// must exist, or this throws.
		getWindow().setBackgroundDrawable(SkinManager.getDrawable(this, Integer.parseInt(skin[0]), skin[1]));
	}
}
