/*
 * Looks up the search field, refresh layout and list in a SertchFavoriteActivity's view tree and
 * stores them in the activity's fields. It also routes clicks on two views to the activity's
 * sertch() and backbtn() methods. The constructor does all binding at once, and unbind() later
 * clears the same fields and listeners.
 */
package com.elterel.tenzhao.account.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.view.ClearEditText;

public class SertchFavoriteActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind() so it can null the activity's fields; a null value afterwards marks the
   * binding as cleared.
   */
  private SertchFavoriteActivity target;

  /**
   * Kept only so unbind() can detach the click listener from this view.
   */
  private View searchCanelView;

  private View sertchBackBtnView;

  @UiThread
  public SertchFavoriteActivity_ViewBinding(SertchFavoriteActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set; each required lookup below fails if its id is absent.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SertchFavoriteActivity_ViewBinding(final SertchFavoriteActivity target, View source) {
    this.target = target;

    View view;
    target.mendiantxt = Utils.findRequiredViewAsType(source, R.id.img_mendian_txt, "field 'mendiantxt'", ClearEditText.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerlist = Utils.findRequiredViewAsType(source, R.id.recyclerlist, "field 'recyclerlist'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.search_canel, "method 'sertch'");
    searchCanelView = view;
    // The debouncing listener drops further clicks until the main thread has run again, so a quick
    // double tap calls sertch() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.sertch();
      }
    });
    view = Utils.findRequiredView(source, R.id.sertch_back_btn, "method 'backbtn'");
    sertchBackBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.backbtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SertchFavoriteActivity target = this.target;
    // A second call throws, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mendiantxt = null;
    target.refreshLayout = null;
    target.recyclerlist = null;

    searchCanelView.setOnClickListener(null);
    searchCanelView = null;
    sertchBackBtnView.setOnClickListener(null);
    sertchBackBtnView = null;
  }
}
