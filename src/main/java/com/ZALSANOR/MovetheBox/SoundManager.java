/*
 * Lazily created singleton around the cocos2d SoundEngine that plays the looping R.raw.loop
 * background track and forwards volume settings. Starting music first calls stopBackgroundMusic,
 * which releases every engine sound, so callers such as TitleLayer and onResume can call it
 * repeatedly. The mute flags are plain fields that start false. Background mute is read only when
 * music starts, so muting does not stop a track already playing.
 */
package com.ZALSANOR.MovetheBox;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.sound.SoundEngine;

/**
 * Simple SoundManager that wraps the cocos2d SoundEngine
 *
 */
public class SoundManager {

    public static final int kEButton = 0;
    public static final int kEEat = 1;
    public static SoundManager _sharedSound = null;
	SoundEngine soundEngine = SoundEngine.sharedEngine();
    boolean mbBackgroundMute;
    boolean mbEffectMute;

    public static final int kEffectCount = 5;
    public static final int kContratulations = 2;
    public static final int kRocket = 3;
    public static final int kYahoo = 4;
    
    /** Retrieve the shared manager to make global calls
     * @return the shared instance, created on first use
     */
    public static SoundManager sharedSoundManager() {
        if(_sharedSound == null) {
            _sharedSound = new SoundManager();
        }
        return _sharedSound;
    }

    /**
     * Loads sound data; currently nothing to load.
     */
    void loadData() {

    }

    public SoundManager() {
    }

    public void playRandomBackground() {
    	playBackgroundMusic();
	}
    
    public void playEffect(int index, boolean bForce) {
    	
    	// Only indexes 0 through kEffectCount - 1, i.e. 0 to 4, pass this check; others are
    	// ignored.
    	if(index >= 0 && index < kEffectCount) {
    		if(mbEffectMute)
    		{
    		}
    		
    	}
    }

    public void playBackgroundMusic() {
    	stopBackgroundMusic();
     
    	// Passing true loops the track until the engine's sounds are released.
    	if(!mbBackgroundMute)
        	soundEngine.playSound(CCDirector.theApp, R.raw.loop, true);
    }
    public void stopBackgroundMusic(){
    	soundEngine.realesAllSounds();
    }
    
    public void setBackgroundMusicMute(boolean bMute)
    {
    	mbBackgroundMute = bMute;
    }
    
    public void setEffectMute(boolean bMute)
    {
    	mbEffectMute = bMute;
    }
    
    public boolean getBackgroundMusicMuted()
    {
    	return mbBackgroundMute;
    }
    public boolean getEffectMuted()
    {
    	return mbEffectMute;
    }
    /**
     * Volume accessors go straight to the engine with no local copy, so they reflect its current
     * state.
     */
    float backgroundVolume() {
        return soundEngine.getSoundsVolume();
    }

    void setBackgroundVolume(float volume) {
        soundEngine.setSoundVolume(volume);
    }

    void setEffectVolume(float volume) {
        soundEngine.setEffectsVolume(volume);
    }

    float effectVolume() {
        return soundEngine.getEffectsVolume();
    }
}
