/*
 * Immutable value for one media-store song, built by MusicRepository from a cursor row and passed
 * between screens as a serializable argument. Identity is the media-store id alone.
 */
package com.prisario.music.entity;

import java.io.Serializable;

/**
 * A song of the device's media store.
 */
public class Music implements Serializable {
	/**
	 * The store's _ID; MusicRepository.delete builds the row's URI from it.
	 */
	private final int id;
	private final String title, artist, album, path;
	/**
	 * Duration in milliseconds and size in bytes, as the media store reports them.
	 */
	private final int duration;
	private final long size;

	public Music(int id, String title, String artist, String album, int duration, long size, String path) {
		this.id = id;
		this.title = title;
		this.artist = artist;
		this.album = album;
		this.duration = duration;
		this.size = size;
		this.path = path;
	}

	public int getId() { return id; }
	public String getTitle() { return title; }
	public String getArtist() { return artist; }
	public String getAlbum() { return album; }
	public int getDuration() { return duration; }
	public long getSize() { return size; }
	public String getPath() { return path; }

	// The picture embedded in the song's file; ImageLoader reads it.
	public String getArtwork() { return path; }

	// Queues are read anew from the store, so the same song may come as another instance.
	@Override
	public boolean equals(Object o) {
		return o instanceof Music && ((Music) o).id == id;
	}

	@Override
	public String toString() { return title; }
}
