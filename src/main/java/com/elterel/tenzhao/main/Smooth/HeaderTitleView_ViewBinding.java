/*
 * Binds the views of a HeaderTitleView and sends clicks on its three brand tab views to the
 * target's viewclick method, in the way ButterKnife binders work. The constructor finds each
 * required view in the source hierarchy and assigns it to a field on the target. unbind later sets
 * those fields to null and removes the click listeners. The target and the three clickable views
 * are kept as fields so that unbind can undo what the constructor attached. unbind may run only
 * once.
 */
package com.elterel.tenzhao.main.Smooth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elterel.tenzhao.R;

public class HeaderTitleView_ViewBinding implements Unbinder {
  private HeaderTitleView target;

  /**
   * Holds the first tab view so that unbind can remove its click listener. The next two fields do
   * the same for the other two tabs.
   */
  private View view2131756271;

  private View view2131756272;

  private View view2131756273;

  @UiThread
  public HeaderTitleView_ViewBinding(HeaderTitleView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type, so a
    // layout without these views fails at bind time rather than on first use.
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.tiptext = Utils.findRequiredViewAsType(source, R.id.title_tip, "field 'tiptext'", TextView.class);
    view = Utils.findRequiredView(source, R.id.brand_taobao_tab, "field 'taobaotab' and method 'viewclick'");
    target.taobaotab = Utils.castView(view, R.id.brand_taobao_tab, "field 'taobaotab'", TextView.class);
    view2131756271 = view;
    // DebouncingOnClickListener ignores a click that comes right after another one. All three tabs
    // share the same viewclick handler, which tells them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.brand_jingdong_tab, "field 'jingdongtab' and method 'viewclick'");
    target.jingdongtab = Utils.castView(view, R.id.brand_jingdong_tab, "field 'jingdongtab'", TextView.class);
    view2131756272 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.brand_pinduoduo_tab, "field 'pinduoduotab' and method 'viewclick'");
    target.pinduoduotab = Utils.castView(view, R.id.brand_pinduoduo_tab, "field 'pinduoduotab'", TextView.class);
    view2131756273 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HeaderTitleView target = this.target;
    // A second call to unbind throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.tiptext = null;
    target.taobaotab = null;
    target.jingdongtab = null;
    target.pinduoduotab = null;

    // Removing the listeners also drops the anonymous listener objects, which capture the target
    // passed to the constructor.
    view2131756271.setOnClickListener(null);
    view2131756271 = null;
    view2131756272.setOnClickListener(null);
    view2131756272 = null;
    view2131756273.setOnClickListener(null);
    view2131756273 = null;
  }
}
