/*
 * Shows the image in a throwaway full-screen dialog whose only content is an ImageView holding the
 * decoded file. The image's click listener closes the same dialog it sits in, so no other close
 * control is needed.
 */
package com.elterel.tenzhao.victory.crop;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

public class ImageUtil {

    /**
     * Shows a local image file full screen on black; a tap closes it.
     */
    public static void showImage(Activity activity, String localImagePath) {
        // A dialog can't be shown for an activity that is gone or finishing, so nothing is shown
        // then.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.BLACK);
        // decodeFile returns null for a path it can't read, which leaves a plain black screen that
        // still closes on tap.
        imageView.setImageBitmap(BitmapFactory.decodeFile(localImagePath));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = dialog.getWindow();
        if (window != null) {
            // A black window background keeps the theme's colour from showing around the image.
            window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
        dialog.show();
    }
}
