/*
 * Hosts the game in a full-screen, keep-awake window whose GL view is the largest centered 480:854
 * box that fits the display; onCreate also stores the real display size and design-to-real scale
 * factors in G. onStart attaches the director to that view and runs the title scene. Pause and
 * resume stop and restart both the director and background music, and the back key only raises
 * G.g_BackPress.
 */
package com.ZALSANOR.MovetheBox;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.ZALSANOR.Layers.TitleLayer;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.opengl.CCTexture2D;

public class GameActivity extends Activity {

	protected CCGLSurfaceView mGLSurfaceView;	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // non-show title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // non-show status bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // disable-sleeping
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mGLSurfaceView = new CCGLSurfaceView(this);

        // ARGB_8888 gives textures 8 bits per channel, keeping full alpha.
        CCTexture2D.setDefaultAlphaPixelFormat(Bitmap.Config.ARGB_8888);		

        // The scene is laid out for a 480x854 design size, and createLayoutParams keeps the view
        // at this same ratio.
        CCDirector.sharedDirector().setScreenSize(480, 854);
        // portrait orientation
        CCDirector.sharedDirector().setDeviceOrientation(1);
        
        InitParam();

		// Content is set last because requestWindowFeature above must run before any content view
		// exists.
		setContentView(mGLSurfaceView, createLayoutParams());
	}
	private void InitParam()
	{
		Display display = getWindowManager().getDefaultDisplay();
		G.WIN_W		= display.getWidth();
		G.WIN_H		= display.getHeight();
		

		// Scale factors from design to real pixels; a 720x1280 display gives 1.5 and about 1.499.
		G._scaleX = G.WIN_W / 480.f;
		G._scaleY = G.WIN_H / 854.f;
		
		G.g_BackPress = false;
		
		AppSettings.loadSetting();
	}
	
    protected WindowManager.LayoutParams createLayoutParams() {
		DisplayMetrics pDisplayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(pDisplayMetrics);
		float realRatio = (float)pDisplayMetrics.widthPixels / pDisplayMetrics.heightPixels;
		
		float ScreenRatio = 0.5620609f; // 480 / 854 design ratio
		int ratioedWinWidth = 0;
		int ratioedWinHeight = 0;

		// A display narrower than the design ratio keeps its width and shortens the height, so
		// 720x1440 (ratio 0.5) gives 720x1281. A wider one keeps its height, so 800x1280 gives
		// 719x1280.
		if (realRatio < ScreenRatio) {
			ratioedWinWidth = pDisplayMetrics.widthPixels; 
			ratioedWinHeight = Math.round(ratioedWinWidth / ScreenRatio);
		}
		else {
			ratioedWinHeight = pDisplayMetrics.heightPixels;
			ratioedWinWidth = Math.round(ratioedWinHeight * ScreenRatio);
		}
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(ratioedWinWidth,
				ratioedWinHeight);
		
        // Centering splits the unused band evenly on both sides.
        params.gravity = Gravity.CENTER;
		return params;
	}

	@Override
	protected void onPause() {
        super.onPause();

        SoundManager.sharedSoundManager().stopBackgroundMusic();
        CCDirector.sharedDirector().pause();
	}

	@Override
	protected void onResume() {
        super.onResume();

        CCDirector.sharedDirector().resume();    
        SoundManager.sharedSoundManager().playBackgroundMusic();
	}

	@Override
	protected void onStart() {
        super.onStart();

        CCDirector.sharedDirector().attachInView(mGLSurfaceView);
        CCDirector.sharedDirector().setDisplayFPS(false);
        CCDirector.sharedDirector().setAnimationInterval(1.0f / 30.f);

        CCDirector.sharedDirector().runWithScene(TitleLayer.scene());
	}

	@Override
	protected void onDestroy() {
        super.onDestroy();

		SoundManager.sharedSoundManager().stopBackgroundMusic();

		CCDirector.sharedDirector().end();		
        finish();
	}
	@Override
	public void onBackPressed() {
		// super is not called, so back does not close the activity; the flag is only acted on by a
		// layer that polls it.
		G.g_BackPress = true;
	}
}
