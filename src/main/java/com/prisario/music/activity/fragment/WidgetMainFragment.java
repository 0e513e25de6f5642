/*
 * One class serves both levels: with no "set" argument it lists all sets, with one it lists that
 * set's songs behind a back row at index 0. Taps go by item type: a set or a song becomes a
 * shortcut through WidgetSelectActivity, and anything else, the back row, pops the fragment. A
 * long press on a set pushes a new instance for that set.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prisario.music.activity.WidgetSelectActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicSetManager;

import java.util.List;

import mp3music.player.withequalizer.R;

/**
 * The sets to pin as a shortcut; a long press opens a set (argument "set") to pin one of its songs,
 * where the first row goes back.
 */
public class WidgetMainFragment extends ListFragment implements AdapterView.OnItemLongClickListener {
	/**
	 * Holds MusicSet, Music or the back String; instanceof tells them apart.
	 */
	private List items;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		MusicSet set = getArguments() == null ? null : (MusicSet) getArguments().getSerializable("set");
		if (set == null) {
			items = MusicSetManager.getInstance().getAllSets();
		} else {
			items = MusicSetManager.getInstance().getMusicList(set);
			// Inserted into the list getMusicList returned, which must allow adding; every song's
			// position shifts by one.
			items.add(0, getString(R.string.back));
		}
		setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, items));
		getListView().setOnItemLongClickListener(this);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		WidgetSelectActivity activity = (WidgetSelectActivity) getActivity();
		Object item = items.get(position);
		if (item instanceof MusicSet) {
			activity.createSetShortcut((MusicSet) item);
		} else if (item instanceof Music) {
			activity.createMusicShortcut((Music) item);
		} else {
			activity.popFragment();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Songs and the back row do nothing on a long press, but it is still consumed.
		if (items.get(position) instanceof MusicSet) {
			WidgetMainFragment fragment = new WidgetMainFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("set", (MusicSet) items.get(position));
			fragment.setArguments(bundle);
			((WidgetSelectActivity) getActivity()).showFragment(fragment);
		}
		return true;
	}
}
