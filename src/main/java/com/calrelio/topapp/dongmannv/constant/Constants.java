/*
 * Shared values: result codes running from BASE+1 to BASE+6 (10001 to 10006) for sharing, paper
 * setting and downloads, and the folder where images are saved.
 */
package com.calrelio.topapp.dongmannv.constant;

import android.os.Environment;

import java.io.File;

public class Constants {


	public static final int BASE = 10000;
	public static final int SHARING_ERROR = BASE + 1;
	public static final int SHARING_SUCCESSFUL = BASE +2;
	public static final int PAPER_SETTING_OK = BASE +3;
	public static final int PAPER_SETTING_ERROR = BASE +4;
	public static final int DOWN_SUCCESSFU = BASE + 5;
	public static final int DOWN_ERROR = BASE + 6;
	public static final String SAVE_FOLDER = "gaoweidupic";
	/**
	 * Computed once when the class loads, from the external storage directory plus SAVE_FOLDER.
	 */
	public static final String SAVE_PATH = Environment.getExternalStorageDirectory() + File.separator + SAVE_FOLDER;
	public static String adkey = "ca-app-pub-0000000000000000/0000000000";
	
	

}
