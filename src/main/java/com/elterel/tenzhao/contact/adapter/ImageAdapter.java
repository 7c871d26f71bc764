/*
 * Turns each source ImageView's bitmap into a new ImageView for a Gallery. Each new view shows the
 * picture scaled to a fixed height, with a flipped copy of its lower half beneath it.
 * createReflectedImages must run before getItem or getView, because those return slots of mImages,
 * which start as null. getScale halves the size for each step away from the centre position.
 */
package com.elterel.tenzhao.contact.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.elterel.tenzhao.utils.LogUtils;

import java.util.List;

public class ImageAdapter extends BaseAdapter {
    private Context mContext;
    private ImageView[] mImages;
    private List<ImageView> mlist;
    /**
     * Target pixel height for the scaled picture; setHeight must be called before
     * createReflectedImages to take effect.
     */
    private int height =  200;
 
    public ImageAdapter(Context c,List<ImageView> listimg) {
        mContext = c;
        mlist = listimg;
        // One slot per source view, sized here, so getCount and the array agree only while mlist
        // keeps this size.
        mImages = new ImageView[mlist.size()];
    }
    public void setHeight(int h){
        height = h;
    }
    public boolean createReflectedImages() {
        int j = 0;
        while (j < mlist.size()) {
            // Each source must hold a BitmapDrawable, or the cast throws.
            BitmapDrawable drawable = (BitmapDrawable)mlist.get(j).getDrawable();
            LogUtils.d("load b");
            Bitmap originalImage = drawable.getBitmap();

            int width = originalImage.getWidth();
            // Example: a 400x300 source with height 200 gives rateW of about 0.667 and a scaled
            // bitmap of about 267x200.
            float rateW = (float)this.height/(float)originalImage.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(rateW, rateW);
            originalImage = Bitmap.createBitmap(originalImage,0, 0,originalImage.getWidth(),originalImage.getHeight(), matrix, true);

            int scaledWidth = originalImage.getWidth();
            int height = originalImage.getHeight();

            Matrix matrix2 = new Matrix();
            matrix2.preScale(1, -1);

            // Takes the lower half (rows 100 to 199 in the example) and flips it vertically, so
            // the reflection starts with the picture's bottom edge.
            Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0,
                    height / 2, scaledWidth, height / 2, matrix2, false);

            // Leaves room for the picture plus the half-height reflection, 300 rows in the
            // example. The reflection is drawn directly below, at y equal to height.
            Bitmap bitmapWithReflection = Bitmap.createBitmap(scaledWidth, (height + height / 2), Bitmap.Config.RGB_565);

            Canvas canvas = new Canvas(bitmapWithReflection);
            canvas.drawBitmap(originalImage, 0, 0, null);
            canvas.drawBitmap(reflectionImage, 0, height, null);

            ImageView imageView = new ImageView(mContext);

            imageView.setImageBitmap(bitmapWithReflection);

            // This local height, the scaled image's, shadows the field set by setHeight and equals
            // it. Example: 200 gives a layout height of 304.
            imageView.setLayoutParams(new Gallery.LayoutParams((int) (width*rateW),
                    (int) (height * 3/2.0 + 4)));
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            mImages[j] = imageView;
            j++;
        }

        // Always returns true; failures surface as exceptions instead.
        return true;
    }

    public int getCount() {
        return mlist.size();
    }

    public Object getItem(int position) {
        return mImages[position];
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Computes 1 / 2^|offset|: offset 0 gives 1, ±1 gives 0.5 and ±2 gives 0.25. The focused flag
     * does not affect the result.
     */
    public float getScale(boolean focused, int offset) {
        return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return mImages[position];
    }
}
