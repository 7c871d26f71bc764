/*
 * Downloads one URL's image at original size through Glide and reports the resulting cache File,
 * or a failure, to the callback given at construction. The get() call blocks, so run() belongs on
 * a worker thread, and the callback fires on that same thread.
 */
package com.elterel.tenzhao.utils.task;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class DownLoadImageService implements Runnable {

    private Context context;
    private String url;
    private ImageDownLoadCallBack callBack;
    private File currentFile = null;

    public DownLoadImageService(Context context, String url, ImageDownLoadCallBack callBack) {
        this.url = url;
        this.callBack = callBack;
        this.context = context;
    }

    @Override
    public void run() {
        File file = null;
        try {
            file = Glide.with(context)
                    .load(url)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Any exception leaves file null, so every run ends in exactly one callback.
            if (file != null) {
                callBack.onDownLoadSuccess(file);
            } else {
                callBack.onDownLoadFailed();
            }
        }
    }

}
