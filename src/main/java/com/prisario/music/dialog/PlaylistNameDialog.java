/*
 * Asks for a playlist name and either renames the set passed in or creates a new set when none was
 * passed. The OK handler rejects an empty or already used name with a toast and saves through
 * MusicSetManager. It then notifies the parent: a MusicAddDialog parent gets onPlaylistChanged
 * with the set's id, and a PlaylistListFragment parent gets updatePlaylist.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.fragment.PlaylistListFragment;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicSetManager;

import java.util.List;

import mp3music.player.withequalizer.R;

/**
 * 输入列表名称对话框
 */
public final class PlaylistNameDialog extends BaseFragment implements View.OnClickListener {
	private EditText nameEdit;
	private MusicSet set;
	/**
	 * 用于编辑MusicSet
	 * @param set 等于null表示此时为创建列表
	 */
	public static PlaylistNameDialog newInstance(MusicSet set){
		// For a null set no arguments are attached, which leaves set null in onCreateView and
		// selects create mode.
		PlaylistNameDialog p = new PlaylistNameDialog();
		if(set != null){
			Bundle bundle = new Bundle();
			bundle.putSerializable("set",set);
			p.setArguments(bundle);
		}
		return p;
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
		if (getArguments() != null)
			set = (MusicSet) getArguments().getSerializable("set");

		View x = inflater.inflate(R.layout.dialog_new_playlist, null);

		x.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
		x.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);

		nameEdit = x.findViewById(R.id.new_playlist_edittext);
		if(set != null){
			((TextView)x.findViewById(R.id.new_playlist_title)).setText(R.string.list_rename);
			nameEdit.setText(set.getName());
			// The cursor is placed after the existing name, so typing continues from its end.
			nameEdit.setSelection(set.getName().length());
		}

		return x;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			case R.id.dialog_button_ok:{
				/*
				 * 判断列表名称
				 * 为空或已存在则不保存
				 */
				String name = nameEdit.getText().toString().trim();
				if (name.isEmpty()) {
					Toast.makeText(activity, R.string.equize_edit_input_error, Toast.LENGTH_SHORT).show();
				} else {
					List sets = MusicSetManager.getInstance().getMusicSets(false);
					int count = 0;

						// This is a linear scan for an exact, case-sensitive match against every
						// existing name; count ends as 0 or 1 because the loop stops at the first
						// match.
						for (int i = 0; i < sets.size(); ++i) {
							if (((MusicSet) sets.get(i)).getName().equals(name)) {
								count++;
								break;
							}
						}
						if (count > 0) {
							Toast.makeText(activity, R.string.create_playlist_failed, Toast.LENGTH_SHORT).show();
						}  else {
							// In rename mode the same set object is renamed and saved; otherwise
							// set is replaced by the newly created set, so the callbacks below
							// have an id to pass.
							if(set != null){
								set.setName(name);
								MusicSetManager.getInstance().updateSet(set);
							}
							else
								set = MusicSetManager.getInstance().createSet(name);
							Log.i("DialogNewPlayList", "createlist: set = " + set.toString());
							Fragment f = getParentFragment();
							// Only the parent types checked here are notified; any other parent
							// gets no callback before dismiss.
							if(f instanceof MusicAddDialog){
								// 回调，用于播放列表响应该歌单被选中
								((MusicAddDialog)f).onPlaylistChanged(set.getId());
							}else if(!(f instanceof PlaylistOperationDialog) && f instanceof PlaylistListFragment){
								((PlaylistListFragment)f).updatePlaylist(set.getId());
							}
							dismiss();
					}
				}break;
			}
			case R.id.dialog_button_cancel:
				dismiss();
				break;
		}
	}

}
