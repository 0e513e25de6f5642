/*
 * Walks selectFlags, whose indices match allSongs, adding each ticked song to musicSet through
 * MusicSetManager on this background thread, then posts onSaveFinished to the fragment's handler
 * so the finish runs on that handler's thread.
 */
package com.prisario.music.activity.fragment;

import com.prisario.music.entity.Music;
import com.prisario.music.model.manager.MusicSetManager;

/**
 * Adds the ticked songs to the set off the main thread, then reports back on it.
 */
final class SaveMusicSetThread extends Thread {
	private final AddMusicFragment fragment;

	SaveMusicSetThread(AddMusicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		for (int i = 0; i < fragment.selectFlags.length; i++) {
			if (fragment.selectFlags[i]) {
				MusicSetManager.getInstance().addMusicToSet(((Music) fragment.allSongs.get(i)).getId(), fragment.musicSet.getId());
			}
		}
		fragment.handler.post(() -> AddMusicFragment.onSaveFinished(fragment));
	}
}
