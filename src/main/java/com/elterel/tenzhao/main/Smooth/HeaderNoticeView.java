package com.elterel.tenzhao.main.Smooth;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.bean.DynamicBean;
import com.elterel.tenzhao.main.Adapter.HeaderGoodViewAdapter;
import com.elterel.tenzhao.utils.LogUtils;
import com.elterel.tenzhao.view.MarqueeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Header with a marquee of notice titles; clicks report the matching DynamicBean.
 */
public class HeaderNoticeView extends AbsHeaderView<List<DynamicBean>, RecyclerView> {

    public HeaderNoticeView(Activity mContext) {
        super(mContext);
    }

    @BindView(R.id.quee_more)
    TextView more;
    @BindView(R.id.quee_text)
    MarqueeView text;

    onItemNoticeListen listen;

    @Override
    protected void getView(final List<DynamicBean> notices, RecyclerView recyclerView) {
        List<String> list = new ArrayList<>();
        View view = mInflate.inflate(R.layout.item_mqtext, recyclerView, false);
        ButterKnife.bind(this, view);
        // notices must be non-null. Titles are added in order, so a marquee position is also an
        // index into notices.
        for (DynamicBean bean : notices) {
            list.add(bean.getTitle());
        }
        // For an empty list the marquee is not started.
        if (list.size() > 0)
            text.startWithList(list);
        ((HeaderGoodViewAdapter) recyclerView.getAdapter()).addHeaderView(view);

        text.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                if (listen != null) {
                    // Relies on the marquee position lining up with notices, as built above.
                    listen.onIntmNoticeClick(notices.get(position));
                }
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes the bean for the child on screen, which assumes the displayed child index
                // matches its place in notices. With no notices there is no bean to report.
                int index = text.getDisplayedChild();
                LogUtils.d("当前view ========" + text.getTag());
                if (listen != null && index < notices.size()) {
                    listen.onIntmNoticeClick(notices.get(index));
                }
            }
        });
    }

    public MarqueeView getMarqueeView() {
        return text;
    }

    public interface onItemNoticeListen {
        void onIntmNoticeClick(DynamicBean bean);
    }

    public void setonItemNoticeListen(onItemNoticeListen listen) {
        this.listen = listen;
    }
}
