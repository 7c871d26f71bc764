/*
 * Connects BuySimActivity to its layout. The constructor looks up each required view, stores the
 * title and the right-hand container in the activity's fields, and attaches click listeners that
 * forward to ivleft and buy. The clickable views are also kept here so that unbind can detach
 * their listeners. unbind then clears every reference, and calling it a second time throws.
 */
package com.elterel.tenzhao.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elterel.tenzhao.R;

public class BuySimActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null value is how a repeated unbind is detected.
     */
    private BuySimActivity target;

    private View ivLeftView;
    private View activityBuySim1View;
    private View activityBuySim2View;
    private View activityBuySim3View;
    @UiThread
    public BuySimActivity_ViewBinding(BuySimActivity activity) {
        // Uses the decor view as the search root, so the whole window is searched and the content
        // view must already be set.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public BuySimActivity_ViewBinding(final BuySimActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout, and castView throws if the
        // view has another type, so a layout mismatch fails here instead of leaving a null field.
        view = Utils.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
        target.tvTitle = Utils.castView(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivRight_view, "field 'rightview'");
        target.rightview = Utils.castView(view, R.id.ivRight_view, "field 'rightview'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ivLeft, "method 'ivleft'");
        ivLeftView = view;
        // The debouncing listener ignores a click that comes too soon after the previous one, so a
        // fast double tap cannot finish the activity twice or open a page twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.ivleft();
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_buy_sim_1, "method 'buy'");
        activityBuySim1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.buy(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_buy_sim_2, "method 'buy'");
        activityBuySim2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.buy(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_buy_sim_3, "method 'buy'");
        activityBuySim3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.buy(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BuySimActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.rightview = null;

        // Removing the listeners matters because each one captures the activity, so a view that
        // outlives the activity would otherwise keep it reachable.
        ivLeftView.setOnClickListener(null);
        ivLeftView = null;
        activityBuySim1View.setOnClickListener(null);
        activityBuySim1View = null;
        activityBuySim2View.setOnClickListener(null);
        activityBuySim2View = null;
        activityBuySim3View.setOnClickListener(null);
        activityBuySim3View = null;
    }
}
