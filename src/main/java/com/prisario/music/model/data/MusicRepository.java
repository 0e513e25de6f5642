/*
 * Queries the external audio table for id, title, artist, album, duration, size and path, sorted
 * by title, and maps each row to a Music. delete removes the file first and then the row.
 */
package com.prisario.music.model.data;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Audio.Media;

import com.prisario.music.entity.Music;

import java.io.File;
import java.util.ArrayList;

/**
 * The device's songs, as Android's media store lists them.
 */
public class MusicRepository {
	private final Context context;

	public MusicRepository(Context context) { this.context = context; }

	public ArrayList<Music> getAllMusic() {
		ArrayList<Music> list = new ArrayList<>();
		Cursor c = context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, new String[]{Media._ID, Media.TITLE,
				Media.ARTIST, Media.ALBUM, Media.DURATION, Media.SIZE, Media.DATA}, null, null, Media.TITLE);
		// A null cursor gives an empty list rather than an exception.
		if (c == null) return list;
		while (c.moveToNext()) {
			// Column indices follow the projection order above; changing one means changing the
			// other.
			list.add(new Music(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getInt(4), c.getLong(5), c.getString(6)));
		}
		c.close();
		return list;
	}

	// Removes the song's file and its media-store row.
	public void delete(Music music) {
		new File(music.getPath()).delete();
		context.getContentResolver().delete(ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, music.getId()), null, null);
	}
}
