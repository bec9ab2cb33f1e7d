/*
 * Robolectric tests that drive the wallpaper's engine in the order the system would: create it,
 * report a surface and its size, then idle the main looper so the queued frames run. The tests
 * then check the renderer's public fields and the GL calls that FrameworkShadows recorded. Each
 * test writes settings to the same MXSETTINGS preferences the wallpaper uses, either before
 * startEngine or while the engine runs.
 */
package com.beldalor.livewallpaper;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FrameworkShadows.PreviewEngine.class, FrameworkShadows.Gl.class, FrameworkShadows.GlUtils.class})
public class DeepWallpaperTest {
	DeepWallpaper wallpaper;
	WallpaperService.Engine engine;
	SharedPreferences settings;

	@Before
	public void setUp() {
		// The shadows keep their counters in static fields, so the reset must come before the
		// service exists and before any frame is drawn.
		FrameworkShadows.reset();
		wallpaper = Robolectric.setupService(DeepWallpaper.class);
		settings = wallpaper.getSharedPreferences("MXSETTINGS", Context.MODE_PRIVATE);
	}

	private void startEngine() {
		engine = wallpaper.onCreateEngine();
		engine.onSurfaceCreated(null);
		engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, 1080, 1920);
	}

	private static void runFrames(long millis) {
		ShadowLooper.idleMainLooper(millis, MILLISECONDS);
	}

	@Test
	public void framesTurnEachCircleBySpeedAndWrapAtAFullTurn() {
		settings.edit().putString("speed3", "0").commit();
		startEngine();
		runFrames(300);

		int frames = FrameworkShadows.Gl.frames;
		assertEquals(11, frames);
		float[] speeds = {-1, -1, -2, 0, -2, 1, -1};
		for (int i = 0; i < speeds.length; i++) {
			// Each frame adds a circle's speed once, so after 11 frames circle 0 at speed -1 reads
			// -11 and circle 3 at speed 0 stays at 0. The products are whole numbers, so a
			// tolerance of 0 holds.
			assertEquals(frames * speeds[i], wallpaper.angle[i], 0);
		}
		// seven circles and the built-in theme's background, every frame
		assertEquals(8 * frames, FrameworkShadows.Gl.draws);

		// Both angles are set one frame short of a full turn: -358 + -2 and 359 + 1 reach ±360 and
		// wrap to 0, provided the 30 ms run draws exactly one frame.
		wallpaper.angle[2] = -358;
		wallpaper.angle[5] = 359;
		runFrames(30);
		assertEquals(0, wallpaper.angle[2], 0);
		assertEquals(0, wallpaper.angle[5], 0);
	}

	@Test
	public void settingsReachTheRunningEngine() {
		startEngine();
		runFrames(30);
		assertEquals(0.5f, FrameworkShadows.Gl.translateX, 0);
		// These settings change while the engine runs, and the asserts below come before any
		// further frame. The wallpaper must therefore apply them when they are committed, not when
		// it draws.
		settings.edit().putString("speed1", "3f").putString("speed0", "0f").putString("particlenumber", "3")
				.putString("basescale", "2.0f").putBoolean("background_scroll_active", false).commit();

		assertEquals(3f, wallpaper.rotvel[1], 0);
		// Circle 0 had already turned for one frame, so a speed of 0 is expected to reset its
		// angle as well as stop it.
		assertEquals(0, wallpaper.angle[0], 0);
		assertEquals(2.0f, wallpaper.scale[6], 0);
		FrameworkShadows.Gl.draws = 0;
		runFrames(30);
		// three circles and the background
		assertEquals(4, FrameworkShadows.Gl.draws);
		assertEquals(0, wallpaper.angle[0], 0);
		assertEquals(0, FrameworkShadows.Gl.translateX, 0);

		// Theme values 1 to 5 select these circle arrays and background colours in order.
		// assertSame demands the very same array object, not an equal copy.
		int[][] circles = {wallpaper.bitmaps_default, wallpaper.bitmaps_default_red, wallpaper.bitmaps_default_evil,
				wallpaper.bitmaps_default_green, wallpaper.bitmaps_default_pink};
		float[][] colours = {{0, 0, 0}, {255, 255, 255}, {0, 0, 0}, {0, 0, 0}, {255, 170, 244}};
		for (int theme = 1; theme <= 5; theme++) {
			settings.edit().putString("theme", "" + theme).commit();
			assertSame(circles[theme - 1], wallpaper.bitmaps);
			assertArrayEquals(colours[theme - 1], wallpaper.RGB, 0);
		}
	}

	@Test
	public void scrollingShiftsTheSceneAndThePreviewStaysCentred() {
		startEngine();
		// An xOffset of 0.75 with a step of 0.25 is expected to translate by -0.25. Once isPreview
		// answers true, the same offsets give 0.
		engine.onOffsetsChanged(0.75f, 0, 0.25f, 0, 0, 0);
		runFrames(30);
		assertEquals(-0.25f, FrameworkShadows.Gl.translateX, 1e-6f);

		FrameworkShadows.PreviewEngine.preview = true;
		engine.onOffsetsChanged(0.75f, 0, 0.25f, 0, 0, 0);
		runFrames(30);
		assertEquals(0, FrameworkShadows.Gl.translateX, 0);
	}

	@Test
	public void installedThemeIsAppliedAndAGoneOneFallsBack() {
		// The theme is "5", but isDefaultTheme 1 together with the package name makes the engine
		// load the installed package. The clear colour, sizes and texture widths checked below
		// therefore all come from that package.
		ThemePackage.install();
		settings.edit().putString("theme", "5").putString("actualThemePackage", ThemePackage.NAME)
				.putInt("isDefaultTheme", 1).commit();
		startEngine();

		assertSame(wallpaper.bitmaps_default, wallpaper.bitmaps);
		assertArrayEquals(new float[] {51 / 255f, 102 / 255f, 153 / 255f}, FrameworkShadows.Gl.clearColor, 1e-6f);
		assertEquals(1, wallpaper.use_background);
		assertEquals(1.5f, wallpaper.size_background_image, 0);
		assertArrayEquals(new float[] {0.05f, 0.1f, 0.15f, 0.2f, 0.25f, 0.3f, 0.35f}, wallpaper.scale_modifiers_circles, 0);
		// the theme's seven circles and its background are 32 pixels wide, the built-in ones 64
		assertEquals(Collections.nCopies(8, 32), FrameworkShadows.GlUtils.textureWidths);

		ThemePackage.remove();
		// The list is cleared so the check below counts only the textures uploaded by the
		// re-created surface.
		FrameworkShadows.GlUtils.textureWidths.clear();
		// Re-creating the surface after the package is gone makes the engine fall back to the
		// built-in theme 5. It also resets the package name and the flag to this app's own values.
		engine.onSurfaceCreated(null);
		assertEquals("com.beldalor.livewallpaper", wallpaper.actualThemePackage);
		assertEquals(0, wallpaper.isDefaultTheme);
		assertArrayEquals(new float[] {1, 170 / 255f, 244 / 255f}, FrameworkShadows.Gl.clearColor, 1e-6f);
		assertArrayEquals(new float[] {-0.9f, -0.7f, -0.5f, -0.3f, -0.1f, 0.1f, 0.3f}, wallpaper.scale_modifiers_circles, 0);
		assertEquals(Collections.nCopies(8, 64), FrameworkShadows.GlUtils.textureWidths);
	}

	@Test
	public void destroyStopsTheFrames() {
		startEngine();
		runFrames(30);
		engine.onDestroy();
		int frames = FrameworkShadows.Gl.frames;
		runFrames(300);
		assertEquals(frames, FrameworkShadows.Gl.frames);
	}
}
