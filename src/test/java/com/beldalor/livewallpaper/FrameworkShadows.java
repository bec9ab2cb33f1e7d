/*
 * Each shadow replaces one framework method with a body that only updates a static field, and the
 * tests read that field after idling the looper. The fields are package-visible statics shared by
 * every engine in the process, which is why reset must run first in each test.
 */
package com.beldalor.livewallpaper;

import android.graphics.Bitmap;
import android.opengl.GLES10;
import android.opengl.GLUtils;
import android.service.wallpaper.WallpaperService;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test-side shadows. PreviewEngine answers Engine.isPreview(), which needs the framework's attach that
 * cannot run under Robolectric. Gl and GlUtils record what the renderer hands to OpenGL, whose calls
 * otherwise do nothing here.
 */
public class FrameworkShadows {

	/** Custom shadows keep their static state from test to test: each test starts with this. */
	static void reset() {
		PreviewEngine.preview = false;
		Gl.frames = 0;
		Gl.draws = 0;
		Gl.clearColor = null;
		Gl.translateX = 0;
		GlUtils.textureWidths.clear();
	}

	@Implements(WallpaperService.Engine.class)
	public static class PreviewEngine {
		static boolean preview;

		@Implementation
		protected boolean isPreview() {
			return preview;
		}
	}

	@Implements(GLES10.class)
	public static class Gl {
		static int frames;
		static int draws;
		static float[] clearColor;
		static float translateX;

		@Implementation
		protected static void glClear(int mask) {
			// Each glClear counts as one frame, so the frame counts in the tests assume the
			// renderer clears exactly once per frame.
			frames++;
		}

		@Implementation
		protected static void glClearColor(float red, float green, float blue, float alpha) {
			// Alpha is dropped, and each call replaces the array, so only the last colour set is
			// kept.
			clearColor = new float[] {red, green, blue};
		}

		@Implementation
		protected static void glDrawArrays(int mode, int first, int count) {
			draws++;
		}

		@Implementation
		protected static void glTranslatef(float x, float y, float z) {
			// Only the last x is kept, so if a frame translates more than once, its final
			// translation is the one recorded.
			translateX = x;
		}
	}

	@Implements(GLUtils.class)
	public static class GlUtils {
		static List<Integer> textureWidths = new ArrayList<>();

		@Implementation
		protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
			// Widths are appended in upload order, one per texImage2D call.
			textureWidths.add(bitmap.getWidth());
		}
	}
}
