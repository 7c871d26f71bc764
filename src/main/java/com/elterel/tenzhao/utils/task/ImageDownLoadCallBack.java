/*
 * Callbacks for an image download; DownLoadImageService calls only the File success method and
 * onDownLoadFailed.
 */
package com.elterel.tenzhao.utils.task;

import android.graphics.Bitmap;

import java.io.File;

public interface ImageDownLoadCallBack {
    /**
     * 图片下载成功
     */
    void onDownLoadSuccess(File file);

    void onDownLoadSuccess(Bitmap bitmap);

    /**
     * 图片下载失败
     */
    void onDownLoadFailed();
}
