/*
 * Renders lyrics as plain text in a TextView. setLrc keeps the given time-sorted map, which is
 * held as passed, and shows the start. Each updateTime call finds the due line with floorKey and
 * rebuilds a window of up to four lines around it, bolding the due line.
 */
package com.prisario.music.model.lrc;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Map;
import java.util.TreeMap;

/**
 * Shows the lyric line due at the playing time in bold, with the lines around it.
 */
public class LrcView extends TextView {
	private TreeMap<Integer, String> lines = new TreeMap<>();

	public LrcView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLrc(TreeMap<Integer, String> lines) {
		this.lines = lines;
		updateTime(0);
	}

	public void updateTime(int time) {
		Integer now = lines.floorKey(time);
		Integer from = now == null ? null : lines.lowerKey(now);
		SpannableStringBuilder text = new SpannableStringBuilder();
		int count = 0;
		// The line before, the one due and two after it.
		for (Map.Entry<Integer, String> line : lines.tailMap(from == null ? Integer.MIN_VALUE : from).entrySet()) {
			if (count++ == 4) break;
			int start = text.length();
			text.append(line.getValue()).append('\n');
			if (line.getKey().equals(now)) text.setSpan(new StyleSpan(Typeface.BOLD), start, text.length(), 0);
		}
		setText(text);
	}
}
