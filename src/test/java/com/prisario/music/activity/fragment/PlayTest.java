package com.prisario.music.activity.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisario.music.AppTest;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicSetManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;

import media.MediaStoreStub;
import mp3music.player.withequalizer.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PlayTest extends AppTest {
	@Before
	public void playSet() throws Exception {
		playAll();
	}

	// Taps an item of the "more" popup.
	void more(int item) {
		click(play.findViewById(R.id.music_play_more));
		click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(item));
	}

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
		assertEquals("3:00", ((TextView) info.findViewById(R.id.tv_music_detail_duration)).getText().toString());
		assertEquals("2.0 KB", ((TextView) info.findViewById(R.id.tv_music_detail_size)).getText().toString());
		more(R.id.spinner_music_share);
		Intent share = shadowOf(play).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(player().getCurrentMusic().getPath(), ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
	}

	@Test
	public void deleteLeavesPlayingSetOrRemovesFile() {
		Music song = player().getCurrentMusic();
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
		assertFalse(new File(song.getPath()).exists());
		assertEquals(2, MusicSetManager.getInstance().getAllMusic().size());
	}

	SeekBar firstBand() {
		click(play.findViewById(R.id.music_play_equalizer));
		return (SeekBar) ((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(1);
	}

	@Test
	public void equalizerKeepsBandLevelSet() {
		SeekBar band = firstBand();
		band.setProgress(band.getMax());
		band = firstBand();
		assertEquals(band.getMax(), band.getProgress());
	}
}
