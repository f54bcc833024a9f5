package com.ZALSANOR.MovetheBox;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
