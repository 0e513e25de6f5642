/*
 * Drives the now-playing screen from the application's shared MusicPlayer. The activity listens to
 * the player only between onStart and onStop, and refresh redraws the Favourites mark, the
 * play/pause label and the shuffle label from the player's state on every start and every player
 * callback. Controls either toggle playback or flip the play mode between ORDER and SHUFFLE.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.fragment.MusicPlayFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicSetManager;
import com.prisario.music.service.MusicPlayer;

import mp3music.player.withequalizer.R;

/**
 * The now-playing screen: the pages of MusicPlayFragment, play/pause, shuffle and the Favourites
 * mark of the playing song.
 */
public class MusicPlayActivity extends BaseActivity implements MusicPlayer.Listener {
	private MusicPlayer player;
	private MusicPlayFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_play);
		player = ((MyApplication) getApplication()).controller.getPlayer();
		fragment = new MusicPlayFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.play_fragment, fragment).commit();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Calling refresh right after registering catches changes made while the screen was
		// stopped.
		player.addListener(this);
		refresh();
	}

	@Override
	protected void onStop() {
		player.removeListener(this);
		super.onStop();
	}

	public void refresh() {
		Music music = player.getCurrentMusic();
		// Favourites is set id 1; contains relies on Music.equals comparing ids, so a freshly read
		// copy of the song still matches.
		boolean favourite = music != null && MusicSetManager.getInstance().getMusicList(new MusicSet(1)).contains(music);
		findViewById(R.id.play_favourite).setVisibility(favourite ? View.VISIBLE : View.GONE);
		((Button) findViewById(R.id.play_pause)).setText(player.isPlaying() ? R.string.pause : R.string.play);
		((Button) findViewById(R.id.play_mode)).setText(player.getPlayMode().isShuffle() ? R.string.shuffle_on : R.string.shuffle_off);
	}

	@Override
	public void onMusicChanged(Music music) {
		refresh();
	}

	@Override
	public void onMusicStateChanged(int duration) {
		refresh();
	}

	public void onControlClick(View view) {
		if (view.getId() == R.id.play_pause) {
			player.toggle();
		} else {
			// Any control other than play_pause is treated as the shuffle button;
			// refreshShuffleMode lets the pages follow the new mode before the labels are redrawn.
			player.setPlayMode(player.getPlayMode().isShuffle() ? MusicPlayer.PlayMode.ORDER : MusicPlayer.PlayMode.SHUFFLE);
			fragment.refreshShuffleMode();
			refresh();
		}
	}
}
