/*
 * Resolves the two string extras through MusicSetManager to a set and maybe a song, starts
 * playback when a set was found, then opens the player screen if the queue is not empty and the
 * main screen otherwise. It finishes at once so it does not stay on the back stack.
 */
package com.prisario.music.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicSetManager;
import com.prisario.music.service.MusicPlayer;

/**
 * The launcher's entry: opens the main screen, or plays what a shortcut's extra_type and extra_data
 * name ("music": a song's path, "music_set": a set's key) and shows it playing.
 */
public class WelcomeActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String type = getIntent().getStringExtra("extra_type");
		String data = getIntent().getStringExtra("extra_data");
		MusicSetManager manager = MusicSetManager.getInstance();
		MusicSet set = null;
		Music music = null;
		if ("music_set".equals(type)) {
			set = manager.getMusicSet(data);
		} else if ("music".equals(type)) {
			for (Music m : manager.getAllMusic()) {
				// There is no break, so if several songs share the path the last one wins; it then
				// plays within set "0", the whole library.
				if (m.getPath().equals(data)) music = m;
			}
			if (music != null) set = manager.getMusicSet("0");
		}
		MusicPlayer player = ((MyApplication) getApplication()).controller.getPlayer();
		if (set != null) player.play(set, music);
		boolean playing = set != null && !player.getMusicList().isEmpty();
		startActivity(new Intent(this, playing ? MusicPlayActivity.class : MainActivity.class));
		finish();
	}
}
