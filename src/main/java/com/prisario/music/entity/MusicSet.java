/*
 * Identifies a set by id alone: equals and getKey use only the id, while the name is for display
 * and may change. getArtwork reads the set's list from MusicSetManager on each call.
 */
package com.prisario.music.entity;

import com.prisario.music.model.manager.MusicSetManager;

import java.io.Serializable;
import java.util.List;

/**
 * A group of songs: 0 is the whole library, 1 Favourites, higher ids the user's lists.
 */
public class MusicSet implements Serializable {
	private final int id;
	private String name;

	/**
	 * Without a name toString gives null; this form suits lookups by id, such as new MusicSet(1)
	 * for Favourites.
	 */
	public MusicSet(int id) { this.id = id; }

	public MusicSet(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() { return id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }

	// What a launcher shortcut keeps; MusicSetManager.getMusicSet resolves it.
	public String getKey() { return String.valueOf(id); }

	// The artwork of the set's first song, or null.
	public String getArtwork() {
		List list = MusicSetManager.getInstance().getMusicList(this);
		return list.isEmpty() ? null : ((Music) list.get(0)).getArtwork();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof MusicSet && ((MusicSet) o).id == id;
	}

	@Override
	public String toString() { return name; }
}
