/*
 * Adds a header row to a ListView that shows one line of text and forwards taps on its layout to a
 * single listener. getView inflates and binds the row, so the title and the tap handler exist only
 * after it has run. setOnItemClickListen works before or after that, because the handler reads
 * mListen at tap time.
 */
package com.elterel.tenzhao.nearby.headview;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.main.Smooth.AbsHeaderView;

public class HeaderNearView extends AbsHeaderView<String, ListView> {

    onItemClickListen mListen;

    @BindView(R.id.nearby_city)
    TextView near_title;
    @BindView(R.id.nearby_layout)
    LinearLayout nearByLayout;

    public HeaderNearView(Activity context) {
        super(context);
    }

    /**
     * Inflating with the list as parent but attach set to false gives the row list layout params
     * without adding it. addHeaderView then attaches it once.
     */
    @Override
    protected void getView(String s, ListView view) {
        View headerView = mInflate.inflate(R.layout.item_nearby_title, view, false);
        ButterKnife.bind(this, headerView);
        near_title.setText(s);
        view.addHeaderView(headerView);

        nearByLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListen != null){
                    mListen.onItemClick();
                }
            }
        });
    }

    public void setNearByCodeName(String name){
        // near_title stays null until getView binds it, so an earlier call is dropped, not stored.
        if(near_title != null){
            near_title.setText(name);
        }
    }

    public void setOnItemClickListen(onItemClickListen listen){
        mListen = listen;
    }

    public interface onItemClickListen{
        public void onItemClick();
    }
}
