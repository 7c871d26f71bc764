/*
 * Wraps a drawable resource as an upload part: getValue decodes the resource id with the stored
 * Context and returns its JPEG bytes at quality 100, while the other getters supply fixed part
 * metadata.
 */
package com.elterel.tenzhao.utils.http.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class FileForm {

    private Context mContext;
    private String name;
    private String value;
    private int id;

    public FileForm(Context mContext, String name, String value, int id) {
        this.name = name;
        this.value = value;
        this.id = id;
        this.mContext = mContext;
    }

    /**
     * The resource is decoded and compressed again on every call, so repeated calls repeat the
     * work.
     */
    public byte[] getValue() {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), id);
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
        return output.toByteArray();
    }

    public String getName() {
        return name;
    }

    public String getFileName() {
        return "logo.png";
    }

    public String getMineType() {
        return "image/png";
    }
}
