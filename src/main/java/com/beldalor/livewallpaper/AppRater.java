/*
 * Counts launches in the private "apprater" preferences and, once the count reaches the threshold,
 * shows the prompt on that launch and on every launch after it. The dialog's Rate and No thanks
 * buttons set the "dontshowagain" flag, and the early return in app_launched then skips both the
 * counting and the prompt.
 */
package com.beldalor.livewallpaper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the user to rate the wallpaper once it has been launched a few times. Launches are counted in
 * the "apprater" preferences; "Rate" and "No thanks" stop the prompt for good, "Later" lets a later
 * launch ask again.
 */
public class AppRater {

	static final int LAUNCHES_UNTIL_PROMPT = 5;

	public static void app_launched(Context context) {
		final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}
		// The stored default is 0, so the first call counts 1; with LAUNCHES_UNTIL_PROMPT at 5,
		// calls 1 to 4 stay silent and every call from the fifth on prompts.
		int launchCount = prefs.getInt("launch_count", 0) + 1;
		prefs.edit().putInt("launch_count", launchCount).commit();
		if (launchCount >= LAUNCHES_UNTIL_PROMPT) {
			showRateDialog(context, prefs);
		}
	}

	static void showRateDialog(final Context context, final SharedPreferences prefs) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Rate this wallpaper");
		builder.setMessage("If you enjoy this wallpaper, please take a moment to rate it. Thanks for your support!");
		builder.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				prefs.edit().putBoolean("dontshowagain", true).commit();
				// The flag is committed before the store page opens, so the prompt stops even if
				// starting that activity fails.
				context.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + context.getPackageName())));
			}
		});
		// A null listener only closes the dialog and writes nothing, so the next launch, already
		// past the threshold, prompts again.
		builder.setNeutralButton("Later", null);
		builder.setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				prefs.edit().putBoolean("dontshowagain", true).commit();
			}
		});
		builder.show();
	}
}
