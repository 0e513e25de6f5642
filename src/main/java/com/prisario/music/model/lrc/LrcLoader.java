/*
 * Finds the .lrc file next to a song, parses its timed lines into a map from start time in
 * milliseconds to text, and hands the map to an LrcView. load builds the path with lrcFile and
 * reads it through parse. When the file can't be opened or read it passes an empty map, so the
 * view always gets one.
 */
package com.prisario.music.model.lrc;

import com.prisario.music.entity.Music;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a song's lyrics from the .lrc file beside it.
 */
public class LrcLoader {
	private static final Pattern TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:\\.(\\d+))?]");

	public static File lrcFile(Music music) {
		String path = music.getPath();
		int dot = path.lastIndexOf('.');
		// The extension is cut only when the last dot comes after the last slash: "/m/song.mp3"
		// gives "/m/song.lrc", while "/m/v1.2/song" keeps the whole path and becomes
		// "/m/v1.2/song.lrc".
		return new File((dot > path.lastIndexOf('/') ? path.substring(0, dot) : path) + ".lrc");
	}

	public static void load(Music music, LrcView lrcView) {
		TreeMap<Integer, String> lines = new TreeMap<>();
		try (BufferedReader reader = new BufferedReader(new FileReader(lrcFile(music)))) {
			lines = parse(reader);
		} catch (IOException e) {
			// No lyrics for this song.
		}
		lrcView.setLrc(lines);
	}

	// Start time in ms to text; a line may carry several time tags, a line without one is left out.
	public static TreeMap<Integer, String> parse(BufferedReader reader) throws IOException {
		TreeMap<Integer, String> lines = new TreeMap<>();
		for (String line; (line = reader.readLine()) != null; ) {
			Matcher m = TAG.matcher(line);
			ArrayList<Integer> times = new ArrayList<>();
			int end = 0;
			// Only tags at the very start of a line, one right after another, count. A tag after
			// text ends the loop, so "text [00:01]" yields no time and is dropped, and a header
			// such as "[ti:Morning]" never matches.
			while (m.find() && m.start() == end) {
				// The fraction is read as milliseconds from its first three digits, padded with
				// zeros: "5" and "50" both become 500, "123" stays 123; so "[00:10.50]" gives
				// (0*60+10)*1000+500 = 10500.
				String fraction = m.group(3) == null ? "0" : (m.group(3) + "00").substring(0, 3);
				times.add((Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2))) * 1000 + Integer.parseInt(fraction));
				end = m.end();
			}
			// The text is what follows the last tag; when two lines share a time, the later one
			// replaces the earlier in the map.
			for (int time : times) lines.put(time, line.substring(end).trim());
		}
		return lines;
	}
}
