/*
 * Tests of the play screen, driven through its views as a user would, on the queue that playAll()
 * starts before each test. Each test taps a button, popup item or dialog, lets queued work run
 * with idle() or moves the clock with idleFor(), then checks the player, the pager's pages, the
 * lyric views, stored settings or files on disk. Songs last MediaStoreStub.SONG_LENGTH ms, so a
 * clock step of that length ends one. The helpers more(), confirm(), firstBand() and current()
 * wrap the repeated steps of opening popups and dialogs and of reading the marked lyric line.
 */
package com.prisario.music.activity.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.*;
import android.widget.*;

import com.prisario.music.AppTest;
import com.prisario.music.entity.*;
import com.prisario.music.model.equalizer.EqualizerManager;
import com.prisario.music.model.lrc.LrcLoader;
import com.prisario.music.model.manager.MusicSetManager;
import com.prisario.music.util.Settings;

import org.junit.*;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.*;
import java.nio.*;
import java.nio.file.Files;
import java.util.List;

import media.MediaStoreStub;
import mp3music.player.withequalizer.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PlayTest extends AppTest {
	@Before
	public void playSet() throws Exception {
		// Runs before every test; the tests below expect it to leave three pages with Evening Song
		// current, as the first test checks.
		playAll();
	}

	// Taps an item of the "more" popup.
	void more(int item) {
		click(play.findViewById(R.id.music_play_more));
		// The latest popup window exists only after the more button has opened it, so the two
		// clicks must come in this order.
		click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(item));
	}

	/**
	 * Presses the positive button of the newest alert dialog, then idles so the work it posts runs
	 * before the test checks anything.
	 */
	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void setPlaysFromFirstSongThenSwipedPageAndNextAtEnd() {
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("Evening Song", ((TextView) play.findViewById(R.id.music_play_title)).getText().toString());
		pager.setCurrentItem(1);
		idle();
		assertEquals("Morning Song", player().getCurrentMusic().getTitle());
		// Moving the clock one full song length (180000 ms) ends Morning Song, so the player goes
		// on to the next song and the pager must follow it to page 2.
		idleFor(MediaStoreStub.SONG_LENGTH);
		assertEquals("Night Song", player().getCurrentMusic().getTitle());
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void pauseResumeAndShuffleKeepsCurrentSongOnItsPage() {
		Button pause = (Button) play.findViewById(R.id.play_pause);
		click(pause);
		assertFalse(player().isPlaying());
		assertEquals("Play", pause.getText().toString());
		click(pause);
		assertTrue(player().isPlaying());
		// The play mode button may reorder the adapter's items, but the current song must stay on
		// the current page, and the three items must be the player's songs.
		click(play.findViewById(R.id.play_mode));
		List items = page.pagerAdapter.items;
		assertEquals(player().getCurrentMusic(), items.get(pager.getCurrentItem()));
		assertEquals(3, items.size());
		assertTrue(items.containsAll(player().getMusicList()));
	}

	@Test
	public void addToFavouritesShowsMark() {
		assertEquals(View.GONE, play.findViewById(R.id.play_favourite).getVisibility());
		more(R.id.spinner_add_list);
		((ListView) last(page.getChildFragmentManager()).getView().findViewById(R.id.music_add_listview)).performItemClick(null, 0, 0);
		assertEquals(View.VISIBLE, play.findViewById(R.id.play_favourite).getVisibility());
	}

	@Test
	public void moreShowsSongInfoAndSharesFile() {
		more(R.id.spinner_music_info);
		View info = last(page.getChildFragmentManager()).getView();
		// 180000 ms, the SONG_LENGTH the stub stores, is 180 s and shows as 3:00; the 2048 bytes
		// addSong writes show as 2.0 KB.
		assertEquals("3:00", ((TextView) info.findViewById(R.id.tv_music_detail_duration)).getText().toString());
		assertEquals("2.0 KB", ((TextView) info.findViewById(R.id.tv_music_detail_size)).getText().toString());
		more(R.id.spinner_music_share);
		// The started activity's intent wraps the share intent in EXTRA_INTENT, as a chooser does,
		// and its EXTRA_STREAM must point at the current song's file.
		Intent share = shadowOf(play).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(player().getCurrentMusic().getPath(), ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
	}

	@Test
	public void deleteLeavesPlayingSetOrRemovesFile() {
		Music song = player().getCurrentMusic();
		// Set 1 then holds only this song, so deleting it while that set plays must empty the
		// pager but keep the file on disk.
		MusicSetManager.getInstance().addMusicToSet(song.getId(), 1);
		player().play(new MusicSet(1), song);
		more(R.id.spinner_music_delete);
		confirm();
		runService();
		assertEquals(0, pager.getAdapter().getCount());
		assertTrue(new File(song.getPath()).exists());
		more(R.id.spinner_music_info);
		click(last(page.getChildFragmentManager()).getView().findViewById(R.id.dialog_button_ok));
		confirm();
		// The second delete, made from the info dialog, removes the file itself and leaves two of
		// the three songs in the library.
		assertFalse(new File(song.getPath()).exists());
		assertEquals(2, MusicSetManager.getInstance().getAllMusic().size());
	}

	/**
	 * Opens the equalizer dialog on each call and takes its view's second child as the first
	 * band's bar, so a second call sees a bar built after the range change.
	 */
	SeekBar firstBand() {
		click(play.findViewById(R.id.music_play_equalizer));
		return (SeekBar) ((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(1);
	}

	@Test
	public void equalizerSetsBandLevel() {
		firstBand();
		Equalizer equalizer = EqualizerManager.getInstance().equalizer;
		// Robolectric's equalizer has no level range: it gets the usual -15..15 dB.
		equalizer.setParameter(Equalizer.PARAM_LEVEL_RANGE, ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putShort((short) -1500).putShort((short) 1500).array());
		SeekBar band = firstBand();
		// With the band at level 0, the bar shows level minus the lowest level: 0 - (-1500) =
		// 1500; progress 2000 then sets 2000 - 1500 = 500.
		assertEquals(1500, band.getProgress());
		band.setProgress(2000);
		assertEquals(500, equalizer.getBandLevel((short) 0));
	}

	// The lyric line shown as current on the page of the queue's song at this index.
	String current(int index) {
		Spanned text = (Spanned) ((TextView) page.lrcViews.get(((Music) page.pagerAdapter.items.get(index)).getId())).getText();
		// The first StyleSpan found marks the current line; with no span the method gives "", and
		// trim drops the line breaks around the line.
		StyleSpan[] bold = text.getSpans(0, text.length(), StyleSpan.class);
		return bold.length == 0 ? "" : text.subSequence(text.getSpanStart(bold[0]), text.getSpanEnd(bold[0])).toString().trim();
	}

	@Test
	public void pageShowsLineDueAtPlayingPosition() {
		pager.setCurrentItem(1);
		// Eleven seconds into Morning Song the due line is Second line; page 0's song is not
		// playing, so its view marks no line.
		idleFor(11000);
		assertEquals("Second line", current(1));
		assertEquals("", current(0));
	}

	@Test
	public void toggleHidesLyricsOfEveryPageAndIsKept() {
		click(play.findViewById(R.id.music_play_lrc_show));
		for (Object view : page.lrcViews.values()) assertEquals(View.GONE, ((View) view).getVisibility());
		assertEquals(View.GONE, play.findViewById(R.id.music_play_lrc_search).getVisibility());
		// A new Settings is read to prove the choice was stored, not only shown.
		assertFalse(new Settings(app).isLrcShown());
	}

	@Test
	public void searchListsMatchingFilesAndChosenOneIsShown() throws Exception {
		File found = new File(Environment.getExternalStorageDirectory(), "Lyrics/evening song.lrc");
		found.getParentFile().mkdirs();
		// Timed at 00:00.00, this line is due at once, so it is the marked line as soon as the
		// file is chosen.
		Files.write(found.toPath(), "[00:00.00]Found line".getBytes());
		click(play.findViewById(R.id.music_play_lrc_search));
		View dialog = last(page.getChildFragmentManager()).getView();
		EditText words = (EditText) dialog.findViewById(R.id.lrc_search_edit);
		assertEquals("Evening Song", words.getText().toString());
		words.setText("nothing");
		click(dialog.findViewById(R.id.lrc_search_button));
		assertEquals("No lyrics found", toast());
		// "evening" matches the lowercase file name evening song.lrc, where "nothing" matched no
		// file.
		words.setText("evening");
		click(dialog.findViewById(R.id.lrc_search_button));
		ListView list = (ListView) dialog.findViewById(R.id.lrc_search_list);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		assertEquals("Found line", current(0));
	}

	@Test
	public void parseKeepsTimedLinesOnly() throws Exception {
		// [ti:T] and the untimed "plain" are dropped; 00:01.5 gives 1500 ms, and a line with two
		// tags is kept at both times, 3000 ms and 1:05 = 65000 ms.
		assertEquals("{1500=A, 3000=B, 65000=B}",
				LrcLoader.parse(new BufferedReader(new StringReader("[ti:T]\n[00:01.5]A\n[00:03.00][01:05]B\nplain"))).toString());
	}
}
