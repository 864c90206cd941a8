/*
 * Lists the saved images from Constants.SAVE_PATH and shows the selected one large with a mirrored
 * reflection below it. images, items and position are shared. fillItems rebuilds items from
 * images, flagging the selected row with "bz" = "1", and FileListAdapter draws items. onCreate
 * leaves images empty; onResume calls refreshView, which rescans the folder, clamps position,
 * rebuilds items and redraws the preview. So the list is filled on first show and again after
 * returning from other screens. Row taps change the selection, the preview opens
 * ManageImageActivity at the same index, and delete removes the file and rescans.
 */
package com.calrelio.topapp.dongmannv;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.calrelio.topapp.dongmannv.adapter.FileListAdapter;
import com.calrelio.topapp.dongmannv.constant.Constants;
import com.calrelio.topapp.dongmannv.util.L;
import com.calrelio.topapp.dongmannv.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 手机本地图片浏览 */
public class NativeImageActivity extends Activity implements View.OnClickListener {
    
    /**
     * File names found in Constants.SAVE_PATH. position indexes this list, and the same index is the
     * marked row in items.
     */
    private ArrayList<String> images;
    private ImageListView listView;
    private ImageView nativeImage, backImage, paperImage, deleteImage, shareImage;
    private FileListAdapter adapter;
    private List<Map<String, String>> items;
    /**
     * The reflected preview on screen. refreshImg recycles it before making the next one, and
     * onDestroy recycles the last.
     */
    private Bitmap bitmap;
    private String fileName;
    private int position;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.native_wallpaper);
        // May point past the end of the folder's contents; refreshView clamps it on resume.
        position = getIntent().getIntExtra("position", 0);
        items = new ArrayList<Map<String,String>>();
        images = new ArrayList<String>();
        // images is still empty here, so this leaves items empty. onResume, which always follows
        // onCreate, fills both.
        fillItems(position);
        Log.d("debug", "items.size() = " + items.size());
        adapter = new FileListAdapter(NativeImageActivity.this, items);
        
        initView();
        listView.setAdapter(adapter);
    }
    
    /**
     * Builds one map per image in the same order as images, so list row i is images[i]. If
     * position is outside the list, no row gets "1".
     */
    private void fillItems(int position) {
        items.clear();
        for (int i = 0; i < images.size(); i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("url", images.get(i));
            if (i == position) {
                map.put("bz", "1");
            } else {
                map.put("bz", "0");
            }
            items.add(map);
        }
    }
    
    /**
     * createReflectedImage:<br/>
     * 倒影生成方法
     */
    private Bitmap createReflectedImage(Bitmap originalImage) {
        // For a 100x200 source, the bottom half (rows 100 to 199) is flipped into a 100x100
        // reflection and the result is 100x300. The original fills rows 0 to 199, a 4-pixel gap
        // follows, and the reflection starts at row 204.
        final int reflectionGap = 4;
        int width = originalImage.getWidth();
        int height = originalImage.getHeight();

        Matrix matrix = new Matrix();
        // Scaling y by -1 mirrors the cut-out region top to bottom.
        matrix.preScale(1, -1);

        // With an odd height, integer halving drops a row: a height of 201 gives a 100-row strip
        // starting at row 100.
        Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0,
                height / 2, width, height / 2, matrix, false);

        // Space for the original plus half its height again, in a format with alpha for the fade.
        Bitmap bitmapWithReflection = Bitmap.createBitmap(width,
                (height + height / 2), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmapWithReflection);
        canvas.drawBitmap(originalImage, 0, 0, null);
        Paint defaultPaint = new Paint();
        // A new Paint draws opaque black, so the gap is a black band between the image and the
        // reflection.
        canvas.drawRect(0, height, width, height + reflectionGap, defaultPaint);

        // Starts 4 pixels lower than the space reserved, so the reflection's last 4 rows fall
        // outside the bitmap.
        canvas.drawBitmap(reflectionImage, 0, height + reflectionGap, null);

        Paint paint = new Paint();
        // Alpha runs from 0x70 at the bottom of the original to 0 at the end, so the reflection
        // fades out downward.
        LinearGradient shader = new LinearGradient(0,
                originalImage.getHeight(), 0, bitmapWithReflection.getHeight()
                        + reflectionGap, 0x70ffffff, 0x00ffffff, Shader.TileMode.MIRROR);
        paint.setShader(shader);
        // Set the Transfer mode to be porter duff and destination in
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // Draw a rectangle using the paint with our linear gradient
        canvas.drawRect(0, height, width, bitmapWithReflection.getHeight()
                + reflectionGap, paint);

        return bitmapWithReflection;
    }
    
    private void initView() {
        listView = (ImageListView) 
                findViewById(R.id.lv_img);
        nativeImage = (ImageView) findViewById(R.id.native_image);
        backImage = (ImageView) findViewById(R.id.options_back);
        paperImage = (ImageView) findViewById(R.id.iv_overview_papersetting);
        deleteImage = (ImageView) findViewById(R.id.iv_overview_delete);
        shareImage = (ImageView) findViewById(R.id.iv_overview_share);
        nativeImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        paperImage.setOnClickListener(this);
        deleteImage.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int row, long id) {
                // A selection from the list rebuilds the flags, redraws the list and loads the new
                // preview, in that order.
                position = row;
                fillItems(position);
                adapter.notifyDataSetChanged();
                refreshImg();
            }
        });
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.options_back:
                finish();
                break;
            case R.id.iv_overview_papersetting:
                Toast.makeText(this, R.string.paper_setting, Toast.LENGTH_SHORT).show();
                // Decodes the file straight from disk on the main thread and recycles it after
                // setWallpaper, whether or not the call succeeds.
                fileName = images.get(position);
                Bitmap bitMap = FileUtils
                        .getBitmap(Constants.SAVE_PATH + File.separator + fileName);
                try {
                    setWallpaper(bitMap);
                    Toast.makeText(this, R.string.paper_setting_successful, Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.paper_setting_error, Toast.LENGTH_SHORT).show();
                }
                bitMap.recycle();
                bitmap = null;
                break;
            case R.id.iv_overview_delete:
                // refreshView rescans the folder, so images drops the deleted name; with 3 files
                // and position 2, position becomes 1. If the folder is now empty, the activity
                // finishes.
                fileName = images.get(position);
                File filesPath = new File(Constants.SAVE_PATH, fileName);
                filesPath.delete();
                refreshView();
                break;

            case R.id.iv_overview_share:
                Toast.makeText(this, R.string.sharing, Toast.LENGTH_SHORT).show();
                fileName = images.get(position);
                File imagePath = new File(Constants.SAVE_PATH, fileName);
                Uri picUri = Uri.fromFile(imagePath);
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, picUri);
                share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
                share.putExtra(
                        Intent.EXTRA_TEXT,
                        getString(R.string.share_subject)
                                + "https://play.google.com/store/apps/details?id="
                                + getPackageName());
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(share, getTitle()));
                break;
                
            case R.id.native_image:
                Intent temp = new Intent(this, ManageImageActivity.class);
                // ManageImageActivity indexes its own scan of Constants.SAVE_PATH. The same index only
                // points at the same file if both scans list files in the same order.
                temp.putExtra("position", position);
                startActivity(temp);
                break;
        }
    }
    
    /**
     * Builds the preview for images[position]: it releases the previous bitmap, opens the file,
     * decodes it with FileUtils.readBitMap and wraps it with createReflectedImage.
     */
    private void refreshImg() {
        L.l("refreshImg()");
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        InputStream input = null;
        try {
            input = new FileInputStream(Constants.SAVE_PATH + File.separator + images.get(position));
        } catch (IOException e) {
            e.printStackTrace();
        }
        bitmap = createReflectedImage(FileUtils.readBitMap(input));
        nativeImage.setImageBitmap(bitmap);
    }
    
    /**
     * Keeps images in step with the folder; called on every resume and after each delete.
     */
    private void refreshView() {
        ArrayList<String> imgList = FileUtils.getFilesPath(Constants.SAVE_PATH);
        if (imgList.isEmpty() || imgList.size() == 0) {
            finish();
        } else {
            images.clear();
            images.addAll(imgList);
            L.l(images.size());
            // Clamps the selection after files vanish: position 4 with 3 files left becomes 2.
            if (position > images.size() - 1) {
                position = images.size() - 1;
            }
            fillItems(position);
            adapter.notifyDataSetChanged();
            refreshImg();
        }
    }
    
    @Override
    protected void onResume() {
        L.l("NativeImageActivity  onResume()");
        super.onResume();
        // Runs after onCreate and after returning from ManageImageActivity, where files may have
        // been deleted.
        refreshView();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the last preview; the isRecycled check avoids recycling twice.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
