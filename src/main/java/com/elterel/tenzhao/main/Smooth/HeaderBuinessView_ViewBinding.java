/*
 * Sets HeaderBuinessView's store row and name fields from views found by id under a source view,
 * checking each view's class, and sets them back to null on unbind. A second unbind throws
 * IllegalStateException.
 */
package com.elterel.tenzhao.main.Smooth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elterel.tenzhao.R;

public class HeaderBuinessView_ViewBinding implements Unbinder {
    private HeaderBuinessView target;

    @UiThread
    public HeaderBuinessView_ViewBinding(HeaderBuinessView target, View source) {
        this.target = target;

        // Throws, naming the field, if the id is absent under source or the view has a different
        // class.
        target.current_shop_view = Utils.findRequiredViewAsType(source, R.id.current_shop_view, "field 'current_shop_view'", RelativeLayout.class);
        target.m_shopname = Utils.findRequiredViewAsType(source, R.id.m_shopname, "field 'm_shopname'", TextView.class);


    }

    @Override
    @CallSuper
    public void unbind() {
        HeaderBuinessView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first is what makes a repeated unbind fail at the check above.
        this.target = null;

        target.current_shop_view = null;
        target.m_shopname = null;
    }
}
