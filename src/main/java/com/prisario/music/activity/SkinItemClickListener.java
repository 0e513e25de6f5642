/*
 * Forwards a tap in SkinActivity's grid to saveSkin with the skin at the tapped position of
 * skinAdapter; it keeps no state beyond the activity.
 */
package com.prisario.music.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a skin applies it.
 */
public class SkinItemClickListener implements AdapterView.OnItemClickListener {
	private final SkinActivity activity;

	public SkinItemClickListener(SkinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.saveSkin(activity.skinAdapter.getSkin(position));
	}
}
