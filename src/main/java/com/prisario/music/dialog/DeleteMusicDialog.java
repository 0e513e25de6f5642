/*
 * Carries the set and the song as serializable arguments and asks with the song's title. On
 * confirm, a set with id above 0 loses the song through MusicSetManager, while a null set or the
 * library (0) has the repository delete the file and its media-store row; either way
 * MusicPlayService then gets an action through sendAction.
 */
package com.prisario.music.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicSetManager;
import com.prisario.music.service.MusicPlayService;

import mp3music.player.withequalizer.R;

/**
 * Asks before deleting a song: from Favourites or a user's list it leaves that set; with no such
 * set its file and media-store row go.
 */
public final class DeleteMusicDialog extends BaseFragment {
	public static DeleteMusicDialog newInstance(MusicSet set, Music music) {
		DeleteMusicDialog dialog = new DeleteMusicDialog();
		Bundle bundle = new Bundle();
		bundle.putSerializable("set", set);
		bundle.putSerializable("music", music);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Music music = (Music) getArguments().getSerializable("music");
		MusicSet set = (MusicSet) getArguments().getSerializable("set");
		return new AlertDialog.Builder(activity).setMessage(getString(R.string.delete_music_confirm, music.getTitle()))
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.delete, (dialog, which) -> {
					// Removing a song from the library (0) can only mean removing the song itself,
					// so that case falls to the else branch.
					if (set != null && set.getId() > 0) {
						MusicSetManager.getInstance().removeMusicFromSet(music, set);
					} else {
						((MyApplication) activity.getApplication()).dataManager.getMusicRepository().delete(music);
					}
					MusicPlayService.sendAction(activity, "opraton_action_update_music_queue");
				}).create();
	}
}
