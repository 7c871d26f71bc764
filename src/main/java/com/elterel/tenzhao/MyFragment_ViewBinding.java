/*
 * Connects MyFragment to its inflated layout with Butter Knife: the constructor looks up each
 * required view by id, stores it into the fragment's fields, and attaches debounced click
 * listeners that call the fragment's handlers. unbind reverses that work and can succeed only
 * once; afterwards the fragment's view fields are null and no bound view keeps a listener. The
 * constructor must run on the UI thread with a source view that contains every listed id, or
 * binding stops with an exception at the first one missing.
 */
package com.elterel.tenzhao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.widget.MsgView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the fragment and each clickable view so unbind can reach them later; views bound only as
 * fields are reached through target instead.
 */
public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; null marks the binding as already
   * released.
   */
  private MyFragment target;

  /**
   * Kept only so unbind can detach its click listener; the same holds for the eight other view
   * fields below.
   */
  private View myPayView;

  private View myTuiguangView;

  private View framentForBackLayoutView;

  private View framentForSayLayoutView;

  private View framentForReceivedLayoutView;

  private View framentForSendLayoutView;

  private View framentForPayLayoutView;

  private View myServiceDrawMyFavoriteView;

  private View myGetPhoneSimView;

  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    // Reused for each click target; only the per-target fields keep the reference.
    View view;
    // findRequiredViewAsType casts to the stated class and throws with the quoted description,
    // such as field 'myyue', if the id is absent or the widget type differs, so a layout change
    // surfaces here rather than at first use.
    target.myyue = Utils.findRequiredViewAsType(source, R.id.my_yue, "field 'myyue'", TextView.class);
    target.myQr = Utils.findRequiredViewAsType(source, R.id.my_qr, "field 'myQr'", ImageView.class);
    target.myAvatar = Utils.findRequiredViewAsType(source, R.id.my_avatar, "field 'myAvatar'", CircleImageView.class);
    target.myNick = Utils.findRequiredViewAsType(source, R.id.my_nick, "field 'myNick'", TextView.class);
    target.myId = Utils.findRequiredViewAsType(source, R.id.my_id, "field 'myId'", TextView.class);
    target.myConfig = Utils.findRequiredViewAsType(source, R.id.my_config, "field 'myConfig'", RelativeLayout.class);
    target.myAccount = Utils.findRequiredViewAsType(source, R.id.my_account, "field 'myAccount'", LinearLayout.class);
    target.mySpread = Utils.findRequiredViewAsType(source, R.id.my_spread, "field 'mySpread'", LinearLayout.class);
    target.myTrack = Utils.findRequiredViewAsType(source, R.id.my_track, "field 'myTrack'", LinearLayout.class);
    target.myJoinShop = Utils.findRequiredViewAsType(source, R.id.my_join_shop, "field 'myJoinShop'", RelativeLayout.class);
    target.myJoinZst = Utils.findRequiredViewAsType(source, R.id.my_join_zst, "field 'myJoinZst'", RelativeLayout.class);
    target.myAboutUs = Utils.findRequiredViewAsType(source, R.id.my_about_us, "field 'myAboutUs'", RelativeLayout.class);
    target.myChangePwd = Utils.findRequiredViewAsType(source, R.id.my_change_pwd, "field 'myChangePwd'", RelativeLayout.class);
    target.myAdvaceConfig = Utils.findRequiredViewAsType(source, R.id.my_advace_config, "field 'myAdvaceConfig'", RelativeLayout.class);
    target.myLoginOut = Utils.findRequiredViewAsType(source, R.id.my_login_out, "field 'myLoginOut'", RelativeLayout.class);
    target.perfactText = Utils.findRequiredViewAsType(source, R.id.perfact_text, "field 'perfactText'", TextView.class);
    target.perfactBtn = Utils.findRequiredViewAsType(source, R.id.perfact_btn, "field 'perfactBtn'", TextView.class);
    target.perfectView = Utils.findRequiredViewAsType(source, R.id.perfect_view, "field 'perfectView'", RelativeLayout.class);
    target.userLogin = Utils.findRequiredViewAsType(source, R.id.user_login, "field 'userLogin'", TextView.class);
    target.userInfoView = Utils.findRequiredViewAsType(source, R.id.userinfoview, "field 'userInfoView'", LinearLayout.class);
    target.myIdView = Utils.findRequiredViewAsType(source, R.id.my_id_view, "field 'myIdView'", LinearLayout.class);
    target.myPhoneView = Utils.findRequiredViewAsType(source, R.id.my_phone_view, "field 'myPhoneView'", LinearLayout.class);
    target.myPhone = Utils.findRequiredViewAsType(source, R.id.my_phone, "field 'myPhone'", TextView.class);
    // These three badges share the frament_for_ prefix with click targets bound below, but they
    // are plain fields with no listener.
    target.forpayhint = Utils.findRequiredViewAsType(source, R.id.frament_for_pay_hint, "field 'forpayhint'", MsgView.class);
    target.forsendhint = Utils.findRequiredViewAsType(source, R.id.frament_for_send_hint, "field 'forsendhint'", MsgView.class);
    target.receivedhint = Utils.findRequiredViewAsType(source, R.id.frament_for_received_hint, "field 'receivedhint'", MsgView.class);
    // findRequiredView returns an untyped View, which is enough because only a click listener is
    // attached.
    view = Utils.findRequiredView(source, R.id.my_pay, "method 'tomydingdan'");
    myPayView = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable step runs on the main
    // thread, so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is passed on so tomydingdan can tell which of its seven entry points
        // fired; the anonymous class captures target, which is why unbind must detach it.
        target.tomydingdan(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_tuiguang, "method 'tomydingdan'");
    myTuiguangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.tomydingdan(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.frament_for_back_layout, "method 'tomydingdan'");
    framentForBackLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.tomydingdan(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.frament_for_say_layout, "method 'tomydingdan'");
    framentForSayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.tomydingdan(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.frament_for_received_layout, "method 'tomydingdan'");
    framentForReceivedLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.tomydingdan(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.frament_for_send_layout, "method 'tomydingdan'");
    framentForSendLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.tomydingdan(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.frament_for_pay_layout, "method 'tomydingdan'");
    framentForPayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.tomydingdan(clickedView);
      }
    });
    // Unlike the seven order targets, tomyfavorite and getsim take no argument, so the clicked
    // view is dropped.
    view = Utils.findRequiredView(source, R.id.my_service_draw_my_favorite, "method 'tomyfavorite'");
    myServiceDrawMyFavoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.tomyfavorite();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_get_phone_sim, "method 'getsim'");
    myGetPhoneSimView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.getsim();
      }
    });
  }

  /**
   * CallSuper requires any override to call this method so the clearing below still happens.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    // A second call fails here instead of working on nulled fields; the local copy lets the
    // fragment's fields be cleared after this.target is reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the old view tree be collected even while the fragment
    // object itself lives on.
    target.myyue = null;
    target.myQr = null;
    target.myAvatar = null;
    target.myNick = null;
    target.myId = null;
    target.myConfig = null;
    target.myAccount = null;
    target.mySpread = null;
    target.myTrack = null;
    target.myJoinShop = null;
    target.myJoinZst = null;
    target.myAboutUs = null;
    target.myChangePwd = null;
    target.myAdvaceConfig = null;
    target.myLoginOut = null;
    target.perfactText = null;
    target.perfactBtn = null;
    target.perfectView = null;
    target.userLogin = null;
    target.userInfoView = null;
    target.myIdView = null;
    target.myPhoneView = null;
    target.myPhone = null;
    target.forpayhint = null;
    target.forsendhint = null;
    target.receivedhint = null;

    // Removing each listener drops the view's hold on the fragment through the captured target;
    // each field is then nulled so this object keeps no views.
    myPayView.setOnClickListener(null);
    myPayView = null;
    myTuiguangView.setOnClickListener(null);
    myTuiguangView = null;
    framentForBackLayoutView.setOnClickListener(null);
    framentForBackLayoutView = null;
    framentForSayLayoutView.setOnClickListener(null);
    framentForSayLayoutView = null;
    framentForReceivedLayoutView.setOnClickListener(null);
    framentForReceivedLayoutView = null;
    framentForSendLayoutView.setOnClickListener(null);
    framentForSendLayoutView = null;
    framentForPayLayoutView.setOnClickListener(null);
    framentForPayLayoutView = null;
    myServiceDrawMyFavoriteView.setOnClickListener(null);
    myServiceDrawMyFavoriteView = null;
    myGetPhoneSimView.setOnClickListener(null);
    myGetPhoneSimView = null;
  }
}
