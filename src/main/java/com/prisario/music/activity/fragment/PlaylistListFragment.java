/*
 * Shows the sets from MusicSetManager plus a placeholder set with id -1 for creating a playlist,
 * and lets the id decide what each row does. updatePlaylist rebuilds the list and its adapter, and
 * each row's add button opens AddMusicFragment through MainActivity.showFragment. Taps play a set
 * through the shared player, and long presses open a dialog chosen by id.
 */
package com.prisario.music.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.MusicAddDialog;
import com.prisario.music.dialog.PlaylistNameDialog;
import com.prisario.music.dialog.PlaylistOperationDialog;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicSetManager;
import com.prisario.music.service.MusicPlayer;

import java.util.ArrayList;

import mp3music.player.withequalizer.R;

/**
 * The music sets: all songs, Favourites, the user's lists, then "create playlist". A tap plays a
 * set, "+" adds songs to it, a long press edits a user's list or adds a set's songs to a list.
 */
public class PlaylistListFragment extends ListFragment implements AdapterView.OnItemLongClickListener {
	private ArrayList<MusicSet> sets;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getListView().setOnItemLongClickListener(this);
		updatePlaylist(0);
	}

	// Reads the sets anew after the set with this id changed.
	public void updatePlaylist(int setId) {
		sets = MusicSetManager.getInstance().getAllSets();
		// The placeholder goes last, so it is the final row; the add modifies the list getAllSets
		// returned.
		sets.add(new MusicSet(-1, getString(R.string.create_playlist)));
		setListAdapter(new ArrayAdapter<MusicSet>(getActivity(), R.layout.item_set, R.id.set_name, sets) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				MusicSet set = sets.get(position);
				View add = view.findViewById(R.id.set_add);
				// Ids above 0 are Favourites and the user's lists; the library (0) and the
				// placeholder (-1) get no add button. The listener is set on every call because a
				// recycled row would keep the previous set.
				add.setVisibility(set.getId() > 0 ? View.VISIBLE : View.GONE);
				add.setOnClickListener(v -> addMusic(set));
				return view;
			}
		});
	}

	private void addMusic(MusicSet set) {
		AddMusicFragment fragment = new AddMusicFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("set", set);
		bundle.putBoolean("add_music", true);
		fragment.setArguments(bundle);
		((MainActivity) getActivity()).showFragment(fragment);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		MusicSet set = sets.get(position);
		// Only the placeholder has a negative id; the name dialog gets null as its set.
		if (set.getId() < 0) {
			PlaylistNameDialog.newInstance(null).show(getChildFragmentManager(), null);
			return;
		}
		MusicPlayer player = ((MyApplication) getActivity().getApplication()).controller.getPlayer();
		player.play(set, null);
		// The player screen opens only when the queue is not empty after play.
		if (!player.getMusicList().isEmpty()) startActivity(new Intent(getActivity(), MusicPlayActivity.class));
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		MusicSet set = sets.get(position);
		// Ids above 1 get PlaylistOperationDialog, 0 and 1 get MusicAddDialog, and the placeholder
		// gets nothing, though the press is still consumed.
		if (set.getId() > 1) {
			PlaylistOperationDialog.newInstance(set).show(getChildFragmentManager(), null);
		} else if (set.getId() >= 0) {
			MusicAddDialog.newInstance(set).show(getChildFragmentManager(), null);
		}
		return true;
	}
}
