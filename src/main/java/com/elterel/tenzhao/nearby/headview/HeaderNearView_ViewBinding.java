/*
 * Fills the two view fields of a HeaderNearView from a source view and clears them again on
 * unbind. The constructor runs on the UI thread and fails fast if either id is missing or has the
 * wrong type.
 */
package com.elterel.tenzhao.nearby.headview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elterel.tenzhao.R;

public class HeaderNearView_ViewBinding implements Unbinder {
  private HeaderNearView target;

  @UiThread
  public HeaderNearView_ViewBinding(HeaderNearView target, View source) {
    this.target = target;

    target.near_title = Utils.findRequiredViewAsType(source, R.id.nearby_city, "field 'near_title'", TextView.class);
    target.nearByLayout = Utils.findRequiredViewAsType(source, R.id.nearby_layout, "field 'nearByLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeaderNearView target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.near_title = null;
    target.nearByLayout = null;
  }
}
