/*
 * Static helpers for image files: checking whether a file or the SD card is present, saving a
 * bitmap as JPEG, listing saved jpg names, and decoding bitmaps from files, assets or streams.
 * GridFragment builds its saved-image list with getFilesPath, and both pager adapters decode each
 * page with readBitMap.
 */
package com.calrelio.topapp.dongmannv.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FileUtils {

	/**
	 * 文件是否存在
	 * @param fileLocalPath
	 * @return
	 */
	public static boolean fileExist(String fileLocalPath) {

		File file = new File(fileLocalPath);
		return file.exists();
	}

	/**
	 * sd卡是否存在
	 * @return
	 */
	public static boolean sdCardExist() {
		// Only MEDIA_MOUNTED counts, so a card mounted read-only gives false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 存储到sd卡
	 * @param mBitmap
	 * @param fileLocalPath
	 * @param fileName
	 * @return
	 */
	public static boolean storeInSD(Bitmap mBitmap, String fileLocalPath, String fileName) {	
		boolean flag = false;
	  L.l("storeInSD()   " + fileLocalPath +"    "+ fileName);
		File externDirectory = new File(fileLocalPath);
		// mkdirs also creates missing parent folders. Its result is not checked, so a failure
		// shows up later as an exception and a false return.
		if (!externDirectory.exists()) {
			externDirectory.mkdirs();
		}

		File imageFile = new File(externDirectory, fileName);
		FileOutputStream fos = null;
		try {
			imageFile.createNewFile();
			fos = new FileOutputStream(imageFile);
			// Written as JPEG at quality 50 on a 0 to 100 scale, whatever extension fileName has.
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
			fos.flush();
			fos.close();
			// flag becomes true only when the write, flush and close all finish without an
			// exception.
			flag = true;
		} catch (FileNotFoundException e) {
			L.l(" storeInSD  FileNotFoundException");
		} catch (IOException e) {
			L.l( " storeInSD  IOException");
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException closeError) {
				}
			}
		}
		return flag;
	}

	/**
	 * 获得指定文件夹里所有jpg文件的文件名，并删除空文件
	 * 
	 * @param filePath
	 * @return ArrayList<String>
	 */
	public static ArrayList<String> getFilesPath(String filePath) {

		File file = new File(filePath);
		String[] imagesPath = file.list();
		ArrayList<String> imageList = new ArrayList<String>();
		
		if (imagesPath != null) {
			for (int i = 0; i < imagesPath.length; i++) {
				String imagePath = imagesPath[i];
				// Takes the text after the last dot: "a.jpg" gives "jpg". A name with no dot gives
				// the whole name, since lastIndexOf returns -1 and substring then starts at 0. The
				// match is case-sensitive, so "a.JPG" is not listed.
				String type = imagePath.substring(imagePath.lastIndexOf(".") + 1);
				File inFile = new File(filePath , imagePath);
					// Zero-length entries of any type are deleted and not listed.
					if(inFile.length()==0){
						inFile.delete();
					} else if (type.equals("jpg")) {
					imageList.add(imagePath);
				}
			}
		}

		return imageList;
	}

	/**
	 * 获得缩小的位图
	 * 
	 * @param filePath
	 * @return
	 */
	public static Bitmap getBitmap(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		// A sample size of 4 decodes at a quarter of the width and height, so a 2000x1600 image
		// becomes 500x400.
		options.inSampleSize = 4;
		options.inPurgeable = true;
		options.inInputShareable = true;

		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
		return bitmap;
	}

	public static Bitmap getBitmapFromAsset(Context context,String imgPath) {

		AssetManager assetManager = context.getAssets();

		// Stays null if the asset cannot be opened or decoded.
		Bitmap bitmap = null;
		try {
			InputStream is = assetManager.open(imgPath);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {

		}
		return bitmap;
	}
	
	/** Decodes the stream and closes it. A null stream gives null. */
	public static Bitmap readBitMap( InputStream is){
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel and has no alpha, so a 1000x800 image takes about 1.6 MB
		// instead of 3.2 MB in ARGB_8888.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	} 
}
