/*
 * Formats durations and file sizes as short text.
 */
package com.prisario.music.util;

import java.util.Locale;

public class FormatUtil {
	// Milliseconds as "m:ss".
	public static String formatDuration(int ms) {
		int s = ms / 1000;
		// 125000 ms gives s = 125 and "2:05"; minutes don't roll into hours, so an hour shows as
		// "60:00".
		return String.format(Locale.US, "%d:%02d", s / 60, s % 60);
	}

	// Bytes as B, KB, MB or GB.
	public static String formatSize(long size) {
		if (size < 1024) return size + " B";
		// The unit is the floor of log base 1024: 1536 gives about 1.06, so unit 1 and "1.5 KB".
		int unit = (int) (Math.log(size) / Math.log(1024));
		return String.format(Locale.US, "%.1f %sB", size / Math.pow(1024, unit), "KMGT".charAt(unit - 1));
	}
}
