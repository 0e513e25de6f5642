/*
 * Lists allSongs as multiple-choice rows, ticked when the song is in setSongs or its selectFlags
 * entry is set. Rows already in the set are disabled; a click elsewhere flips the flag and
 * redraws, so the tick comes from selectFlags, not from the view's own state.
 */
package com.prisario.music.activity.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

/**
 * The library's songs with a tick each; a song already in the set shows ticked and can't be
 * changed.
 */
final class SongAdapter extends ArrayAdapter {
	private final AddMusicFragment fragment;

	SongAdapter(AddMusicFragment fragment) {
		super(fragment.activity, android.R.layout.simple_list_item_multiple_choice, fragment.allSongs);
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckedTextView view = (CheckedTextView) super.getView(position, convertView, parent);
		boolean inSet = fragment.setSongs.contains(getItem(position));
		view.setChecked(inSet || fragment.selectFlags[position]);
		view.setEnabled(!inSet);
		view.setOnClickListener(v -> {
			fragment.selectFlags[position] = !fragment.selectFlags[position];
			notifyDataSetChanged();
		});
		return view;
	}
}
