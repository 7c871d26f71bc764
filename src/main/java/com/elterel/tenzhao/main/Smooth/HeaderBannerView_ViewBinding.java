/*
 * Sets HeaderBannerView's banner and notification fields from views found by id under a source
 * view, checking each view's class, and sets them back to null on unbind. Unbinding twice throws
 * IllegalStateException.
 */
package com.elterel.tenzhao.main.Smooth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.view.TopBannerView;

public class HeaderBannerView_ViewBinding implements Unbinder {
    private HeaderBannerView target;

    @UiThread
    public HeaderBannerView_ViewBinding(HeaderBannerView target, View source) {
        this.target = target;

        // Throws, naming the quoted field, if the id is missing under source or the view is not of
        // the stated class.
        target.topBannerView = Utils.findRequiredViewAsType(source, R.id.top_banner_view, "field 'topBannerView'", TopBannerView.class);
        target.network_notification = Utils.findRequiredViewAsType(source, R.id.network_notification, "field 'network_notification'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HeaderBannerView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a second unbind fails at the check above.
        this.target = null;

        target.topBannerView = null;
        target.network_notification = null;

    }
}
