/*
 * Keeps a queue taken from one music set and plays its songs one at a time on a MediaPlayer,
 * moving on when one ends, in order or at random. Listeners hear the new queue on reload and the
 * new song and its duration on play. They get -1 on pause and resume, and a position tick every
 * 500 ms through a main-looper Handler while playing. play(set, music) must come first, since
 * reload needs a set and completion a queue.
 */
package com.prisario.music.service;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicSetManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * Plays the queue of one music set with Android's MediaPlayer and tells its listeners.
 */
public class MusicPlayer implements MediaPlayer.OnCompletionListener, Runnable {
	public enum PlayMode {
		ORDER, SHUFFLE;

		public boolean isShuffle() {
			return this == SHUFFLE;
		}
	}

	public interface Listener {
		// The position in ms, ticked while playing.
		default void onProgressUpdate(int time) {}

		// The song's duration when one starts, -1 on pause or resume.
		default void onMusicStateChanged(int duration) {}

		default void onMusicChanged(Music music) {}

		default void onMusicListChanged(ArrayList list) {}
	}

	private final MediaPlayer mediaPlayer = new MediaPlayer();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ArrayList<Listener> listeners = new ArrayList<>();
	private ArrayList<Music> musicList = new ArrayList<>();
	private Music currentMusic;
	private MusicSet musicSet;
	private PlayMode playMode = PlayMode.ORDER;
	private boolean loaded;

	public MusicPlayer() {
		mediaPlayer.setOnCompletionListener(this);
	}

	// A new listener is told the current song at once.
	public void addListener(Listener listener) {
		listeners.add(listener);
		if (currentMusic != null) listener.onMusicChanged(currentMusic);
	}

	public void removeListener(Listener listener) {
		listeners.remove(listener);
	}

	public ArrayList getMusicList() {
		// Callers get a copy, so changing it leaves the queue alone.
		return new ArrayList<>(musicList);
	}

	public Music getCurrentMusic() {
		return currentMusic;
	}

	public MusicSet getMusicSet() {
		return musicSet;
	}

	public int getSetId() {
		// -1 stands for no set chosen yet.
		return musicSet == null ? -1 : musicSet.getId();
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public PlayMode getPlayMode() {
		return playMode;
	}

	public void setPlayMode(PlayMode playMode) {
		this.playMode = playMode;
	}

	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}

	public int getAudioSessionId() {
		return mediaPlayer.getAudioSessionId();
	}

	// Queues the set and plays the given song, or the set's first when it is not there.
	public void play(MusicSet set, Music music) {
		musicSet = set;
		reload();
		// With an empty set nothing new starts and the current song is left as it was.
		if (!musicList.isEmpty()) play(musicList.contains(music) ? music : musicList.get(0));
	}

	// Reads the queue anew from its set.
	public void reload() {
		if (musicSet == null) return;
		// MusicSetManager must have been constructed by then, or getInstance gives null.
		musicList = MusicSetManager.getInstance().getMusicList(musicSet);
		loaded = true;
		// Listeners are walked over a copy so a callback can add or remove listeners without a
		// ConcurrentModificationException.
		for (Listener l : new ArrayList<>(listeners)) l.onMusicListChanged(getMusicList());
	}

	public void play(Music music) {
		// currentMusic is set before loading, so when the file can't be read it stays the chosen
		// song while listeners hear nothing.
		currentMusic = music;
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(music.getPath());
			// prepare is synchronous and blocks until the file is ready to start.
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IOException e) {
			return;
		}
		for (Listener l : new ArrayList<>(listeners)) l.onMusicChanged(music);
		notifyState(mediaPlayer.getDuration());
	}

	public void pause() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			notifyState(-1);
		}
	}

	public void toggle() {
		if (mediaPlayer.isPlaying()) {
			pause();
		} else if (currentMusic != null) {
			mediaPlayer.start();
			// Resume reports -1 just as pause does, and notifyState restarts the progress tick.
			notifyState(-1);
		}
	}

	private void notifyState(int duration) {
		for (Listener l : new ArrayList<>(listeners)) l.onMusicStateChanged(duration);
		// Removing a pending tick before running one keeps a single tick chain; otherwise each
		// play or resume would add another 500 ms chain.
		handler.removeCallbacks(this);
		run();
	}

	// The progress tick.
	@Override
	public void run() {
		// The chain stops by itself once the player pauses or stops, since no new post is made.
		if (!mediaPlayer.isPlaying()) return;
		for (Listener l : new ArrayList<>(listeners)) l.onProgressUpdate(mediaPlayer.getCurrentPosition());
		handler.postDelayed(this, 500);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (musicList.isEmpty()) return;
		// In order mode the next index is the current one plus one, wrapped by the modulo. With 3
		// songs, index 2 gives 3 % 3 = 0, back to the first, and a current song no longer in the
		// queue gives -1 + 1 = 0. Shuffle can pick any index, the same song included.
		int next = playMode.isShuffle() ? new Random().nextInt(musicList.size()) : musicList.indexOf(currentMusic) + 1;
		play(musicList.get(next % musicList.size()));
	}
}
