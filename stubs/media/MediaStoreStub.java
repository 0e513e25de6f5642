/*
 * Keeps rows in an in-memory SQLite database and picks the table from the URI's second path
 * segment.
 */
package media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Audio.Media;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for Android's media store (authority "media"), which Robolectric does not serve: it keeps
 * the audio and image rows inserted as the media scanner would, and answers queries and deletes.
 */
public class MediaStoreStub extends ContentProvider {
	public static final int SONG_LENGTH = 180000;
	private SQLiteDatabase db;

	// Robolectric's MediaPlayer, which plays no sound, then takes any file as a song of SONG_LENGTH ms.
	public static void install() {
		Robolectric.setupContentProvider(MediaStoreStub.class, "media");
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SONG_LENGTH, 0));
	}

	// Writes a song's file, its lyrics beside it when given, and its row.
	public static File addSong(Context context, String title, String artist, String lrc) throws IOException {
		File file = new File(Environment.getExternalStorageDirectory(), "Music/" + title + ".mp3");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), new byte[2048]);
		if (lrc != null) Files.write(new File(file.getParent(), title + ".lrc").toPath(), lrc.getBytes(StandardCharsets.UTF_8));
		ContentValues values = new ContentValues();
		values.put(Media.TITLE, title);
		values.put(Media.ARTIST, artist);
		values.put(Media.ALBUM, "Samples");
		values.put(Media.DURATION, SONG_LENGTH);
		values.put(Media.SIZE, file.length());
		values.put(Media.DATA, file.getPath());
		context.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
		return file;
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE audio(_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, album TEXT, duration INTEGER, _size INTEGER, _data TEXT)");
		db.execSQL("CREATE TABLE images(_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT)");
		return true;
	}

	private static String table(Uri uri) {
		return uri.getPathSegments().get(1);
	}

	// content://media/external/TABLE/media[/ID]
	private static String[] id(Uri uri) {
		return uri.getPathSegments().size() > 3 ? new String[]{uri.getLastPathSegment()} : null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		String[] id = id(uri);
		return db.query(table(uri), projection, id == null ? selection : "_id = ?", id == null ? args : id, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		String[] id = id(uri);
		return db.delete(table(uri), id == null ? selection : "_id = ?", id == null ? args : id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		// Changes no row and returns 0, unlike the platform media store, which updates the
		// matching rows.
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		// Gives null, where the platform media store returns a MIME type for its URIs.
		return null;
	}
}
