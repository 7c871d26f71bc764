/*
 * Decodes the chosen image once at a capped size and hands it to an inner view. That view keeps a
 * matrix from bitmap pixels to the screen, which drags and pinches post-multiply. After each
 * gesture the matrix is shifted so the image covers the frame again. On confirm, the frame is
 * mapped back through the inverse matrix to a square of bitmap pixels. That square is cut out,
 * scaled down if it is over 480 px, and written to the cache directory.
 */
package com.elterel.tenzhao.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.elterel.tenzhao.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 头像裁剪：显示 Intent 的 data 所指的图片，中间为正方形裁剪框，拖动和双指缩放调整图片位置。
 * "确定"把框内部分存为应用缓存目录中的 JPEG，以 RESULT_OK 返回，结果 Intent 的 data 为该文件的 file:// Uri；
 * "取消"或返回键为 RESULT_CANCELED；图片读不出或保存失败时结果码为 RESULT_FIRST_USER，不带数据。
 */
public class ClipImgActivity extends Activity implements View.OnClickListener {
    private static final int MAX_SOURCE = 2048;
    /**
     * Side, in px, of the largest saved square; bigger cuts are scaled down and smaller ones are
     * kept as they are.
     */
    private static final int MAX_OUTPUT = 480;
    private ClipView clipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_img);
        // The caller passes the image Uri as the intent data; a null or unreadable Uri gives null
        // here.
        Bitmap source = decode(getIntent().getData());
        if (source == null) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            // RESULT_FIRST_USER marks a failure, separate from the user's RESULT_CANCELED.
            setResult(RESULT_FIRST_USER);
            finish();
            return;
        }
        clipView = new ClipView(this, source);
        ((FrameLayout) findViewById(R.id.clip_container)).addView(clipView,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        findViewById(R.id.clip_cancel).setOnClickListener(this);
        findViewById(R.id.clip_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clip_ok) {
            Bitmap clipped = clipView.clip();
            // A timestamped name gives each confirm its own file.
            File file = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                clipped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            } catch (IOException e) {
                // A failed write reports the same code as a failed read.
                setResult(RESULT_FIRST_USER);
            }
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private Bitmap decode(Uri uri) {
        if (uri == null) return null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first pass reads only the dimensions and allocates no pixels.
            opts.inJustDecodeBounds = true;
            // The stream is opened twice because the first decode consumes it.
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, opts);
            }
            opts.inSampleSize = 1;
            // Doubles the sample size while one more halving would still leave a side at or above
            // 2048. E.g. 5000x3000: 5000/2 = 2500 ≥ 2048, so the size becomes 2; 5000/4 = 1250
            // stops the loop, and the result is about 2500x1500. If the data isn't an image,
            // outWidth/outHeight stay -1, the loop is skipped and the second decode returns null.
            while (opts.outWidth / (opts.inSampleSize * 2) >= MAX_SOURCE || opts.outHeight / (opts.inSampleSize * 2) >= MAX_SOURCE) {
                opts.inSampleSize *= 2;
            }
            opts.inJustDecodeBounds = false;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, opts);
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /** 显示图片和裁剪框的 View */
    private static class ClipView extends View {
        private final Bitmap bitmap;
        /**
         * Maps bitmap pixels to view coordinates; it only ever gets uniform scales and
         * translations.
         */
        private final Matrix matrix = new Matrix();
        /**
         * The square crop frame in view coordinates, set in onSizeChanged.
         */
        private final RectF frame = new RectF();
        private final Paint maskPaint = new Paint();
        private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final ScaleGestureDetector scaleDetector;
        /**
         * Scale at which the bitmap just covers the frame; it is the zoom-out floor.
         */
        private float minScale;
        /**
         * Previous touch position, used to compute drag deltas.
         */
        private float lastX, lastY;

        ClipView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            maskPaint.setColor(0x99000000);
            framePaint.setColor(0xFFFFFFFF);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float factor = detector.getScaleFactor();
                    float current = currentScale();
                    // Clamps the factor so zooming never goes below minScale, e.g. current 0.5 and
                    // minScale 0.4 turn a factor of 0.5 into 0.8.
                    if (current * factor < minScale) factor = minScale / current;
                    matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    keepFrameCovered();
                    invalidate();
                    return true;
                }
            });
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // E.g. a 1080x1920 view gives side 864 and frame (108,528)-(972,1392).
            float side = Math.min(w, h) * 0.8f;
            frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
            // The larger ratio makes the shorter bitmap side fill the frame, e.g. a 2000x1000
            // bitmap with side 864 gives max(0.432, 0.864) = 0.864.
            minScale = Math.max(side / bitmap.getWidth(), side / bitmap.getHeight());
            // Any size change resets zoom and pan, centring the scaled bitmap on the frame.
            matrix.reset();
            matrix.postScale(minScale, minScale);
            matrix.postTranslate(frame.centerX() - bitmap.getWidth() * minScale / 2,
                    frame.centerY() - bitmap.getHeight() * minScale / 2);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Every event goes to the scale detector so it can track pinches; a drag moves the
            // image only outside a pinch and with one finger.
            scaleDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                        matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                        keepFrameCovered();
                        invalidate();
                    }
                    // The position is updated even during a pinch, so a drag after it doesn't jump
                    // by the pinch's movement.
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
            }
            // Claiming ACTION_DOWN is what keeps the later move events coming to this view.
            return true;
        }

        /**
         * Reading MSCALE_X alone works because the matrix holds no rotation or skew, so both
         * scales are equal.
         */
        private float currentScale() {
            float[] v = new float[9];
            matrix.getValues(v);
            return v[Matrix.MSCALE_X];
        }

        /** 图片始终盖住整个裁剪框 */
        private void keepFrameCovered() {
            // Maps the bitmap bounds to the screen and, on each axis, shifts back by the gap on
            // whichever side opened. E.g. image left at 120 with frame left 108 gives dx = -12.
            // One side per axis is enough while the scale is at least minScale.
            RectF img = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(img);
            float dx = 0, dy = 0;
            if (img.left > frame.left) dx = frame.left - img.left;
            else if (img.right < frame.right) dx = frame.right - img.right;
            if (img.top > frame.top) dy = frame.top - img.top;
            else if (img.bottom < frame.bottom) dy = frame.bottom - img.bottom;
            matrix.postTranslate(dx, dy);
        }

        Bitmap clip() {
            Matrix inverse = new Matrix();
            // The inverse maps the frame from view coordinates back into bitmap pixels.
            matrix.invert(inverse);
            RectF src = new RectF(frame);
            inverse.mapRect(src);
            // Rounded and clamped so the square starts inside the bitmap and fits both the
            // remaining width and the remaining height. The size is at least 1 px, the smallest
            // createBitmap accepts.
            int x = Math.max(0, Math.round(src.left));
            int y = Math.max(0, Math.round(src.top));
            int size = Math.min(Math.round(src.width()), Math.min(bitmap.getWidth() - x, bitmap.getHeight() - y));
            size = Math.max(1, size);
            Matrix scale = new Matrix();
            // E.g. a 900 px cut is scaled by 480/900, about 0.533, to 480 px; the true flag below
            // filters the downscale.
            if (size > MAX_OUTPUT) {
                float s = (float) MAX_OUTPUT / size;
                scale.setScale(s, s);
            }
            return Bitmap.createBitmap(bitmap, x, y, size, size, scale, true);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(bitmap, matrix, null);
            // Even-odd filling of the whole view plus the frame darkens everything except the
            // frame's interior.
            Path mask = new Path();
            mask.setFillType(Path.FillType.EVEN_ODD);
            mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            mask.addRect(frame, Path.Direction.CW);
            canvas.drawPath(mask, maskPaint);
            canvas.drawRect(frame, framePaint);
        }
    }
}
