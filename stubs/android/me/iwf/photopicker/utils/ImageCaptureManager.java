// Stand-in for PhotoPicker's utils.ImageCaptureManager (me.iwf.photopicker:PhotoPicker, the app's variant with getmCurrenPhotoUri), not served by Maven Central: builds the camera intent with an output file (shared through the app's FileProvider <package>.provider from API 24, as the library does) and remembers that file.
package me.iwf.photopicker.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageCaptureManager {

    private static final String CAPTURED_PHOTO_PATH_KEY = "mCurrentPhotoPath";

    private final Context mContext;
    private String mCurrentPhotoPath;

    public ImageCaptureManager(Context mContext) {
        this.mContext = mContext;
    }

    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        File storageDir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (storageDir == null || !storageDir.exists() && !storageDir.mkdirs()) {
            throw new IOException("cannot create " + storageDir);
        }
        File image = new File(storageDir, "JPEG_" + timeStamp + ".jpg");
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /** The camera intent; the camera writes the photo to the file given in EXTRA_OUTPUT. */
    public Intent dispatchTakePictureIntent() throws IOException {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = createImageFile();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri photoUri = FileProvider.getUriForFile(mContext.getApplicationContext(), mContext.getApplicationInfo().packageName + ".provider", file);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
        return takePictureIntent;
    }

    /** The file the last camera intent writes to, or null before any. */
    public Uri getmCurrenPhotoUri() {
        return mCurrentPhotoPath == null ? null : Uri.fromFile(new File(mCurrentPhotoPath));
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null && mCurrentPhotoPath != null) {
            savedInstanceState.putString(CAPTURED_PHOTO_PATH_KEY, mCurrentPhotoPath);
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(CAPTURED_PHOTO_PATH_KEY)) {
            mCurrentPhotoPath = savedInstanceState.getString(CAPTURED_PHOTO_PATH_KEY);
        }
    }
}
