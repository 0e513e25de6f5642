/*
 * Takes the song from its arguments and prefills the search with its title. The button walks the
 * whole external storage tree, keeping files whose lowercase name ends in .lrc and contains every
 * typed word. Choosing one copies it to the path LrcLoader.lrcFile gives for the song, dismisses,
 * and calls the parent fragment's onMusicStateChanged; the parent must be a BaseFragment2.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.BaseFragment2;
import com.prisario.music.entity.Music;
import com.prisario.music.model.lrc.LrcLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import mp3music.player.withequalizer.R;

/**
 * Finds .lrc files on the storage by the words typed; the one chosen becomes the song's lyrics.
 */
public final class LrcSearchDialog extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Music music;
	private EditText edit;
	private ListView list;
	/**
	 * Filled by search, read by list position in onItemClick, cleared before each search.
	 */
	private final ArrayList<File> found = new ArrayList<>();

	public static LrcSearchDialog newInstance(Music music) {
		LrcSearchDialog dialog = new LrcSearchDialog();
		Bundle bundle = new Bundle();
		bundle.putSerializable("music", music);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		music = (Music) getArguments().getSerializable("music");
		View view = inflater.inflate(R.layout.dialog_lrc_search, null);
		edit = view.findViewById(R.id.lrc_search_edit);
		edit.setText(music.getTitle());
		view.findViewById(R.id.lrc_search_button).setOnClickListener(this);
		list = view.findViewById(R.id.lrc_search_list);
		list.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		found.clear();
		// Lowercased and split on whitespace, so "Night  Rain" gives night and rain; an empty box
		// gives one empty word, which every name contains, so all .lrc files match.
		search(Environment.getExternalStorageDirectory(), edit.getText().toString().trim().toLowerCase().split("\\s+"));
		if (found.isEmpty()) showToast(R.string.lrc_not_found);
		list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, found));
	}

	private void search(File dir, String[] words) {
		File[] files = dir.listFiles();
		// listFiles gives null for an unreadable folder; it is skipped.
		if (files == null) return;
		for (File file : files) {
			String name = file.getName().toLowerCase();
			boolean match = name.endsWith(".lrc");
			// match starts from the .lrc test and is ANDed with each word, so one missing word
			// rules the file out.
			for (String word : words) match &= name.contains(word);
			if (file.isDirectory()) {
				search(file, words);
			} else if (match) {
				found.add(file);
			}
		}
	}

	// Copies the chosen file beside the song and has its page read it again.
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		File target = LrcLoader.lrcFile(music);
		// Skips copying a file onto itself, which would empty it: FileOutputStream truncates the
		// target before anything is read.
		if (!found.get(position).equals(target)) {
			try (InputStream in = new FileInputStream(found.get(position)); OutputStream out = new FileOutputStream(target)) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
			} catch (IOException e) {
				showToast(R.string.lrc_not_found);
				return;
			}
		}
		dismiss();
		((BaseFragment2) getParentFragment()).onMusicStateChanged(music.getDuration());
	}
}
