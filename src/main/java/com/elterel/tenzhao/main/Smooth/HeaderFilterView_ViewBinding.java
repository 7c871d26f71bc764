/*
 * Sets HeaderFilterView's FilterView field from the view found by id under a source view, and sets
 * it back to null on unbind. A second unbind throws IllegalStateException.
 */
package com.elterel.tenzhao.main.Smooth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elterel.tenzhao.R;

public class HeaderFilterView_ViewBinding implements Unbinder {
    private HeaderFilterView target;

    @UiThread
    public HeaderFilterView_ViewBinding(HeaderFilterView target, View source) {
        this.target = target;

        // Throws, naming the field, if the id is absent under source or the view is not a
        // FilterView.
        target.fakeFilterView=Utils.findRequiredViewAsType(source, R.id.fake_filterView, "field 'fakeFilterView'", FilterView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        HeaderFilterView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes a repeated unbind fail at the check above.
        this.target = null;

       target.fakeFilterView=null;

    }
}
