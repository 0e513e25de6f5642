/*
 * Base for the Robolectric tests. Before each test it puts three songs into a stubbed media store,
 * only the first with lyrics, and starts the launcher activity named in the manifest, following it
 * to the screen it opens. The helpers act on the UI and then run the main looper until idle, since
 * posted work only runs when the looper is idled. follow and runService do the system's part,
 * building the next started activity or service from the intent the app recorded.
 */
package com.prisario.music;

import android.app.*;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.*;

import com.prisario.music.activity.*;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.fragment.MusicPlayFragment;
import com.prisario.music.service.*;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.*;
import java.util.concurrent.TimeUnit;

import media.MediaStoreStub;
import mp3music.player.withequalizer.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * Three sample songs in the media store, then the app from the manifest's launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected Application app;
	protected MainActivity main;
	protected MusicPlayActivity play;
	protected MusicPlayFragment page;
	protected ViewPager pager;

	@Before
	public void launch() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The stub is installed before songs are added and before the app reads the library.
		MediaStoreStub.install();
		MediaStoreStub.addSong(app, "Morning Song", "Anna", "[ti:Morning]\n[00:00.00]First line\n[00:10.50]Second line\n[00:20.00]Third line\n");
		MediaStoreStub.addSong(app, "Evening Song", "Ben", null);
		MediaStoreStub.addSong(app, "Night Song", "Cleo", null);
		// The launcher is looked up through the package manager, so the test starts whatever
		// activity the manifest marks as the entry point.
		String launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName();
		main = (MainActivity) follow(Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class)).setup().get());
	}

	// Taps "All songs" in the main screen and opens the now-playing screen.
	protected void playAll() throws Exception {
		((ListView) main.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
		play = (MusicPlayActivity) follow(main);
		page = (MusicPlayFragment) play.getSupportFragmentManager().findFragmentById(R.id.play_fragment);
		pager = (ViewPager) play.findViewById(R.id.music_play_pager);
	}

	// The screen that the activity opened, or the activity itself.
	public static Activity follow(Activity activity) throws Exception {
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Idling first lets work the activity posted finish before the next screen is built.
		idle();
		return next == null ? activity
				: Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
	}

	public static void idle() {
		ShadowLooper.idleMainLooper();
	}

	public static void idleFor(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	public static void click(View view) {
		view.performClick();
		idle();
	}

	public static <T extends Fragment> T last(FragmentManager manager) {
		List<Fragment> fragments = manager.getFragments();
		// The cast is unchecked: the caller's target type decides what the last fragment must be,
		// and a wrong one fails with ClassCastException at the assignment.
		return (T) fragments.get(fragments.size() - 1);
	}

	public static String items(ListView list) {
		List<Object> items = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) items.add(list.getItemAtPosition(i));
		// Each item's toString is used, so assertions compare strings such as "[All songs,
		// Favourites]".
		return items.toString();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public MusicPlayer player() {
		return ((MyApplication) app).controller.getPlayer();
	}

	// Runs the service on the operation the app last sent it, as the system would.
	public void runService() {
		// getNextStartedService takes the recorded intent off the queue, and onStartCommand then
		// runs with start id 1.
		Robolectric.buildService(MusicPlayService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
	}
}
