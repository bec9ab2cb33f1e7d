/*
 * A single test that runs the wallpaper and the settings screen end to end and prints what they
 * produce instead of asserting. The engine gets the same create, size and idle sequence the system
 * would give it, and is destroyed before the activity opens. The preference tree is then walked
 * recursively, indented two spaces per level.
 */
package com.beldalor.livewallpaper;

import android.graphics.PixelFormat;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.service.wallpaper.WallpaperService;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: plays Android's part as the host (mvn -q test -Dtest=WallpaperHost). It runs the wallpaper
 * on a 1080x1920 surface for about a second and prints each circle's angle, then opens the settings
 * screen and prints its preferences' titles.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperHost {

	@Test
	public void run() {
		DeepWallpaper wallpaper = Robolectric.setupService(DeepWallpaper.class);
		WallpaperService.Engine engine = wallpaper.onCreateEngine();
		engine.onSurfaceCreated(null);
		engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, 1080, 1920);
		// Idling the main looper for one second runs every frame posted within that span.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		for (int i = 0; i < wallpaper.angle.length; i++) {
			System.out.println("circle " + i + ": angle " + wallpaper.angle[i]);
		}
		engine.onDestroy();

		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		print(settings.getPreferenceScreen(), "");
	}

	private static void print(PreferenceGroup group, String indent) {
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			Preference preference = group.getPreference(i);
			System.out.println(indent + preference.getTitle());
			if (preference instanceof PreferenceGroup) {
				// Categories are groups, so their children print indented under the category's
				// title.
				print((PreferenceGroup) preference, indent + "  ");
			}
		}
	}
}
