/*
 * Tests the skin picker: a grid of three bundled skins plus the user's, with the chosen one marked
 * by a colored cell background. The choice is saved as "type&&path" under "background" in the
 * default preferences. Gallery images are added through the media store, and a custom skin is
 * removed by context menu.
 */
package com.prisario.music.activity;

import android.content.*;
import android.graphics.Bitmap;
import android.graphics.drawable.*;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.widget.*;

import com.prisario.music.AppTest;
import com.prisario.music.model.skin.SkinManager;

import org.junit.*;
import org.robolectric.fakes.RoboMenuItem;

import java.io.*;

import mp3music.player.withequalizer.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SkinTest extends AppTest {
	SkinActivity skins;
	GridView grid;

	@Before
	public void openSkins() throws Exception {
		click(main.findViewById(R.id.main_skin));
		skins = (SkinActivity) follow(main);
		grid = (GridView) skins.findViewById(R.id.grid_skin_view);
	}

	int mark(int position) {
		// The cell background is a ColorDrawable; a nonzero color marks the chosen skin and 0 the
		// others.
		return ((ColorDrawable) grid.getAdapter().getView(position, null, grid).getBackground()).getColor();
	}

	String saved() {
		return PreferenceManager.getDefaultSharedPreferences(app).getString("background", null);
	}

	@Test
	public void gridShowsBundledSkinsWithFirstMarked() {
		assertEquals(3, grid.getCount());
		assertNotEquals(0, mark(0));
		assertEquals(0, mark(1));
	}

	@Test
	public void tapAppliesSkinToAppScreens() {
		Drawable before = main.getWindow().getDecorView().getBackground();
		grid.performItemClick(null, 1, 0);
		assertEquals("0&&skin/res/bg_002.jpg", saved());
		assertNotEquals(0, mark(1));
		// The tap replaces the window background with a new drawable object.
		assertNotSame(before, main.getWindow().getDecorView().getBackground());
	}

	@Test
	public void galleryImageBecomesOwnSkin() throws Exception {
		skins.handleMoreClicked(null);
		assertEquals(Intent.ACTION_PICK, shadowOf(skins).getNextStartedActivityForResult().intent.getAction());
		File image = new File(app.getFilesDir(), "mine.png");
		try (OutputStream out = new FileOutputStream(image)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, image.getPath());
		// A media store row with the image's path lets getImagePath find the file.
		Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		// -1 is the value of Activity.RESULT_OK.
		skins.onActivityResult(0, -1, new Intent().setData(uri));
		assertEquals("1&&" + image.getPath(), saved());
		// This uri has no row, so no path is found, a toast is shown and nothing is added, leaving
		// one custom skin.
		skins.onActivityResult(0, -1, new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "99")));
		assertEquals("The image could not be read", toast());
		assertEquals(4, grid.getCount());
		assertEquals(1, SkinManager.loadCustomSkins(app).size());
	}

	@Test
	public void contextMenuDeletesOwnSkin() {
		skins.skinAdapter.addSkin("/sdcard/mine.png");
		// Item id 1 at position 3, the custom skin after the three bundled ones, removes it from
		// the grid and from preferences.
		skins.onContextItemSelected(new RoboMenuItem(1) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, 3, 0);
			}
		});
		assertEquals(3, grid.getCount());
		assertTrue(SkinManager.loadCustomSkins(app).isEmpty());
	}
}
