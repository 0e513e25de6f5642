/*
 * Lists skins from two sources: file names under the asset folder skin/res (type 0), and image
 * paths the user picked (type 1). The picked paths are kept as one newline-joined string under
 * "custom" in the "skins" preferences. Adding and deleting read that string, change the list and
 * write it back whole, and getDrawable opens either kind as a Drawable.
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The bundled skins and the images the user added, whose paths are kept in preferences.
 */
public class SkinManager {
	public static ArrayList<SkinItem> loadSkins(Context context) {
		ArrayList<SkinItem> skins = new ArrayList<>();
		try {
			// Each path is "skin/res/" plus the asset name, the form getDrawable later opens
			// through the asset manager.
			for (String name : context.getAssets().list("skin/res")) skins.add(new SkinItem(0, "skin/res/" + name));
		} catch (IOException e) {
			// No bundled skins.
		}
		return skins;
	}

	public static ArrayList<SkinItem> loadCustomSkins(Context context) {
		ArrayList<SkinItem> skins = new ArrayList<>();
		for (String path : customPaths(context)) {
			// An unset preference splits into one empty string, and a save after it keeps that
			// empty entry at the front, so empty entries are skipped here.
			if (!path.isEmpty()) skins.add(new SkinItem(1, path));
		}
		return skins;
	}

	// The file path of a picked image, or null.
	public static String getImagePath(Context context, Uri uri) {
		Cursor c = uri == null ? null : context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		if (c == null) return null;
		// The first row's DATA column is the file path; an empty cursor gives null.
		String path = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return path;
	}

	// The skin's picture, or null when it can't be read.
	public static Drawable getDrawable(Context context, int type, String path) {
		try {
			// Type 0 is opened from assets and any other type as a file path; createFromPath
			// itself yields null when the file can't be decoded.
			return type == 0 ? Drawable.createFromStream(context.getAssets().open(path), null) : Drawable.createFromPath(path);
		} catch (IOException e) {
			return null;
		}
	}

	public SkinItem addSkin(Context context, String path) {
		ArrayList<String> paths = customPaths(context);
		paths.add(path);
		// commit writes synchronously, so a loadCustomSkins right after sees the new path.
		saveCustomPaths(context, paths);
		return new SkinItem(1, path);
	}

	public void deleteSkin(Context context, SkinItem skin) {
		ArrayList<String> paths = customPaths(context);
		// Only the first entry equal to the path is removed.
		paths.remove(skin.path);
		saveCustomPaths(context, paths);
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("skins", Context.MODE_PRIVATE);
	}

	private static ArrayList<String> customPaths(Context context) {
		return new ArrayList<>(Arrays.asList(preferences(context).getString("custom", "").split("\n")));
	}

	private static void saveCustomPaths(Context context, ArrayList<String> paths) {
		preferences(context).edit().putString("custom", String.join("\n", paths)).commit();
	}
}
