/*
 * Keeps player progress in the "MovetheBox" SharedPreferences file, fetched from the cocos2d
 * director's activity on every call, so each method needs that activity to be attached. The pass
 * level is stored per difficulty under keys such as "passLevel2". Per-level results use keys that
 * join the difficulty and level digits, so difficulty 2, level 7 gives "Moves27". Each write uses
 * commit, which finishes writing before it returns.
 */
package com.ZALSANOR.MovetheBox;

import android.content.SharedPreferences;

import org.cocos2d.nodes.CCDirector;

public class AppSettings {

	public static final int STAGE_1 = 1;	
	public static final int STAGE_2 = 2;	
	public static final int STAGE_3 = 3;	
	public static final int STAGE_4 = 4;	
	public static final int STAGE_5 = 5;	
	public static final int STAGE_6 = 6;	
	
	
	public static final int GAME_QUICK 	= 0;
	
	
	private static int		nPassLevel = 1;
	
	
	
	public static void setPassLevel(int nDifficult, int index)
	{
		nPassLevel = index;
		
		SharedPreferences mpPref;
		// Mode 0 is Context.MODE_PRIVATE, and every method here opens the same file name.
		mpPref = CCDirector.sharedDirector().getActivity().getSharedPreferences("MovetheBox", 0);
		SharedPreferences.Editor editor = mpPref.edit();
		editor.putInt(String.format("passLevel%d",nDifficult), nPassLevel);
		editor.commit();
	}
	public static int getPassLevel(int nDifficult)
	{
		SharedPreferences setting;
		
		setting = CCDirector.sharedDirector().getActivity().getSharedPreferences("MovetheBox", 0);
		// Returns 1 when this difficulty has never been saved.
		return setting.getInt(String.format("passLevel%d",nDifficult), 1);
	}
	public static void saveSetting()
	{
		SharedPreferences mpPref;
		mpPref = CCDirector.sharedDirector().getActivity().getSharedPreferences("MovetheBox", 0);
		SharedPreferences.Editor editor = mpPref.edit();
		editor.commit();
	}
	public static void loadSetting()
	{
	}
	
	public static void setCurLevelStatus(int diff, int level, int moveNum, int hour, int minute, int second, int starNum)
	{
		SharedPreferences mpPref;
		mpPref = CCDirector.sharedDirector().getActivity().getSharedPreferences("MovetheBox", 0);
		SharedPreferences.Editor editor = mpPref.edit();
		
		
		// Each of the five values gets its own key, with hour, minute and second stored separately
		// rather than as one duration.
		editor.putInt(String.format("Moves%d%d",diff, level), moveNum);
		editor.putInt(String.format("Hour%d%d",diff, level), hour);
		editor.putInt(String.format("Minute%d%d",diff, level), minute);
		editor.putInt(String.format("Second%d%d",diff, level), second);
		editor.putInt(String.format("StarNum%d%d",diff, level), starNum);
		
		editor.commit();
	}
}
