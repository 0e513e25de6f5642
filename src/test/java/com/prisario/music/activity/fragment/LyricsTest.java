package com.prisario.music.activity.fragment;

import android.os.Environment;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.AppTest;
import com.prisario.music.model.lrc.LrcLoader;
import com.prisario.music.util.Settings;

import org.junit.Before;
import org.junit.Test;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;

import mp3music.player.withequalizer.R;

import static org.junit.Assert.*;

public class LyricsTest extends AppTest {
	@Before
	public void playSet() throws Exception {
		playAll();
	}

	// The lyric line shown as current on the page of the queue's song at this index.
	String current(int index) {
		Spanned text = (Spanned) ((TextView) page.lrcViews.get(((com.prisario.music.entity.Music) page.pagerAdapter.items.get(index)).getId())).getText();
		StyleSpan[] bold = text.getSpans(0, text.length(), StyleSpan.class);
		return bold.length == 0 ? "" : text.subSequence(text.getSpanStart(bold[0]), text.getSpanEnd(bold[0])).toString().trim();
	}

	@Test
	public void pageShowsLineDueAtPlayingPosition() {
		pager.setCurrentItem(1);
		idleFor(11000);
		assertEquals("Second line", current(1));
		assertEquals("", current(0));
	}

	@Test
	public void toggleHidesLyricsOfEveryPageAndIsKept() {
		click(play.findViewById(R.id.music_play_lrc_show));
		for (Object view : page.lrcViews.values()) assertEquals(View.GONE, ((View) view).getVisibility());
		assertEquals(View.GONE, play.findViewById(R.id.music_play_lrc_search).getVisibility());
		assertFalse(new Settings(app).isLrcShown());
	}

	@Test
	public void searchListsMatchingFilesAndChosenOneIsShown() throws Exception {
		File found = new File(Environment.getExternalStorageDirectory(), "Lyrics/evening song.lrc");
		found.getParentFile().mkdirs();
		Files.write(found.toPath(), "[00:00.00]Found line".getBytes());
		click(play.findViewById(R.id.music_play_lrc_search));
		View dialog = last(page.getChildFragmentManager()).getView();
		EditText words = (EditText) dialog.findViewById(R.id.lrc_search_edit);
		assertEquals("Evening Song", words.getText().toString());
		words.setText("nothing");
		click(dialog.findViewById(R.id.lrc_search_button));
		assertEquals("No lyrics found", toast());
		words.setText("evening");
		click(dialog.findViewById(R.id.lrc_search_button));
		ListView list = (ListView) dialog.findViewById(R.id.lrc_search_list);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		assertEquals("Found line", current(0));
	}

	@Test
	public void parseKeepsTimedLinesOnly() throws Exception {
		assertEquals("{1500=A, 3000=B, 65000=B}",
				LrcLoader.parse(new BufferedReader(new StringReader("[ti:T]\n[00:01.5]A\n[00:03.00][01:05]B\nplain"))).toString());
	}
}
