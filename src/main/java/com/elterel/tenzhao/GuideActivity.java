/*
 * Shows a swipeable intro with one page per PAGES string. Only the last page shows the start
 * button, and its click goes to this activity's onClick. Opened normally, the click starts
 * MainActivity with "type" false and closes the guide. Opened with the "about" extra true, the
 * click just closes it.
 */
package com.elterel.tenzhao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elterel.tenzhao.ui.base.BaseActivity;

/**
 * 欢迎页：左右滑动浏览，最后一页点击进入。从“关于”进入时（about=true）看完直接返回。
 */
public class GuideActivity extends BaseActivity {

    /**
     * The page count is this array's length, so adding a string adds a page and moves the start
     * button onto it.
     */
    private static final String[] PAGES = {"回拨通话 清晰省钱", "多方通话 一键开会", "附近好店 优惠购物"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The page is inflated without attaching and then added by hand, so destroyItem
                // can remove the same view. The page is also the key object, which
                // isViewFromObject matches by identity.
                View page = getLayoutInflater().inflate(R.layout.item_guide_page, container, false);
                ((TextView) page.findViewById(R.id.guide_text)).setText(PAGES[position]);
                View start = page.findViewById(R.id.guide_start);
                // With three pages, only position 2 shows the button.
                start.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
                start.setOnClickListener(GuideActivity.this);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.guide_start) {
            // A missing extra reads as false, so the normal launch path goes on to MainActivity.
            if (!getIntent().getBooleanExtra("about", false)) {
                startActivity(new Intent(this, MainActivity.class).putExtra("type", false));
            }
            finish();
        }
    }
}
