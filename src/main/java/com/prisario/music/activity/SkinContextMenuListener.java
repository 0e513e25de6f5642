/*
 * Builds the long-press menu for SkinActivity's grid, adding items with ids 0 and 1 in group 0.
 */
package com.prisario.music.activity;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import mp3music.player.withequalizer.R;

/**
 * Item 0 applies the pressed skin; item 1, on a skin the user added, deletes it.
 */
public class SkinContextMenuListener implements View.OnCreateContextMenuListener {
	private final SkinActivity activity;

	public SkinContextMenuListener(SkinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		menu.add(0, 0, 0, R.string.skin_apply);
		// menuInfo must be an AdapterContextMenuInfo, whose position indexes the activity's
		// skinAdapter.
		if (activity.skinAdapter.getSkin(((AdapterView.AdapterContextMenuInfo) menuInfo).position).type == 1) {
			menu.add(0, 1, 0, R.string.delete);
		}
	}
}
