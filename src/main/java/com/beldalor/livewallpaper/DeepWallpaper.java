/*
 * Runs an OpenGL ES 1.0 live wallpaper that draws a stack of circle images centred on screen, each
 * spinning at its own speed, over an optional background image. The engine copies user settings
 * from the MXSETTINGS preferences into fields of the outer service. The renderer reads those same
 * fields every frame, so the two share state through DeepWallpaper rather than passing values.
 * Textures, the clear colour and theme values are loaded once per GL surface in onSurfaceCreated.
 * After that, a handler asks for a new frame 30 ms after each frame starts, and the launcher's
 * horizontal offset shifts every layer sideways.
 */
package com.beldalor.livewallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.opengl.GLES10;
import android.opengl.GLUtils;
import android.os.Handler;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import net.rbgrn.android.glwallpaperservice.GLWallpaperService;

public class DeepWallpaper extends GLWallpaperService {
	
	/**
	 * Number of circle layers that get a texture, angle and scale; the arrays are sized from it
	 * and every layer loop runs to it, so bitmap lists and the theme's scale array need at least
	 * this many entries.
	 */
	int particlenumber        = 7;
	/**
	 * How many layers are actually drawn, taken from the particlenumber setting; layers at or
	 * above this index still rotate but skip glDrawArrays.
	 */
	int displayedparticlenumber = 7;
	float[] scale_modifiers_circles = new float[particlenumber];
	int use_background;
	float size_background_image;
	boolean background_scroll_active=true;
	/**
	 * Clear colour as 0 to 255 components, divided by 255 when applied; the engine constructor's
	 * preference load always overwrites these starting values.
	 */
	float[] RGB = {11,16,22};
	/**
	 * Current rotation of each layer in degrees, advanced by rotvel on every frame.
	 */
	float[] angle = new float[particlenumber];
	/**
	 * Degrees added per frame, from the speedN settings; a negative value turns the other way.
	 */
	float[] rotvel = new float[particlenumber];
	float[] scale = new float[particlenumber];
	
	/**
	 * Drawable ids indexed by layer; reassigned to one of the theme sets below when preferences
	 * load, but decoded only when the GL surface is created.
	 */
	int[] background = {R.drawable.background};
	int[] bitmaps = 
		{R.drawable.circle0,R.drawable.circle1,R.drawable.circle2,R.drawable.circle3,R.drawable.circle4,R.drawable.circle5,R.drawable.circle6};
	
	int[] bitmaps_default = 
		{R.drawable.circle0,R.drawable.circle1,R.drawable.circle2,R.drawable.circle3,R.drawable.circle4,R.drawable.circle5,R.drawable.circle6};
	int[] bitmaps_default_evil = 
		{R.drawable.evil_circle0,R.drawable.evil_circle1,R.drawable.evil_circle2,R.drawable.evil_circle3,R.drawable.evil_circle4,R.drawable.evil_circle5,R.drawable.evil_circle6};
	int[] bitmaps_default_red = 
		{R.drawable.red_circle0,R.drawable.red_circle1,R.drawable.red_circle2,R.drawable.red_circle3,R.drawable.red_circle4,R.drawable.red_circle5,R.drawable.red_circle6};
	int[] bitmaps_default_green = 
		{R.drawable.green_circle0,R.drawable.green_circle1,R.drawable.green_circle2,R.drawable.green_circle3,R.drawable.green_circle4,R.drawable.green_circle5,R.drawable.green_circle6};
	int[] bitmaps_default_pink = 
		{R.drawable.pink_circle0,R.drawable.pink_circle1,R.drawable.pink_circle2,R.drawable.pink_circle3,R.drawable.pink_circle4,R.drawable.pink_circle5,R.drawable.pink_circle6};
	
	@Override
    public Engine onCreateEngine() { 

	        return new DeepEngine(this);

		
	}
	
	/**
	 * Launcher page offset from 0 to 1, or 0.5 in preview; onDrawFrame turns it into a sideways
	 * shift of 0.5 - xOffset.
	 */
	float xOffset;
	String actualThemePackage;
	/**
	 * When 1, the default bitmaps are forced and the clear colour comes from the theme package's
	 * RGB_R/G/B strings instead of RGB.
	 */
	int isDefaultTheme;
	
	/**
	 * Display size in pixels; it picks the landscape background scale and the smaller circle scale
	 * on displays over 1000 px.
	 */
	int ScreenHeight;
	int ScreenWidth;
	
	
	
	/**
	 * Owns the renderer and copies preference changes into the outer fields that the renderer
	 * reads each frame.
	 */
	class DeepEngine extends GLEngine implements SharedPreferences.OnSharedPreferenceChangeListener {
        DeepRenderer              renderer;
    	
		private SharedPreferences mPrefs;
        public DeepEngine(GLWallpaperService glws){
        	super();

	        renderer = new DeepRenderer(glws, this);
	        setRenderer(renderer);
	        // Frames are drawn only on request; the renderer's draw_run loop supplies those
	        // requests.
	        setRenderMode(RENDERMODE_WHEN_DIRTY);
	        
	        
	        mPrefs = getSharedPreferences("MXSETTINGS", Context.MODE_PRIVATE);
	        mPrefs.registerOnSharedPreferenceChangeListener(this);
	        // The listener only fires on later changes, so a call with a null key loads the
	        // current settings now, before the first surface is created.
	        onSharedPreferenceChanged(mPrefs, null);
        }

		@Override
		public void onDestroy() 
		{
			super.onDestroy();
			mPrefs.unregisterOnSharedPreferenceChangeListener(this);
			// Cancels the pending draw_run so the handler does not call requestRender after the
			// engine is gone.
			renderer.draw_handler.removeCallbacks(renderer.draw_run);
			
			if (renderer != null)
			{
				renderer.release();
			}
			
			renderer = null;
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
									 float xOffsetStep, float yOffsetStep,
				 					 int xPixelOffset, int yPixelOffset) {
			// Preview has no pages to scroll, so 0.5 makes the 0.5 - xOffset shift zero and
			// centres the layers.
			if(isPreview())
			{	
				
				DeepWallpaper.this.xOffset=0.5f;
			}else
			{	
				DeepWallpaper.this.xOffset=xOffset;
			}

		}

		@Override
		public void onSharedPreferenceChanged(
				SharedPreferences sharedPreferences, String key) {
	        // Stored as a string; a value that is not an integer makes parseInt throw
	        // NumberFormatException.
	        displayedparticlenumber = Integer.parseInt(sharedPreferences.getString("particlenumber", "7"));
			
			isDefaultTheme=sharedPreferences.getInt("isDefaultTheme", 0);
			actualThemePackage=sharedPreferences.getString("actualThemePackage", "com.beldalor.livewallpaper");
			
			// Themes 1 to 5 each pick a bitmap set, and any other value keeps the previous set; a
			// default-theme flag of 1 then overrides the choice.
			int theme = Integer.parseInt(sharedPreferences.getString("theme", "1"));
			
			if (theme==1) {bitmaps = bitmaps_default;}
			if (theme==2) {bitmaps = bitmaps_default_red;}
			if (theme==3) {bitmaps = bitmaps_default_evil;}
			if (theme==4) {bitmaps = bitmaps_default_green;}
			if (theme==5) {bitmaps = bitmaps_default_pink;}
			if (isDefaultTheme==1) {bitmaps = bitmaps_default;}
			
			// Red and pink get light clear colours; for theme 5, 255/170/244 become about 1.0,
			// 0.67 and 0.96. Bitmaps and RGB are read only in onSurfaceCreated, so a theme change
			// appears once the surface is rebuilt.
			if (theme==1) {
				RGB[0] = 0;
				RGB[1] = 0;
				RGB[2] = 0;			
			}else if (theme==2) {
				RGB[0] = 255;
				RGB[1] = 255;
				RGB[2] = 255;
			}else if (theme==3 || theme==4) {
				RGB[0] = 0;
				RGB[1] = 0;
				RGB[2] = 0;	
			}else if (theme==5) {
				RGB[0] = 255;
				RGB[1] = 170;
				RGB[2] = 244;	
			}else {
				RGB[0] = 0;
				RGB[1] = 0;
				RGB[2] = 0;	
			}
			
			
			
			// Defaults such as "-1f" parse because Float.parseFloat accepts a trailing f suffix.
			for (int i=0;i<particlenumber;i++)
			{
				if (i==0){rotvel[0] = Float.parseFloat(sharedPreferences.getString("speed0", "-1f"));}
				if (i==1){rotvel[1] = Float.parseFloat(sharedPreferences.getString("speed1", "-1f"));}	
				if (i==2){rotvel[2] = Float.parseFloat(sharedPreferences.getString("speed2", "-2f"));}
				if (i==3){rotvel[3] = Float.parseFloat(sharedPreferences.getString("speed3", "1f"));}
				if (i==4){rotvel[4] = Float.parseFloat(sharedPreferences.getString("speed4", "-2f"));}
				if (i==5){rotvel[5] = Float.parseFloat(sharedPreferences.getString("speed5", "1f"));}
				if (i==6){rotvel[6] = Float.parseFloat(sharedPreferences.getString("speed6", "-1f"));}
				if (i==7){rotvel[7] = Float.parseFloat(sharedPreferences.getString("speed7", "1f"));}
				
				// A layer whose speed is set to 0 goes back to its unrotated position instead of
				// staying frozen at the angle it had reached.
				if (rotvel[i] == 0) {angle[i] = 0;}
			}
			
			for (int i=0;i<particlenumber;i++)
			{
				// Every layer gets the same base scale; the per-layer differences come from
				// scale_modifiers_circles, which is added at draw time.
				float basescale = Float.parseFloat(sharedPreferences.getString("basescale", "1.6f"));
				
				if(i==0){scale[i] = basescale;}
				else if (i==1){scale[i] = basescale;}
				else if (i==2){scale[i] = basescale;}
				else if (i==3){scale[i] = basescale;}
				else if (i==4){scale[i] = basescale;}
				else if (i==5){scale[i] = basescale;}
				else if (i==6){scale[i] = basescale;}
				else if (i==7){scale[i] = basescale;}
				else {scale[i] = basescale;}
			}
			background_scroll_active=sharedPreferences.getBoolean("background_scroll_active", true);
			
		}

	}
	
	/**
	 * Uploads the textures when the surface is created, then draws the background and circle
	 * layers each frame, running its own frame loop on draw_handler.
	 */
	public class DeepRenderer 
	implements Renderer
	{
		Context mContext;
	   	GLEngine gl_surface_view;
        float[] angle = new float[particlenumber];
        float[] rotvel = new float[particlenumber];
        float[] scale = new float[particlenumber];
        
        int[] textures;
        int[] texturesbackground;

        /**
         * Bound to the looper of the thread that constructs the renderer; draw_run is posted here.
         */
        Handler draw_handler = new Handler();
        
	   	int TTL            = 150;
	   	int SPAWNINTERVAL  = 25;
        float MAXROTVEL     = 0.9f;
        int spawn_i        = 0;
        int fnum           = 0;
       
        static final int VERTS = 4;
    	
        
    	/**
    	 * Half-extents of the orthographic view: the shorter screen side spans -1..1 and the
    	 * longer side is stretched by the aspect ratio.
    	 */
    	float fw=1, fh=1;
    	public float  off_x=0;
    	public float  off_y=0;
        
    	
    	FloatBuffer mFVertexBuffer;
    	FloatBuffer mTexBuffer;
    	
    	/**
    	 * Per-layer record rebuilt on every frame; of its fields, only the texture id t is read
    	 * back when drawing.
    	 */
    	class FLARE
    	{
    		int t;
    		long ttl;
    		float scale;
    		float[] pos;
    		float angle;
    		float rotvel;
    		float initsize;
    		float finsize;
    	}

    	FLARE[] mxflare      = new FLARE[particlenumber];
    	FLARE[] backgroundflare = new FLARE[1];

        Random random;
        
	    private final Runnable draw_run = new Runnable() {
            // Requests the next frame
            public void run() {
           	gl_surface_view.requestRender();
            }
        };
		

        public DeepRenderer(Context context, GLEngine glsv) {
        	// Starts every layer at 0 degrees.
        	for (int i=0;i<DeepWallpaper.this.angle.length;i++)
            {
        		DeepWallpaper.this.angle[i] = 0;	
            }
            mContext = context;
            gl_surface_view = glsv;
            textures = new int[particlenumber];
            texturesbackground = new int[1];
        }
	
        
		@Override
        public void onSurfaceCreated(GL10 unused, EGLConfig config) {
			// Theme values come from actualThemePackage's resources. If that package is missing,
			// this app's own resources are used, and the package name and default flag are reset
			// in memory so later lookups go there too.
			PackageManager pckManager = mContext.getPackageManager();
			Resources slaveResources;

		    try
		    {
		        // Get the resources of the theme package
		    	slaveResources = pckManager.getResourcesForApplication(actualThemePackage);
		    } catch (PackageManager.NameNotFoundException e)
		    {
		        // Theme package not found: fall back to the built-in resources
		    	slaveResources = mContext.getResources();
		    	actualThemePackage="com.beldalor.livewallpaper";
		    	isDefaultTheme=0;
		    	Log.e("Theme Package not found", "Theme Package not found");
		        e.printStackTrace();
		    }
	   	 
            GLES10.glDisable(GLES10.GL_DEPTH_TEST);
            GLES10.glDisable(GLES10.GL_DITHER);
            GLES10.glEnable(GLES10.GL_TEXTURE_2D);
            GLES10.glHint(GLES10.GL_PERSPECTIVE_CORRECTION_HINT, GLES10.GL_FASTEST);
            
            
            		
            // With a theme package active, the clear colour comes from its RGB_R, RGB_G and RGB_B
            // string resources, each an integer from 0 to 255.
            if (isDefaultTheme==1) 
            {
            
            
            int RGB_R_id = slaveResources.getIdentifier("RGB_R", "string", actualThemePackage);
            int RGB_G_id = slaveResources.getIdentifier("RGB_G", "string", actualThemePackage);
            int RGB_B_id = slaveResources.getIdentifier("RGB_B", "string", actualThemePackage);
            
        	int RGB_R = Integer.parseInt( 
        			(String)pckManager.getText(actualThemePackage, RGB_R_id, null) 
    		);
        	int RGB_G = Integer.parseInt( 
        			(String)pckManager.getText(actualThemePackage, RGB_G_id, null) 
    		);
        	int RGB_B = Integer.parseInt( 
        			(String)pckManager.getText(actualThemePackage, RGB_B_id, null) 
    		);
        	
            GLES10.glClearColor(RGB_R/255.0f, RGB_G/255.0f, RGB_B/255.0f, 1.0f);
            
            }else
            {
            
            GLES10.glClearColor(RGB[0]/255.0f, RGB[1]/255.0f, RGB[2]/255.0f, 1.0f);
            
            }
            
            
            
            // These are read from whichever package is active, so both this app and any theme must
            // define use_background_image, size_background_image and scale_modifiers_circles.
            int use_background_id = slaveResources.getIdentifier("use_background_image", "string", actualThemePackage);
            
        	use_background = Integer.parseInt( 
        			(String)pckManager.getText(actualThemePackage, use_background_id, null) 
    		);
        	
        	int size_background_image_id = slaveResources.getIdentifier("size_background_image", "string", actualThemePackage);
            
        	size_background_image = Float.parseFloat( 
        			(String)pckManager.getText(actualThemePackage, size_background_image_id, null) 
    		);
        	
        	
        	int tempScaleModifiersCircles_id = slaveResources.getIdentifier("scale_modifiers_circles", "array", actualThemePackage);
            
        	
        	String[] tempScaleModifiersCircles = slaveResources.getStringArray(
        			tempScaleModifiersCircles_id
    		);
        	
        	// The string array must hold at least particlenumber entries; each entry is added to
        	// its layer's base scale when drawing.
        	for(int i=0;i<particlenumber;i++)
        	{
        		scale_modifiers_circles[i] = Float.parseFloat( 
        			tempScaleModifiersCircles[i]
        		);
        	}
        	
        	
        	
    		ScreenHeight = getResources().getDisplayMetrics().heightPixels;
    		ScreenWidth  = getResources().getDisplayMetrics().widthPixels;
   		
            GLES10.glShadeModel(GLES10.GL_SMOOTH);
            GLES10.glDisable(GLES10.GL_FOG);
            GLES10.glDisable(GLES10.GL_LIGHTING);
            // Alpha blending lets the transparent parts of each texture show what was drawn before
            // it, so the background sits at the back, then layer 0, with the last layer in front.
            GLES10.glEnable(GLES10.GL_BLEND);
            GLES10.glBlendFunc(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE_MINUS_SRC_ALPHA);
            GLES10.glFrontFace(GLES10.GL_CCW);
        	GLES10.glEnableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
            GLES10.glEnableClientState(GLES10.GL_VERTEX_ARRAY);
            GLES10.glActiveTexture(GLES10.GL_TEXTURE0);
            // One texture name per layer; textures[i] receives bitmaps[i].
            GLES10.glGenTextures(particlenumber, textures, 0);
            
            
            if (use_background==1)
            {
                GLES10.glGenTextures(1, texturesbackground, 0);	
            }
            
            
            for (int i=0;i<particlenumber;i++)
            {
            
	            GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, textures[i]);
	            
	            GLES10.glTexParameterx(GLES10.GL_TEXTURE_2D,GLES10.GL_TEXTURE_WRAP_S, GLES10.GL_REPEAT);
	            GLES10.glTexParameterx(GLES10.GL_TEXTURE_2D,GLES10.GL_TEXTURE_WRAP_T, GLES10.GL_REPEAT);
	            GLES10.glTexEnvf(GLES10.GL_TEXTURE_ENV, GLES10.GL_TEXTURE_ENV_MODE, GLES10.GL_MODULATE);
	            GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D,GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR);
	            GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D,GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR);
			   		   		  
			   //Flip the bitmap
			   Matrix flip = new Matrix();
			   // Bitmap rows run top to bottom, while the texture coordinates below map t=0 to the
			   // quad's bottom edge; mirroring vertically keeps the image upright.
			   flip.postScale(1f, -1f);
			  
			   Bitmap temp = BitmapFactory.decodeResource(slaveResources, bitmaps[i]);
			   Bitmap bmp = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), flip, true);
			        
			   // createBitmap with a non-identity matrix returns a new bitmap, so the decoded
			   // original can be freed at once.
			   temp.recycle();
			   
			   
	           GLUtils.texImage2D(GLES10.GL_TEXTURE_2D, 0, bmp, 0);
	           // texImage2D has copied the pixels into the bound texture, so the bitmap is no
	           // longer needed.
	           bmp.recycle();
            }

            if (use_background==1)
            {
	            GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, texturesbackground[0]);
	            
	            GLES10.glTexParameterx(GLES10.GL_TEXTURE_2D,GLES10.GL_TEXTURE_WRAP_S, GLES10.GL_REPEAT);
	            GLES10.glTexParameterx(GLES10.GL_TEXTURE_2D,GLES10.GL_TEXTURE_WRAP_T, GLES10.GL_REPEAT);
	            GLES10.glTexEnvf(GLES10.GL_TEXTURE_ENV, GLES10.GL_TEXTURE_ENV_MODE, GLES10.GL_MODULATE);
	            GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D,GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR);
	            GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D,GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR);
			   		   		  
			   //Flip the bitmap
			   Matrix flip = new Matrix();
			   flip.postScale(1f, -1f);
			  
			   // The background id comes from this app's R but is decoded through the active
			   // package's resources.
			   Bitmap temp = BitmapFactory.decodeResource(slaveResources, background[0]);
			   Bitmap bmp = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), flip, true);
			        
			   temp.recycle();
			   
			   
	           GLUtils.texImage2D(GLES10.GL_TEXTURE_2D, 0, bmp, 0);
	           bmp.recycle();
            }
            // Unit square centred at the origin, in triangle-strip order: (0.5,-0.5), (0.5,0.5),
            // (-0.5,-0.5), (-0.5,0.5) make two triangles that cover it.
            float[] vtmp  = {  0.5f, -0.5f, 0.0f,  0.5f, 0.5f, 0.0f,
                    -0.5f, -0.5f, 0.0f, -0.5f, 0.5f, 0.0f };
             
                // GL client arrays read direct, native-order buffers: 4 vertices × 3 floats × 4
                // bytes is 48 bytes here, and 2 floats per vertex make 32 bytes for texture
                // coordinates.
                ByteBuffer vbb = ByteBuffer.allocateDirect(VERTS *3*4);
                vbb.order(ByteOrder.nativeOrder());
                mFVertexBuffer = vbb.asFloatBuffer();
               
                
                ByteBuffer tbb = ByteBuffer.allocateDirect(VERTS *2*4);
                tbb.order(ByteOrder.nativeOrder());
                mTexBuffer = tbb.asFloatBuffer();
                
                for (int i = 0; i < VERTS; i++) {
                        for(int j = 0; j < 3; j++) {
                        	// Doubling makes the quad span -1..1, the full extent of the shorter
                        	// screen side at scale 1.
                        	mFVertexBuffer.put(vtmp[i*3+j]*2.0f);
                        }
                    }        
                     
                // Texture coordinates are the x/y of the quad shifted into 0..1
                for (int i = 0; i < VERTS; i++) {
                     for(int j = 0; j < 2; j++) {
                  mTexBuffer.put(vtmp[i*3+j]+0.5f);
                     }
                    }
                // Rewinds both buffers so the pointer calls read from the first vertex.
                mFVertexBuffer.position(0);
                mTexBuffer.position(0);

                random = new Random();
                
            }

        public void onDrawFrame(GL10 unused) {
        	
        	// Removing the old callback first keeps at most one request pending. Posting at the
        	// start of the frame makes the 30 ms delay count from when this frame began.
        	draw_handler.removeCallbacks(draw_run);
        	draw_handler.postDelayed(draw_run,30);
        	
            GLES10.glClear(GLES10.GL_COLOR_BUFFER_BIT);

            // Modelview matrix
            GLES10.glMatrixMode(GLES10.GL_MODELVIEW);
            GLES10.glLoadIdentity();
            // Every layer reuses this one quad; only the modelview transform and the bound texture
            // change between draws.
            GLES10.glVertexPointer(3, GLES10.GL_FLOAT, 0, mFVertexBuffer);
            GLES10.glTexCoordPointer(2, GLES10.GL_FLOAT, 0, mTexBuffer);
             
            
            if (use_background==1)
            {
	            for (int i=0;i<backgroundflare.length;i++)
				{
					backgroundflare[i] = new FLARE();
					backgroundflare[i].pos = new float[2];
					backgroundflare[i].ttl = TTL;
					backgroundflare[i].angle = 0.0f;
					backgroundflare[i].t = texturesbackground[i];
					
					
					GLES10.glLoadIdentity();
					
					
					if (background_scroll_active)
					{
					// xOffset runs from 0 to 1 across launcher pages, giving a shift from +0.5 to
					// -0.5 units; at the middle page, 0.5, the shift is 0.
					GLES10.glTranslatef(0.5f-(xOffset), -off_y, 0.0f);
					}
					else
					{
					GLES10.glTranslatef(0.0f, -off_y, 0.0f);
					}
					
					// In landscape the background is enlarged by a further 0.8, so a size of 2.0
					// draws at 2.8.
					if (ScreenWidth>ScreenHeight)
					{
					GLES10.glScalef(size_background_image+0.8f,size_background_image+0.8f,size_background_image+0.8f);
					}
					else
					{
					GLES10.glScalef(size_background_image,size_background_image,size_background_image);	
					}
					
					
					GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, backgroundflare[i].t);
					// The only background entry has i equal to 0, so the background is drawn
					// whenever displayedparticlenumber is at least 1.
					if(i<displayedparticlenumber){
					GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, VERTS);
					}
				}
            }
			for (int i=0;i<mxflare.length;i++)
			{
				mxflare[i] = new FLARE();
				mxflare[i].pos = new float[2];
				mxflare[i].ttl = TTL;
				mxflare[i].angle = 0.0f;
				mxflare[i].t = textures[i];
				
				
				GLES10.glLoadIdentity();
				
				
				if (background_scroll_active)
				{
				GLES10.glTranslatef(0.5f-(xOffset), -off_y, 0.0f);
				}
				else
				{
				GLES10.glTranslatef(0.0f, -off_y, 0.0f);
				}
				
				// Speed is in degrees per frame: at up to about 33 frames a second, a speed of 1
				// turns up to about 33 degrees a second. Hidden layers keep turning as well.
				DeepWallpaper.this.angle[i] += DeepWallpaper.this.rotvel[i];
				// 360 and 0 give the same rotation, so taking off a full turn once one is passed causes
				// no visible jump.
				if (DeepWallpaper.this.angle[i] >= 360 || DeepWallpaper.this.angle[i] <= -360) {DeepWallpaper.this.angle[i] %= 360;}
				
				// Applied after the sideways shift, the rotation about z spins each circle in
				// place around its shifted centre; for example, an angle of 360.5 has already
				// wrapped to 0.5 here.
				GLES10.glRotatef(DeepWallpaper.this.angle[i], 0, 0, 1);
				
				// Displays with either side over 1000 px draw circles 0.4 smaller: base 1.6 plus
				// modifier 0.2 gives 1.8, or 1.4 on such a display.
				if (ScreenWidth>1000 || ScreenHeight>1000)
				{
					GLES10.glScalef(DeepWallpaper.this.scale[i]+scale_modifiers_circles[i]-0.4f,DeepWallpaper.this.scale[i]+scale_modifiers_circles[i]-0.4f,DeepWallpaper.this.scale[i]+scale_modifiers_circles[i]-0.4f);
				}
				else
				{
					GLES10.glScalef(DeepWallpaper.this.scale[i]+scale_modifiers_circles[i],DeepWallpaper.this.scale[i]+scale_modifiers_circles[i],DeepWallpaper.this.scale[i]+scale_modifiers_circles[i]);
				}
				
				GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, mxflare[i ].t);
				// Layers from displayedparticlenumber upward are transformed but not drawn.
				if(i<displayedparticlenumber){
				GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, VERTS);	
				}
			}
        }

        public void onSurfaceChanged(GL10 unused, int iw, int ih) {
            GLES10.glViewport(0, 0, iw, ih);
            // A 1080×1920 portrait surface gives fw 1 and fh about 1.78, so the view spans -1..1
            // across and -1.78..1.78 down, which keeps the circles round.
            if (iw>ih) {
                fw = iw/(float)ih;
                fh = 1.0f;
             } else {
                fw = 1.0f;
                fh = ih/(float)iw;
             }

        	GLES10.glMatrixMode( GLES10.GL_PROJECTION );
		    GLES10.glLoadIdentity();
		    GLES10.glOrthof(-fw, fw, -fh, fh, -1, 1);
		   
            GLES10.glMatrixMode(GLES10.GL_MODELVIEW);

            // Reads the pixel sizes again after a rotation, so the landscape and large-display
            // scale choices in onDrawFrame follow the current orientation.
            ScreenHeight = getResources().getDisplayMetrics().heightPixels;
    		ScreenWidth  = getResources().getDisplayMetrics().widthPixels;
            
        }

       
        public void release() {
        }   
    }

	


}
