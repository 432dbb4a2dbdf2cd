/*
 * Lets the user take a photo or pick an image, optionally crops it, and returns the image Uri to
 * the caller under the extra "select_result". onCreate reads "show_camera" and "show_crop". It
 * then starts either the camera (request 100) writing to a new JPEG file, or an image picker
 * (request 101). onActivityResult passes the chosen Uri to handleSelectedUri. That method either
 * returns the Uri at once or sends it to the system crop screen (request 102), which writes back
 * into the same Uri. cameraFile and selectedUri are saved and restored, so results that arrive
 * after the activity is recreated still find them.
 */
package com.norsavik.android.balancecar.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.norsavik.android.balancecar.R;

import java.io.File;
import java.util.UUID;

/**
 * 选择相机相册
 * 包含裁剪功能
 */
public class ImageSeletorActivity extends Activity {

    /**
     * Target of the camera capture; it is set only on the camera path, restored after recreation,
     * and deleted when the capture is cancelled.
     */
    private File cameraFile;
    /**
     * With a value other than 0 or 1, onCreate launches neither the camera nor the gallery.
     */
    private int showCamera = 0;//0 相机， 1相册
    private int showCrop = 0;//0 不裁剪， 1裁剪
    /**
     * Kept so the crop result (102) can return the uri that was cropped, because the crop output
     * is written back into this same uri.
     */
    private Uri selectedUri;
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The request codes match the startActivityForResult calls: 100 is the camera, 101 the
        // gallery and 102 the crop.
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    if (cameraFile != null) {
                        handleSelectedUri(Uri.fromFile(cameraFile));
                    }
                } else {
                    // A cancelled capture leaves behind a file the camera was pointed at, so it is
                    // removed when present.
                    if (cameraFile != null && cameraFile.exists()) {
                        cameraFile.delete();
                    }
                    finish();
                }
                break;

            case 101:
                // A null intent means no image came back; finishing without setResult gives the
                // caller RESULT_CANCELED.
                if (intent == null) {
                    finish();
                    break;
                }
                handleSelectedUri(intent.getData());
                break;

            case 102:
                if (resultCode != RESULT_OK || intent == null) {
                    finish();
                    break;
                }
                Intent result = new Intent();
                // The crop screen's own data is ignored; selectedUri already points at the cropped
                // image because it was passed as EXTRA_OUTPUT.
                result.putExtra("select_result", selectedUri);
                setResult(RESULT_OK, result);
                finish();
                break;
        }

    }

    /**
     * Stores the uri before branching so the later crop result, even after recreation, can return
     * it.
     */
    private void handleSelectedUri(Uri uri) {
        selectedUri = uri;
        if (showCrop == 1){
            // The extras ask for a 1:1 crop scaled to 300x300 JPEG, written over the source uri
            // instead of being returned as a bitmap in the result intent.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            intent.putExtra("scale", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true); // no face detection
            startActivityForResult(intent, 102);

        }else if(showCrop == 0){
            Intent intent = new Intent();
            intent.putExtra("select_result", uri);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // File is Serializable and Uri is Parcelable, so both fit in the Bundle.
        outState.putSerializable("camera_file", cameraFile);
        outState.putParcelable("selected_uri", selectedUri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent != null){
            showCamera = intent.getIntExtra("show_camera", 0);
            showCrop = intent.getIntExtra("show_crop", 0);
        }
        // The early return stops a recreated activity from launching a second camera or picker.
        if (savedInstanceState != null) {
            // Recreated while the camera, gallery or crop runs: its result comes to this instance.
            cameraFile = (File) savedInstanceState.getSerializable("camera_file");
            selectedUri = savedInstanceState.getParcelable("selected_uri");
            return;
        }
        if(showCamera == 0){
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // resolveActivity returns null when no installed app handles image capture.
            if(captureIntent.resolveActivity(getPackageManager()) != null) {//检查拍照接口
                File file = null;
                //判断SD卡是否可用
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 如果SD卡可用
                    // A random UUID name gives each capture a new file, e.g. "<uuid>.jpg" in the
                    // public Pictures directory.
                    file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), UUID.randomUUID().toString() + ".jpg");
                } else {
                    file = new File(getCacheDir(), UUID.randomUUID().toString() + ".jpg");
                    if (!file.exists()) {
                        // Creates the cache directory if needed, so the camera has somewhere to
                        // write.
                        file.getParentFile().mkdirs();
                    }
                }

                cameraFile = file;
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                startActivityForResult(captureIntent, 100);
            } else {
                // The activity closes here without a result.
                Toast.makeText(this, this.getString(R.string.message_no_camera), Toast.LENGTH_SHORT).show();
                finish();
            }
        }else if(showCamera == 1){
            Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
            pickIntent.setType("image/*");
            startActivityForResult(pickIntent, 101);
        }
    }
}
