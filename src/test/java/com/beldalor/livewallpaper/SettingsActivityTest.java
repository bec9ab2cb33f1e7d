/*
 * Robolectric tests covering the settings activity. They check that its preferences end up in
 * MXSETTINGS where a new wallpaper engine reads them, that the theme picker and the store link act
 * on their clicks, and that the rating prompt counts each opening of the screen. Every open() runs
 * the whole activity lifecycle and counts as one launch for the prompt, so the number of open()
 * calls in a test matters.
 */
package com.beldalor.livewallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	private static SettingsActivity open() {
		return Robolectric.setupActivity(SettingsActivity.class);
	}

	@Test
	public void settingsScreenWritesWhatTheWallpaperReads() {
		SettingsActivity activity = open();
		PreferenceCategory appearance = (PreferenceCategory) activity.findPreference("category_appearance");
		int count = appearance.getPreferenceCount();
		// The theme picker and the store link are expected to be the category's last two entries.
		assertEquals("Theme", appearance.getPreference(count - 2).getTitle());
		assertEquals("Get More Themes!", appearance.getPreference(count - 1).getTitle());

		((ListPreference) activity.findPreference("particlenumber")).setValue("3");
		((ListPreference) activity.findPreference("speed6")).setValue("3f");
		((CheckBoxPreference) activity.findPreference("background_scroll_active")).setChecked(false);
		assertEquals("3", activity.getSharedPreferences("MXSETTINGS", Context.MODE_PRIVATE).getString("particlenumber", null));

		// The service is created only after the values are set, so this checks what onCreateEngine
		// reads at start.
		DeepWallpaper wallpaper = Robolectric.setupService(DeepWallpaper.class);
		wallpaper.onCreateEngine();
		assertEquals(3, wallpaper.displayedparticlenumber);
		assertEquals(3f, wallpaper.rotvel[6], 0);
		assertFalse(wallpaper.background_scroll_active);
	}

	@Test
	public void themePickerListsBuiltInsThenPackagesAndSavesThePick() {
		ThemePackage.install();
		SettingsActivity activity = open();
		// Calls the activity's shared click listener directly with the theme preference, just as a
		// tap would.
		activity.onPreferenceClick.onPreferenceClick(activity.customTheme);
		ShadowAlertDialog picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertArrayEquals(new CharSequence[] {"Tech Default", "Black and White Tech", "Metal Tech", "Hell Red Tech",
				"Pink Blossom", "Test Theme"}, picker.getItems());
		SharedPreferences settings = activity.getSharedPreferences("MXSETTINGS", Context.MODE_PRIVATE);

		// Index 2 is the third built-in theme, so "theme" becomes "3", isDefaultTheme becomes 0,
		// and the package is this app's own.
		picker.clickOnItem(2);
		assertEquals("3", settings.getString("theme", null));
		assertEquals(0, settings.getInt("isDefaultTheme", -1));
		assertEquals("com.beldalor.livewallpaper", settings.getString("actualThemePackage", null));
		assertEquals("Theme Selected: Metal Tech", ShadowToast.getTextOfLatestToast());

		// Picking a package sets isDefaultTheme to 1 and stores the package name, but leaves the
		// earlier theme number "3" unchanged.
		picker.clickOnItem(5);
		assertEquals(ThemePackage.NAME, settings.getString("actualThemePackage", null));
		assertEquals(1, settings.getInt("isDefaultTheme", -1));
		assertEquals("3", settings.getString("theme", null));
		assertEquals("Theme Selected: Test Theme", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void getMoreThemesOpensTheMarketSearch() {
		SettingsActivity activity = open();
		activity.onPreferenceClick.onPreferenceClick(activity.getTheme);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://search?q=com.beldalor.theme.", intent.getDataString());
	}

	/** Opens the settings screen and answers the rating prompt it shows, or returns false when it shows none. */
	private static boolean launchAndAnswer(int button) {
		SettingsActivity activity = open();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		// The latest dialog persists across launches, so a dialog that was already answered, and
		// is therefore no longer showing, means no prompt this time.
		if (prompt == null || !prompt.isShowing()) {
			return false;
		}
		prompt.getButton(button).performClick();
		// Runs the work the click posted before the test checks for a started activity.
		ShadowLooper.idleMainLooper();
		Intent market = shadowOf(activity).getNextStartedActivity();
		if (button == DialogInterface.BUTTON_POSITIVE) {
			assertEquals("market://details?id=com.beldalor.livewallpaper", market.getDataString());
		} else {
			assertNull(market);
		}
		return true;
	}

	@Test
	public void ratingPromptAtTheSetLaunchLaterAsksAgainNoThanksStops() {
		// Launches 1 to 4 show no prompt. The fifth prompts and Later keeps the prompt alive, the
		// sixth prompts again and No thanks stops it, and the seventh shows nothing.
		for (int i = 1; i < AppRater.LAUNCHES_UNTIL_PROMPT; i++) {
			assertFalse(launchAndAnswer(DialogInterface.BUTTON_NEUTRAL));
		}
		assertTrue(launchAndAnswer(DialogInterface.BUTTON_NEUTRAL));
		assertTrue(launchAndAnswer(DialogInterface.BUTTON_NEGATIVE));
		assertFalse(launchAndAnswer(DialogInterface.BUTTON_NEUTRAL));
	}

	@Test
	public void ratingPromptRateOpensTheMarketAndStops() {
		for (int i = 1; i < AppRater.LAUNCHES_UNTIL_PROMPT; i++) {
			launchAndAnswer(DialogInterface.BUTTON_NEUTRAL);
		}
		assertTrue(launchAndAnswer(DialogInterface.BUTTON_POSITIVE));
		assertFalse(launchAndAnswer(DialogInterface.BUTTON_NEUTRAL));
	}
}
