/*
 * Tests the shortcut picker and what shortcuts open. pin drives WidgetSelectActivity and reads the
 * shortcut from the last broadcast. open starts WelcomeActivity with the extras a shortcut carries
 * and follows it to the screen it forwards to.
 */
package com.prisario.music.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.widget.ListView;

import com.prisario.music.AppTest;
import com.prisario.music.model.manager.MusicSetManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ShortcutTest extends AppTest {
	WidgetSelectActivity widget;

	ListView shown() {
		// The shown list is the newest fragment's, which changes when a set is opened or Back is
		// tapped.
		return ((ListFragment) last(widget.getSupportFragmentManager())).getListView();
	}

	// Pins the item at this position; a song is picked in the set at setPosition.
	Intent pin(int setPosition, int position) {
		// Only ACTION_CREATE_SHORTCUT makes the activity pin; without it the result stays
		// canceled, as the test checks.
		widget = Robolectric.buildActivity(WidgetSelectActivity.class, new Intent(Intent.ACTION_CREATE_SHORTCUT)).setup().get();
		if (setPosition >= 0) {
			// A long press on a set opens its songs, whose list starts with a Back entry, so songs
			// sit at position 1 and on.
			shown().getOnItemLongClickListener().onItemLongClick(shown(), null, setPosition, 0);
			idle();
		}
		shown().performItemClick(null, position, 0);
		idle();
		// The newest broadcast is taken, so earlier pins in the same test don't count.
		return shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
	}

	@Test
	public void pinsSetOrSongOfOpenedSet() {
		Intent set = pin(-1, 1);
		assertEquals("Favourites", set.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertEquals("1", ((Intent) set.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getStringExtra("extra_data"));
		assertTrue(widget.isFinishing());
		// In All songs, position 2 is Morning Song, since Back is at 0 and Evening Song at 1.
		Intent song = pin(0, 2);
		assertEquals("Morning Song", song.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertEquals("music", ((Intent) song.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getStringExtra("extra_type"));
		widget = Robolectric.buildActivity(WidgetSelectActivity.class).setup().get();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(widget).getResultCode());
		shown().getOnItemLongClickListener().onItemLongClick(shown(), null, 0, 0);
		idle();
		assertEquals("[Back, Evening Song, Morning Song, Night Song]", items(shown()));
		shown().performItemClick(null, 0, 0);
		idle();
		// Back returns to the sets, listed here without a create entry.
		assertEquals("[All songs, Favourites]", items(shown()));
	}

	Activity open(String type, String data) throws Exception {
		return follow(Robolectric.buildActivity(WelcomeActivity.class,
				new Intent(app, WelcomeActivity.class).putExtra("extra_type", type).putExtra("extra_data", data)).setup().get());
	}

	@Test
	public void shortcutPlaysSongOrSetAndMissingOneOpensMain() throws Exception {
		String night = MusicSetManager.getInstance().getAllMusic().get(2).getPath();
		assertTrue(open("music", night) instanceof MusicPlayActivity);
		assertEquals(night, player().getCurrentMusic().getPath());
		// The first library song, Evening Song, goes into Favourites so that set 1 has something
		// to play.
		MusicSetManager.getInstance().addMusicToSet(MusicSetManager.getInstance().getAllMusic().get(0).getId(), 1);
		assertTrue(open("music_set", "1") instanceof MusicPlayActivity);
		assertEquals("Evening Song", player().getCurrentMusic().getTitle());
		// A set id with no row and a file that doesn't exist both land on the main screen.
		assertTrue(open("music_set", "42") instanceof MainActivity);
		assertTrue(open("music", "/gone.mp3") instanceof MainActivity);
	}
}
