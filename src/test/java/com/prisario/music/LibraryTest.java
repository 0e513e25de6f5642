/*
 * Tests the playlist screen and the dialogs that add songs to lists, all driven through the UI.
 * Results are checked by the list's item strings, the latest toast and MusicSetManager. As the
 * assertions show, a new user list gets id 2 and the library lists Evening Song first.
 */
package com.prisario.music;

import android.support.v4.app.FragmentManager;
import android.widget.*;

import com.prisario.music.activity.fragment.PlaylistListFragment;
import com.prisario.music.dialog.*;
import com.prisario.music.entity.*;
import com.prisario.music.model.manager.MusicSetManager;

import org.junit.*;

import mp3music.player.withequalizer.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LibraryTest extends AppTest {
	PlaylistListFragment sets;
	ListView list;

	@Before
	public void showSets() {
		sets = (PlaylistListFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
		list = sets.getListView();
	}

	// Types a name in the name dialog that the manager shows and presses OK.
	static PlaylistNameDialog name(FragmentManager manager, String name) {
		// The dialog is taken as the last fragment of the given manager, so a name dialog must be
		// the newest fragment there.
		PlaylistNameDialog dialog = last(manager);
		((EditText) dialog.getView().findViewById(R.id.new_playlist_edittext)).setText(name);
		click(dialog.getView().findViewById(R.id.dialog_button_ok));
		// Returning the dialog lets the caller check isAdded: a dialog still added means the name
		// was refused.
		return dialog;
	}

	void longPress(int position) {
		// The long-click listener is called directly with the position, as a long press would,
		// without a row view.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
		idle();
	}

	@Test
	public void launcherOpensListOfSets() {
		assertEquals("[All songs, Favourites, Create playlist]", items(list));
	}

	@Test
	public void createListRefusesBlankAndTakenNames() {
		// Position 2 is "Create playlist" while only the two fixed sets exist; once "Road" is
		// added it moves to 3.
		list.performItemClick(null, 2, 0);
		idle();
		assertTrue(name(sets.getChildFragmentManager(), " ").isAdded());
		assertEquals("Please enter a name", toast());
		name(sets.getChildFragmentManager(), "Road");
		assertEquals("[All songs, Favourites, Road, Create playlist]", items(list));
		list.performItemClick(null, 3, 0);
		idle();
		assertTrue(name(sets.getChildFragmentManager(), "Road").isAdded());
		assertEquals("A list with this name already exists", toast());
	}

	@Test
	public void renameAndDeleteUserList() {
		MusicSetManager.getInstance().createSet("Road");
		// The set is made through the manager, not the screen, so the fragment is refreshed before
		// position 2 holds "Road".
		sets.updatePlaylist(2);
		longPress(2);
		click(last(sets.getChildFragmentManager()).getView().findViewById(R.id.playlist_opration_rename));
		name(sets.getChildFragmentManager(), "Trip");
		assertEquals("[All songs, Favourites, Trip, Create playlist]", items(list));
		longPress(2);
		click(last(sets.getChildFragmentManager()).getView().findViewById(R.id.playlist_opration_delete));
		assertEquals("[All songs, Favourites, Create playlist]", items(list));
	}

	@Test
	public void addTickedSongsToPlayingSet() throws Exception {
		// Favourites is queued while still empty, so the player's set is id 1 with no songs.
		player().play(new MusicSet(1), null);
		// The add button of the Favourites row switches the main screen into add mode.
		click(list.getAdapter().getView(1, null, list).findViewById(R.id.set_add));
		assertTrue(main.addMusicMode);
		((CheckBox) main.findViewById(R.id.main_info_checkbox)).setChecked(true);
		click(main.findViewById(R.id.main_info_save));
		// Waits up to about 2 s, idling between 20 ms pauses, until a service start has been
		// recorded.
		for (int i = 0; i < 100 && shadowOf(app).peekNextStartedService() == null; i++) {
			Thread.sleep(20);
			idle();
		}
		runService();
		// Reloading the queue from Favourites now finds all three ticked songs.
		assertEquals(3, player().getMusicList().size());
		click(main.findViewById(R.id.main_info_back));
		assertFalse(main.addMusicMode);
	}

	MusicAddDialog pick(Music music, int position) {
		MusicAddDialog dialog = MusicAddDialog.newInstance(music);
		dialog.show(main.getSupportFragmentManager(), null);
		idle();
		((ListView) dialog.getView().findViewById(R.id.music_add_listview)).performItemClick(null, position, 0);
		idle();
		return dialog;
	}

	@Test
	public void addSongToListOrNewList() {
		Music song = MusicSetManager.getInstance().getAllMusic().get(0);
		// Picking the same entry twice gives the duplicate toast, since the second insert is
		// ignored.
		pick(song, 0);
		assertEquals("Added", toast());
		pick(song, 0);
		assertEquals("Already in the list", toast());
		// Position 1 asks for a new list's name; "Mix" becomes set 2 holding only the picked song.
		name(pick(song, 1).getChildFragmentManager(), "Mix");
		assertEquals("[Evening Song]", MusicSetManager.getInstance().getMusicList(new MusicSet(2)).toString());
	}
}
