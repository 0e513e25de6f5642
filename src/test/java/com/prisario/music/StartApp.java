package com.prisario.music;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import media.MediaStoreStub;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * The start command: sample songs in the media store, then the app from its launcher activity,
 * following each screen it opens. Prints the first screen's texts and saves it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	static final String LRC = "[ti:Sample]\n[00:00.00]First line\n[00:10.50]Second line\n[00:20.00]Third line\n";

	public static Activity launch() throws Exception {
		MediaStoreStub.install();
		Context context = RuntimeEnvironment.getApplication();
		MediaStoreStub.addSong(context, "Morning Song", "Anna", LRC);
		MediaStoreStub.addSong(context, "Evening Song", "Ben", null);
		MediaStoreStub.addSong(context, "Night Song", "Cleo", null);
		return follow(Robolectric.buildActivity(Class.forName(context.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName()).asSubclass(Activity.class)).setup().get());
	}

	// The screen that an activity opened, or the activity itself.
	public static Activity follow(Activity activity) throws Exception {
		Intent next = shadowOf(activity).getNextStartedActivity();
		idleMainLooper();
		if (next == null) return activity;
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
	}

	static void print(View view) {
		if (view instanceof TextView && view.isShown()) System.out.println(((TextView) view).getText());
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}

	@Test
	public void start() throws Exception {
		Activity activity = launch();
		idleMainLooper();
		View root = activity.getWindow().getDecorView();
		System.out.println("Screen: " + activity.getClass().getSimpleName());
		print(root);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
