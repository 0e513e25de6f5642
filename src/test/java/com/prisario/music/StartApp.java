/*
 * Renders the first screen without a device. print walks the view tree depth first and prints the
 * text of every shown TextView. start draws the window's decor view into an ARGB bitmap and writes
 * it as PNG to target/start.png. Native graphics mode makes Robolectric draw real pixels.
 */
package com.prisario.music;

import android.graphics.*;
import android.view.*;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command: prints the texts of the first screen and saves it as target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
	static void print(View view) {
		// isShown skips views hidden themselves or under a hidden parent.
		if (view instanceof TextView && view.isShown()) System.out.println(((TextView) view).getText());
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}

	@Test
	public void start() throws Exception {
		View root = main.getWindow().getDecorView();
		System.out.println("Screen: " + main.getClass().getSimpleName());
		print(root);
		// createBitmap needs a laid-out root with nonzero width and height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
