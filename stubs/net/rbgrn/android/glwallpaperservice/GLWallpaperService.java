/*
 * Imitates the library's GL engine; unlike the library, whose setRenderer starts a GL thread,
 * setRenderer here only stores the renderer.
 */
package net.rbgrn.android.glwallpaperservice;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * Stand-in for the GLWallpaperService library, which no registry serves: written from DeepWallpaper's
 * calls alone. It has no EGL and no GL thread; it hands the engine's surface callbacks to the renderer
 * and draws a frame on each requestRender, on the engine's own thread, while the surface is there.
 * The renderer gets null for GL10 and EGLConfig, as its drawing goes through static GLES10 calls.
 */
public abstract class GLWallpaperService extends WallpaperService {

	public interface Renderer extends GLSurfaceView.Renderer {
	}

	public class GLEngine extends Engine {
		public static final int RENDERMODE_WHEN_DIRTY = 0;

		private Renderer renderer;
		private boolean hasSurface;

		public void setRenderer(Renderer renderer) {
			this.renderer = renderer;
		}

		public void setRenderMode(int renderMode) {
			// Only RENDERMODE_WHEN_DIRTY is used: frames are drawn on request alone.
		}

		public void requestRender() {
			if (hasSurface) {
				renderer.onDrawFrame(null);
			}
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			renderer.onSurfaceCreated(null, null);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			renderer.onSurfaceChanged(null, width, height);
			hasSurface = true;
			requestRender();
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			hasSurface = false;
			super.onSurfaceDestroyed(holder);
		}
	}
}
