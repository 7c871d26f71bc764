/*
 * Hosts two order-list fragments in one container and switches between them. The intent's "type"
 * and "msg" extras configure the first fragment, both fragments are added hidden, and setFragments
 * then shows one of them by its index in mFragments. The title-bar switch button opens a list
 * dialog whose choice either shows the first fragment or shows the second and sets its platform
 * code.
 */
package com.elterel.tenzhao.account.activity.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.bean.OrdercountBean;
import com.elterel.tenzhao.ui.base.BaseActivity;
import com.elterel.tenzhao.view.DialogFactory;

import java.util.ArrayList;

public class NewOrderActivity extends BaseActivity {
    @BindView(R.id.ivRight_switchview)
    TextView switchview;
    @BindView(R.id.ivRight_text)
    TextView righttext;
    @BindView(R.id.tvTitle)
    TextView titileview;
    @BindView(R.id.activity_new_order_content)
    FrameLayout contentview;
    private NewOrderFragment newfragment;
    private MyOrderFragment oldfragment;
    /**
     * Index order is what setFragments and the dialog rely on: 0 is newfragment and 1 is
     * oldfragment.
     */
    private ArrayList<Fragment> mFragments;
    private String type;
    private OrdercountBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_order);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void initView() {
        // Either extra may be absent; a null type skips the state switch below, and bean is handed
        // to the fragment as it is, null included.
        type = getIntent().getStringExtra("type");
        bean= (OrdercountBean) getIntent().getSerializableExtra("msg");
        switchview.setVisibility(View.VISIBLE);
        righttext.setVisibility(View.GONE);
        titileview.setText("我的订单");
        mFragments = new ArrayList<>();
        // After a recreation (e.g. a rotation) the fragment manager has restored both fragments
        // under their tags; those are taken up again instead of adding new ones beside them.
        Fragment restoredNew = getSupportFragmentManager().findFragmentByTag("new");
        Fragment restoredOld = getSupportFragmentManager().findFragmentByTag("old");
        newfragment = restoredNew != null ? (NewOrderFragment) restoredNew : NewOrderFragment.getInstance();
        oldfragment = restoredOld != null ? (MyOrderFragment) restoredOld : MyOrderFragment.getInstance();
        // Also runs on a restored fragment, so each recreation gives it the current intent's bean
        // again.
        newfragment.setBean(bean);
        mFragments.add(newfragment);
        mFragments.add(oldfragment);
        // A type matching no case leaves the fragment's states untouched; for example "待收货" sets
        // delivery state 3.
        if (type != null) {
            switch (type) {
                case "待评价":
                    newfragment.setEvaluationState(0);
                    break;
                case "待发货":
                    newfragment.setDeliveryState(2);
                    break;
                case "待收货":
                    newfragment.setDeliveryState(3);
                    break;
                case "待付款":
                    newfragment.setDeliveryState(1);
                    break;
                case "退款":
                    newfragment.setDeliveryState(6);
                    break;
            }
        }
        // Only a first creation adds the fragments, each already hidden in its own committed
        // transaction, so setFragments below decides which one appears.
        if (restoredNew == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.activity_new_order_content, mFragments.get(0), "new").hide(mFragments.get(0)).commit();
            getSupportFragmentManager().beginTransaction().add(R.id.activity_new_order_content, mFragments.get(1), "old").hide(mFragments.get(1)).commit();
        }
        // Shows newfragment, so the screen opens on index 0 whatever type was passed.
        setFragments(0);
    }

    @OnClick(R.id.ivLeft)
    public void back(View view) {
        finish();
    }

    @OnClick(R.id.ivRight_switchview)
    public void switchview(View view) {
        // The tapped item's text, not its position, picks the branch below, so these texts must
        // match the case labels.
        final String[] strings = new String[]{"助商通", "淘宝", "京东", "拼多多"};
        DialogFactory.getListDialog(this,"选择订单类型",strings, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (strings[position]) {
                    case "助商通":
                        setFragments(0);
                        switchview.setText("助商通");
                        break;
                    case "淘宝":
                        // Index 1 is shown first, then its platform code (1, 2 or 3) is set and
                        // the button takes the chosen label.
                        setFragments(1);
                        oldfragment.setPlatform(1);
                        switchview.setText("淘宝");
                        break;
                    case "京东":
                        setFragments(1);
                        oldfragment.setPlatform(2);
                        switchview.setText("京东");
                        break;
                    case "拼多多":
                        setFragments(1);
                        oldfragment.setPlatform(3);
                        switchview.setText("拼多多");
                        break;
                    default:
                        break;
                }
            }
        }).show();
    }

    // Shows the fragment at the given position and hides all others
    public void setFragments(int position) {
        // Each fragment gets its own transaction; for position 1 this commits hide(newfragment)
        // and then show(oldfragment). A position outside 0..size-1 hides every fragment.
        for (int i = 0; i < mFragments.size(); i++) {
            FragmentTransaction trainsaction = getSupportFragmentManager().beginTransaction();
            Fragment mfragment = mFragments.get(i);
            if (i == position) {
                trainsaction.show(mfragment);
            } else {
                trainsaction.hide(mfragment);
            }
            trainsaction.commit();
        }
    }

}
