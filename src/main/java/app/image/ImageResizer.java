package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.Set;

public abstract class ImageResizer extends ImageLoader {
	public ImageResizer(int requestWidth, int requestHeight) {
		this.requestWidth = requestWidth;
		this.requestHeight = requestHeight;
	}

	/**
	 * Picks a pooled bitmap large enough for the decode described by options and sets it as
	 * inBitmap. inBitmap needs a mutable result, hence inMutable. Cleared, immutable or recycled
	 * entries are dropped on the way.
	 */
	public static void reuseBitmap(BitmapFactory.Options options, ImageCache cache) {
		options.inMutable = true;

		Bitmap bitmap = null;
		if (cache != null) {
			Set<SoftReference<Bitmap>> recycledBitmaps = cache.recycledBitmaps;
			if (recycledBitmaps != null && !recycledBitmaps.isEmpty()) {
				synchronized (cache.recycledBitmaps) {
					final Iterator<SoftReference<Bitmap>> iterator = cache.recycledBitmaps.iterator();
					while (iterator.hasNext()) {
						Bitmap item = iterator.next().get();
						if (item != null && item.isMutable() && !item.isRecycled()) {
							// Check to see it the item can be used for inBitmap
							boolean candidate = false;
							if (!item.isRecycled()) {
								final int width = options.outWidth * options.outHeight;
								final Bitmap.Config config = item.getConfig();

								// Check for pixel size
								int byteCount;
								if (config == Bitmap.Config.ARGB_8888) {
									byteCount = 4;
								} else if (config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444) {
									byteCount = 2;
								} else if (config == Bitmap.Config.ALPHA_8) {
									byteCount = 1;
								} else {
									byteCount = 1;
								}
								// The bytes needed are the sampled pixels times the candidate's
								// bytes per pixel. For example, 500×375 into an ARGB_8888
								// candidate needs 750000 bytes.
								candidate = (width * byteCount) <= item.getAllocationByteCount();
							}
							if (candidate) {
								// Remove from reusable set so it can't be used again
								iterator.remove();
								bitmap = item;
								break;
							}
						} else {
							// Remove from the set immediately
							iterator.remove();
						}
					}
				}
			}

			if (bitmap != null) {
				options.inBitmap = bitmap;
			}
		}
	}

	public Bitmap decodeSampledBitmap(String file, int reqWidth, int reqHeight, ImageCache cache) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		try {
			// Raw height and width of image
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file, options);
			int height = options.outHeight;
			int width = options.outWidth;
			int inSampleSize = 1;

			// Example: a 2000×1500 image requested at 500×400 has halves of 1000×750. Both exceed
			// the request, so the sample size becomes 2. Then 375 is not above 400, so the loop
			// stops and the image decodes at 1000×750.
			if (height > reqHeight || width > reqWidth) {
				final int halfHeight = height / 2;
				final int halfWidth = width / 2;

				// Calculate the largest inSampleSize value that is a power of 2 and keeps both
				// height and width larger than the requested height and width.
				while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
					inSampleSize *= 2;
				}
			}

			// adjust width and height
			options.outHeight = options.outHeight / inSampleSize;
			options.outWidth = options.outWidth / inSampleSize;

			options.inSampleSize = inSampleSize;
			options.inJustDecodeBounds = false;
			// RGB_565 uses 2 bytes per pixel, half of ARGB_8888.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inDither = true;
			options.inPreferQualityOverSpeed = true;
			// This must run after outWidth and outHeight hold the sampled size, because
			// reuseBitmap sizes candidates from them.
			reuseBitmap(options, cache);

			bitmap = BitmapFactory.decodeFile(file, options);
			if (bitmap == null && options.inBitmap != null) {
				// the reused bitmap did not fit: give it back and decode without it
				final Bitmap inBitmap = options.inBitmap;
				// The pooled bitmap is returned through this object's own cache field, which can
				// differ from the cache argument.
				if (this.cache != null) {
					this.cache.recycleBitmap(inBitmap);
				}
				options.inBitmap = null;
				bitmap = BitmapFactory.decodeFile(file, options);
			}
		} catch (OutOfMemoryError e) {
			// Out of memory yields null, which decodeBitmap treats as a bad file and deletes.
			Log.e("ImageResizer", "Out of memory !!!", e);
		}
		return bitmap;
	}

	public void recycleBitmap(Bitmap bitmap) {
		if (cache != null) {
			cache.recycleBitmap(bitmap);
		}
	}
}
