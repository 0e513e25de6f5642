package com.prisario.music.activity.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.prisario.music.entity.Music;

/**
 * The library's songs with a tick each; a song already in the set shows ticked and can't be
 * changed.
 */
final class SongAdapter extends BaseAdapter {
	private final AddMusicFragment fragment;

	SongAdapter(AddMusicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.allSongs.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.allSongs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
				: fragment.inflater.inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
		Music music = (Music) fragment.allSongs.get(position);
		boolean inSet = fragment.setSongs.contains(music);
		view.setText(music.getTitle());
		view.setChecked(inSet || fragment.selectFlags[position]);
		view.setEnabled(!inSet);
		view.setOnClickListener(v -> {
			fragment.selectFlags[position] = !fragment.selectFlags[position];
			notifyDataSetChanged();
		});
		return view;
	}
}
