/*
 * Sets HeaderNoticeView's marquee and "more" fields from views found by id under a source view,
 * checking each view's class, and sets them back to null on unbind. Unbinding twice throws
 * IllegalStateException.
 */
package com.elterel.tenzhao.main.Smooth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.view.MarqueeView;

public class HeaderNoticeView_ViewBinding implements Unbinder {
    private HeaderNoticeView target;

    @UiThread
    public HeaderNoticeView_ViewBinding(HeaderNoticeView target, View source) {
        this.target = target;
        // Throws, naming the field, if the id is missing under source or the view is not a
        // MarqueeView. The lookup on the next line makes the same check for a TextView.
        target.text=Utils.findRequiredViewAsType(source, R.id.quee_text, "field 'text'", MarqueeView.class);
        target.more=Utils.findRequiredViewAsType(source, R.id.quee_more, "field 'more'", TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        HeaderNoticeView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before the fields makes a second unbind fail at the check above.
        this.target = null;
           target.text=null;
           target.more=null;

    }
}
