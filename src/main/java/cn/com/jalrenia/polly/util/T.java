package cn.com.jalrenia.polly.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.com.jalrenia.polly.R;
import cn.com.jalrenia.polly.dialog.AdDialog;

import java.io.IOException;
import java.io.InputStream;

/**
 * Small shared helpers: asset images, string preferences, the distribution channel, store links and
 * number parsing.
 */
public class T {

	/**
	 * Reads an image from the app's assets; the *.dll names are ordinary image files.
	 */
	public static Drawable getImageFromAssets(Context context, String name) {
		// A missing or unreadable asset gives null, not an exception.
		try (InputStream in = context.getAssets().open(name)) {
			return Drawable.createFromStream(in, name);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Each setting lives in its own MODE_PRIVATE preferences file, named by file; a missing key
	 * gives defValue.
	 */
	public static String getSP(Context context, String file, String key, String defValue) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defValue);
	}

	public static void putSP(Context context, String file, String key, String value) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}

	/**
	 * Whether the manifest's UMENG_CHANNEL meta-data names this channel.
	 */
	public static boolean isChannel(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Missing meta-data or no UMENG_CHANNEL entry gives false.
			return info.metaData != null && name.equals(info.metaData.getString("UMENG_CHANNEL"));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Opens the store page of a package; without a store app a toast says so.
	 */
	public static void installApp(Context context, String packageName) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
			// Needed when context is not an Activity, e.g. the application context; starting an
			// activity from there requires a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, R.string.dialog_msg_installmarket, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The promotion dialog, unless ads are off or the user asked not to see it again.
	 */
	public static void initOtherApp(Context context) {
		// Each flag is on unless stored as exactly "false"; a missing key reads as "true".
		if ("false".equals(getSP(context, "AD", "ad", "true"))
				|| "false".equals(getSP(context, "AD_DIALOG_SHOW", "ad_dialog_show", "true"))) {
			return;
		}
		// The handler is bound to the main looper whatever thread calls this.
		new AdDialog(context, R.style.dialog, new Handler(Looper.getMainLooper())).show();
	}

	/**
	 * Surrounding spaces are ignored; null, empty, non-numeric or out-of-int-range text gives
	 * defValue.
	 */
	public static int intValue(String value, int defValue) {
		try {
			return Integer.parseInt(value.trim());
		} catch (RuntimeException e) {
			return defValue;
		}
	}

	/**
	 * True for null, empty and whitespace-only text.
	 */
	public static boolean isBlank(String value) {
		return value == null || value.trim().isEmpty();
	}
}
