/*
 * Takes the selected page's item from the pager adapter's items and plays it on the fragment's
 * player; the equals check means selecting the page of the song already playing does not restart
 * it.
 */
package com.prisario.music.activity.fragment;

import android.support.v4.view.ViewPager;

import com.prisario.music.entity.Music;

/**
 * A page the user swipes to plays its song.
 */
final class MusicPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	private final MusicPlayFragment fragment;

	MusicPageChangeListener(MusicPlayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		Music music = (Music) fragment.pagerAdapter.items.get(position);
		if (!music.equals(fragment.getPlayer().getCurrentMusic())) fragment.getPlayer().play(music);
	}
}
