/*
 * Loads files from the app's assets: it decodes one into a Bitmap, wraps that bitmap as a plain or
 * nine-patch Drawable, or checks whether a name can be opened. getDrawableFromAssest builds on
 * getBitmapFromAssest, and all three report failure as null or false instead of throwing
 * IOException.
 */
package cn.jiguang.share.android.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;

public class ResourcesManager {

	/**
	 * Loads a bitmap from Assets.
	 */
	public static Bitmap getBitmapFromAssest(Context context, String fileName) {
		AssetManager assetManager = context.getAssets();
		if(assetManager == null){
			Logger.e("$", "$");
			return null;
		}
		InputStream inputStream = null;
		Bitmap bitmap = null;
		try {
			// open throws IOException for a missing name; it is caught and bitmap stays null.
			inputStream = assetManager.open(fileName);
			if (inputStream != null) {
				// decodeStream returns null when the data is not a decodable image, so a null
				// result covers both missing and unreadable assets.
				bitmap = BitmapFactory.decodeStream(inputStream);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				inputStream = null;
			}
		}
		return bitmap;
	}

	/**
	 * Assets drawable, optionally as a nine-patch
	 */
	public static Drawable getDrawableFromAssest(Context context, String fileName, boolean isNinePatch) {
		Drawable drawable = null;
		Bitmap bitmap = getBitmapFromAssest(context, fileName);
		if(bitmap ==null){
			return null;
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		if (isNinePatch) {
			Configuration conf = context.getResources().getConfiguration();
			// The nine-patch drawable gets its own Resources built from the same assets, display
			// metrics and configuration, and its patch chunk is read from the decoded bitmap.
			Resources res = new Resources(context.getAssets(),
					dm, conf);
			drawable = new NinePatchDrawable(res, bitmap,
					bitmap.getNinePatchChunk(), new Rect(0, 0, 0, 0), null);
		} else {
			// Tagging the bitmap with the screen's density lets BitmapDrawable draw it at its
			// pixel size without density scaling.
			bitmap.setDensity(dm.densityDpi);
			drawable = new BitmapDrawable(context.getResources(), bitmap);
		}

		return drawable;
	}

	/**
	 * Checks whether a file exists in Assets.
	 */
	public static boolean isFileExisted(Context context, String assetFileName) {
		if(context == null ||  TextUtils.isEmpty(assetFileName)){
			return false;
		}
		AssetManager assetManager = context.getAssets();
		if(assetManager == null){
			return false;
		}
		boolean isExisted = false;
		InputStream open = null;
		try {
			// Opening the asset is the existence test; the stream is closed in finally without
			// being read.
			open = assetManager.open(assetFileName);
			isExisted = true;
			Logger.d("$", "$"+assetFileName+"$");
		} catch (IOException e) {
			Logger.d("$", "$"+assetFileName+"$");
			isExisted = false;
		} finally {
			try {
				if (open != null) {
					open.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				open = null;
			}
		}
		return isExisted;
	}
}
