/*
 * Starts with the set list in main_content, added only on a fresh start because after recreation
 * the fragment manager restores it. showFragment swaps other screens in on the back stack.
 * addMusicMode marks the add-songs screen: back then runs goBack, which pops that screen and
 * resets the title's search bar, add button and flipper. Title buttons open the player screen, the
 * sleep timer or skins.
 */
package com.prisario.music.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ViewFlipper;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.fragment.PlaylistListFragment;
import com.prisario.music.activity.fragment.SleepTimerFragment;

import mp3music.player.withequalizer.R;

/**
 * The list of music sets, with the way to the other screens in its title.
 */
public class MainActivity extends BaseActivity {
	/**
	 * While true, back goes through goBack instead of the default handling; goBack clears it.
	 */
	public boolean addMusicMode;
	public ViewFlipper titleFlipper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		titleFlipper = findViewById(R.id.main_title_flipper);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.main_content, new PlaylistListFragment()).commit();
		}
	}

	// Shows a screen in place of the list of sets; back returns to the list.
	public void showFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).addToBackStack(null).commit();
	}

	// Leaves the add-songs screen and restores the plain title.
	public void goBack() {
		getSupportFragmentManager().popBackStack();
		addMusicMode = false;
		findViewById(R.id.main_title_search_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.main_add_music).setVisibility(View.GONE);
		titleFlipper.setDisplayedChild(0);
	}

	@Override
	public void onBackPressed() {
		if (addMusicMode) {
			goBack();
		} else {
			super.onBackPressed();
		}
	}

	public void onTitleClick(View view) {
		switch (view.getId()) {
			case R.id.main_playing:
				// The player screen opens only when a song is loaded; otherwise the tap does
				// nothing.
				if (((MyApplication) getApplication()).controller.getPlayer().getCurrentMusic() != null) {
					startActivity(new Intent(this, MusicPlayActivity.class));
				}
				break;
			case R.id.main_sleep:
				showFragment(new SleepTimerFragment());
				break;
			case R.id.main_skin:
				startActivity(new Intent(this, SkinActivity.class));
				break;
		}
	}
}
