/*
 * Sets HeaderChannelView's grid field from the view found by id under a source view, and sets it
 * back to null on unbind. Unbinding twice throws IllegalStateException.
 */
package com.elterel.tenzhao.main.Smooth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elterel.tenzhao.R;

public class HeaderChannelView_ViewBinding implements Unbinder {
    private HeaderChannelView target;

    @UiThread
    public HeaderChannelView_ViewBinding(HeaderChannelView target, View source) {
        this.target = target;

        // Throws, naming the field, if the id is missing or the view is not a FixedGridView.
        target.gvChannel = Utils.findRequiredViewAsType(source, R.id.gv_channel, "field 'gvChannel'", FixedGridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HeaderChannelView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field, so a repeated call fails at the check above.
        this.target = null;

        target.gvChannel = null;
    }
}
