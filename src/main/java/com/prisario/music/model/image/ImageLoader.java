/*
 * Reads the picture embedded in an audio file through MediaMetadataRetriever and decodes it into a
 * Bitmap. loadImage puts that bitmap, or a fallback resource, into an ImageView. One shared
 * instance serves all callers; it holds no state, so calls need no order.
 */
package com.prisario.music.model.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

/**
 * Reads the picture embedded in a song's file.
 */
public class ImageLoader {
	private static final ImageLoader instance = new ImageLoader();

	public static ImageLoader getInstance() {
		return instance;
	}

	// The artwork at the path, or null when there is none.
	public Bitmap getBitmap(String artwork) {
		if (artwork == null) return null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(artwork);
			byte[] picture = retriever.getEmbeddedPicture();
			retriever.release();
			// decodeByteArray returns null for bytes it can't decode, and loadImage treats that
			// like missing artwork.
			return picture == null ? null : BitmapFactory.decodeByteArray(picture, 0, picture.length);
		} catch (Exception e) {
			return null;
		}
	}

	public void loadImage(ImageView imageView, String artwork, int defaultResId, boolean round) {
		Bitmap bitmap = getBitmap(artwork);
		if (bitmap == null) {
			imageView.setImageResource(defaultResId);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}
}
