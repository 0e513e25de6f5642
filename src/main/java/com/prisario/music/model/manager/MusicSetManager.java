/*
 * Stores music sets in an SQLite database with two tables: music_set holds ids and names, and
 * set_music records which song id belongs to which set. A set's songs are found by taking the
 * whole library from the MusicRepository and keeping those whose ids the set holds. This keeps
 * library order and drops ids no longer in the library. The set with id 0 is the whole library and
 * exists only in memory; getInstance returns the last manager built, null before any.
 */
package com.prisario.music.model.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicRepository;

import java.util.ArrayList;
import java.util.HashSet;

import mp3music.player.withequalizer.R;

/**
 * The music sets, kept in SQLite: Favourites (id 1) and the user's lists, each a set of song ids
 * of the library.
 */
public class MusicSetManager extends SQLiteOpenHelper {
	private static MusicSetManager instance;
	private final Context context;
	private final MusicRepository repository;

	public MusicSetManager(Context context, MusicRepository repository) {
		super(context, "music_set.db", null, 1);
		this.context = context;
		this.repository = repository;
		// The static instance is replaced on every construction, and callers of getInstance rely
		// on a manager having been created first.
		instance = this;
	}

	public static MusicSetManager getInstance() {
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE music_set(id INTEGER PRIMARY KEY, name TEXT)");
		db.execSQL("CREATE TABLE set_music(set_id INTEGER, music_id INTEGER, PRIMARY KEY(set_id, music_id))");
		// Favourites is seeded with id 1 and a localised name. Rows inserted later without an id
		// get the next rowid, so user lists start at 2, which getMusicSets relies on to tell them
		// apart.
		db.execSQL("INSERT INTO music_set VALUES(1, ?)", new Object[]{context.getString(R.string.favourites)});
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public ArrayList<Music> getAllMusic() {
		return repository.getAllMusic();
	}

	public ArrayList<Music> getMusicList(MusicSet set) {
		ArrayList<Music> list = getAllMusic();
		// Id 0 returns the library as is, without touching the database.
		if (set.getId() == 0) return list;
		HashSet<Integer> ids = new HashSet<>();
		// getKey is what gets bound as the set id here and in the other statements.
		Cursor c = getReadableDatabase().rawQuery("SELECT music_id FROM set_music WHERE set_id = ?", new String[]{set.getKey()});
		while (c.moveToNext()) ids.add(c.getInt(0));
		c.close();
		// Filtering the library list in place keeps the repository's order for the set's songs.
		list.removeIf(music -> !ids.contains(music.getId()));
		return list;
	}

	// withFavourites false gives the user's lists alone.
	public ArrayList<MusicSet> getMusicSets(boolean withFavourites) {
		ArrayList<MusicSet> sets = new ArrayList<>();
		Cursor c = getReadableDatabase().rawQuery("SELECT id, name FROM music_set WHERE id >= ? ORDER BY id",
				new String[]{withFavourites ? "1" : "2"});
		while (c.moveToNext()) sets.add(new MusicSet(c.getInt(0), c.getString(1)));
		c.close();
		return sets;
	}

	// The whole library first, then Favourites and the user's lists.
	public ArrayList<MusicSet> getAllSets() {
		ArrayList<MusicSet> sets = getMusicSets(true);
		// The library entry is put at position 0 with id 0, so positions here are one more than in
		// getMusicSets(true).
		sets.add(0, new MusicSet(0, context.getString(R.string.all_music)));
		return sets;
	}

	public MusicSet getMusicSet(String key) {
		for (MusicSet set : getAllSets()) {
			// Matches by getKey across the library entry, Favourites and user lists; null when
			// none matches.
			if (set.getKey().equals(key)) return set;
		}
		return null;
	}

	// False when the song is in the set already.
	public boolean addMusicToSet(int musicId, int setId) {
		ContentValues values = new ContentValues();
		values.put("set_id", setId);
		values.put("music_id", musicId);
		// The primary key on (set_id, music_id) turns a repeat into a conflict; CONFLICT_IGNORE
		// then makes insertWithOnConflict return -1, which is read here as false.
		return getWritableDatabase().insertWithOnConflict("set_music", null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1;
	}

	public boolean addSetToSet(MusicSet set, MusicSet target) {
		boolean added = false;
		for (Music music : getMusicList(set)) {
			// The |= keeps going after a failed add, so every song is tried; the result is true
			// when at least one was new.
			added |= addMusicToSet(music.getId(), target.getId());
		}
		return added;
	}

	public void removeMusicFromSet(Music music, MusicSet set) {
		getWritableDatabase().delete("set_music", "set_id = ? AND music_id = ?", new String[]{set.getKey(), String.valueOf(music.getId())});
	}

	public MusicSet createSet(String name) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		// insert gives back the new rowid, or -1 on failure, which becomes the set's id; the name
		// is stored as given.
		return new MusicSet((int) getWritableDatabase().insert("music_set", null, values), name);
	}

	public void updateSet(MusicSet set) {
		ContentValues values = new ContentValues();
		values.put("name", set.getName());
		getWritableDatabase().update("music_set", values, "id = ?", new String[]{set.getKey()});
	}

	public void deleteSet(MusicSet set) {
		getWritableDatabase().delete("music_set", "id = ?", new String[]{set.getKey()});
		// The set's rows in set_music are removed too, so no songs stay linked to the deleted id.
		getWritableDatabase().delete("set_music", "set_id = ?", new String[]{set.getKey()});
	}
}
