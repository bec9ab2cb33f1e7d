/*
 * Registers the test theme with Robolectric's package manager in two places: as an installed
 * package and as the activity that resolves the theme intent. It then maps the package name to
 * Resources built from the APK at the themeApk system property. remove undoes both registrations,
 * so later lookups behave as they would for an uninstalled app.
 */
package com.beldalor.livewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Installs the test theme package (src/test/theme, packaged by aapt into target/theme.apk) as another
 * app: a package with an activity for the theme action, whose resources come from that APK.
 */
class ThemePackage {
	static final String NAME = "com.beldalor.theme.test";

	static void install() {
		ApplicationInfo application = new ApplicationInfo();
		application.packageName = NAME;
		PackageInfo info = new PackageInfo();
		info.packageName = NAME;
		info.applicationInfo = application;
		ResolveInfo resolve = new ResolveInfo();
		resolve.activityInfo = new ActivityInfo();
		resolve.activityInfo.packageName = NAME;
		resolve.activityInfo.name = NAME + ".Theme";
		resolve.activityInfo.applicationInfo = application;
		// Queries for this action with the default category return this activity.
		Intent intent = new Intent("mariux.rotating.THEMES");
		intent.addCategory(Intent.CATEGORY_DEFAULT);

		ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		packageManager.installPackage(info);
		packageManager.addResolveInfoForIntent(intent, resolve);
		AssetManager assets = new AssetManager();
		assets.addAssetPath(System.getProperty("themeApk"));
		// resources is a static map, so this entry outlives the test unless remove is called.
		ShadowPackageManager.resources.put(NAME, new Resources(assets, null, null));
	}

	static void remove() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(NAME);
		ShadowPackageManager.resources.remove(NAME);
	}
}
