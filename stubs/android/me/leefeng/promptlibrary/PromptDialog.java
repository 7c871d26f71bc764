// Stand-in for PromptDialog (me.leefeng:promptlibrary), not served by Maven Central: a prompt box laid over the activity's content; success and error prompts go away by themselves.
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class PromptDialog {

    private static final long AUTO_DISMISS_MS = 1000;

    private final Activity activity;
    private final FrameLayout overlay;
    private final ProgressBar progress;
    private final TextView icon;
    private final TextView text;
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public PromptDialog(Activity activity) {
        this.activity = activity;
        float density = activity.getResources().getDisplayMetrics().density;
        overlay = new FrameLayout(activity);
        // Blocks touches to the screen below while a prompt shows.
        overlay.setClickable(true);

        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (16 * density);
        box.setPadding(pad, pad, pad, pad);
        box.setMinimumWidth((int) (120 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(8 * density);
        box.setBackground(bg);

        progress = new ProgressBar(activity);
        icon = new TextView(activity);
        icon.setTextColor(Color.WHITE);
        icon.setTextSize(28);
        icon.setGravity(Gravity.CENTER);
        text = new TextView(activity);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        box.addView(progress);
        box.addView(icon);
        box.addView(text);
        overlay.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showLoading(String msg) {
        show(null, msg);
    }

    public void showSuccess(String msg) {
        show("✓", msg);
        overlay.postDelayed(dismissRunnable, AUTO_DISMISS_MS);
    }

    public void showError(String msg) {
        show("✕", msg);
        overlay.postDelayed(dismissRunnable, AUTO_DISMISS_MS);
    }

    private void show(String iconText, String msg) {
        overlay.removeCallbacks(dismissRunnable);
        progress.setVisibility(iconText == null ? View.VISIBLE : View.GONE);
        icon.setVisibility(iconText == null ? View.GONE : View.VISIBLE);
        icon.setText(iconText);
        text.setText(msg);
        if (overlay.getParent() == null) {
            ViewGroup content = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            content.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        overlay.removeCallbacks(dismissRunnable);
        if (overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }
}
