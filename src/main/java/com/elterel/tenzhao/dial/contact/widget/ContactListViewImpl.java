package com.elterel.tenzhao.dial.contact.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * Contact list with an index bar: with fast scroll enabled, the letters of the adapter's
 * sections are drawn down the right edge, and touching or dragging over a letter scrolls the list
 * to the first contact under it (the letter is shown large in the middle while touching). The bar
 * is hidden in search mode and when the list is empty.
 */
public class ContactListViewImpl extends ListView {

    private boolean fastScrollOn;
    private boolean inSearchMode;
    private ListAdapter sectionAdapter;

    private Paint letterPaint;
    private Paint barPaint;
    private Paint previewPaint;
    private Paint previewTextPaint;
    private float density;
    private RectF barRect;
    private boolean indexing;
    private int currentSection = -1;

    public ContactListViewImpl(Context context) {
        super(context);
        init();
    }

    public ContactListViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContactListViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        density = getResources().getDisplayMetrics().density;
        letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        letterPaint.setColor(Color.parseColor("#FF555555"));
        letterPaint.setTextAlign(Paint.Align.CENTER);
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setColor(Color.parseColor("#33000000"));
        previewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        previewPaint.setColor(Color.parseColor("#AA000000"));
        previewTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        previewTextPaint.setColor(Color.WHITE);
        previewTextPaint.setTextAlign(Paint.Align.CENTER);
        previewTextPaint.setTextSize(40 * density);
    }

    /**
     * Turns the index bar on or off (it replaces the platform's fast-scroll thumb).
     */
    @Override
    public void setFastScrollEnabled(boolean enabled) {
        fastScrollOn = enabled;
        invalidate();
    }

    public void setInSearchMode(boolean inSearchMode) {
        this.inSearchMode = inSearchMode;
        indexing = false;
        currentSection = -1;
        invalidate();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        sectionAdapter = adapter;
        invalidate();
    }

    private boolean showIndex() {
        return fastScrollOn && !inSearchMode && sectionAdapter instanceof SectionIndexer
                && sectionAdapter.getCount() > 0 && getSections().length > 0;
    }

    private Object[] getSections() {
        Object[] sections = ((SectionIndexer) sectionAdapter).getSections();
        return sections == null ? new Object[0] : sections;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float barWidth = 24 * density;
        float margin = 4 * density;
        barRect = new RectF(w - barWidth - margin, margin, w - margin, h - margin);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!showIndex() || barRect == null) {
            return;
        }
        Object[] sections = getSections();
        float cell = barRect.height() / sections.length;
        if (indexing) {
            canvas.drawRoundRect(barRect, barRect.width() / 2, barRect.width() / 2, barPaint);
        }
        letterPaint.setTextSize(Math.min(cell * 0.8f, 12 * density));
        float x = barRect.centerX();
        for (int i = 0; i < sections.length; i++) {
            float y = barRect.top + cell * i + (cell - letterPaint.ascent() - letterPaint.descent()) / 2;
            canvas.drawText(String.valueOf(sections[i]), x, y, letterPaint);
        }
        if (indexing && currentSection >= 0 && currentSection < sections.length) {
            float size = 72 * density;
            float left = (getWidth() - size) / 2;
            float top = (getHeight() - size) / 2;
            RectF preview = new RectF(left, top, left + size, top + size);
            canvas.drawRoundRect(preview, 8 * density, 8 * density, previewPaint);
            float textY = preview.centerY() - (previewTextPaint.ascent() + previewTextPaint.descent()) / 2;
            canvas.drawText(String.valueOf(sections[currentSection]), preview.centerX(), textY, previewTextPaint);
        }
    }

    private boolean onBar(float x, float y) {
        return barRect != null && x >= barRect.left && x <= barRect.right
                && y >= barRect.top && y <= barRect.bottom;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (showIndex() && ev.getAction() == MotionEvent.ACTION_DOWN && onBar(ev.getX(), ev.getY())) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (showIndex()) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (onBar(ev.getX(), ev.getY())) {
                        indexing = true;
                        scrollToSection(ev.getY());
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (indexing) {
                        scrollToSection(ev.getY());
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (indexing) {
                        indexing = false;
                        currentSection = -1;
                        invalidate();
                        return true;
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Selects the section under y and shows its first row at the top of the list.
     */
    private void scrollToSection(float y) {
        Object[] sections = getSections();
        int section = (int) ((y - barRect.top) / (barRect.height() / sections.length));
        section = Math.max(0, Math.min(sections.length - 1, section));
        currentSection = section;
        int position = ((SectionIndexer) sectionAdapter).getPositionForSection(section);
        setSelection(position + getHeaderViewsCount());
        invalidate();
    }
}
