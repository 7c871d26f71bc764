/*
 * Two-level region picker backed by the greenDAO regionCodeBean table. It opens with every row of
 * grade "1". Tapping one sets isCityChoose and reloads the shared mList with the rows whose Pid
 * matches the tapped row's Pid. Tapping a row at that second level returns it as the "region"
 * extra with RESULT_OK and finishes. The title bar acts as back: at the second level it reloads
 * the grade "1" list, otherwise it leaves the screen. CityAdapter reads mList and isCityChoose
 * directly, so every list change is followed by notifyDataSetChanged.
 */
package com.elterel.tenzhao.city;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elterel.tenzhao.CsipApp;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.db.Entity.external.regionCodeBean;
import com.elterel.tenzhao.db.Entity.external.regionCodeBeanDao;
import com.elterel.tenzhao.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class getCityInfoActivity extends BaseActivity {

    private ListView listview;
    private LinearLayout person_title_view;
    private List<regionCodeBean> mList = new ArrayList<regionCodeBean>();
    private CityAdapter mAdapter;
    private regionCodeBeanDao mDao;
    /**
     * False while the grade "1" list is shown and true at the second level; it decides both the
     * click handling and whether the arrow is visible.
     */
    boolean isCityChoose = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_city_info);
        initView();
        // initView must run first because initData attaches the adapter and item listener to the
        // list view that initView finds.
        initData();
    }


    protected void initView() {
        super.initView();

        listview = findViewById(R.id.listview);
        person_title_view = findViewById(R.id.person_title_view);

        person_title_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // At the second level the title returns to the grade "1" list instead of closing;
                // mDao is set in initData, which has already run in onCreate before any click.
                if (isCityChoose) {
                    isCityChoose = false;
                    QueryBuilder<regionCodeBean> build = mDao.queryBuilder();
                    build.where(regionCodeBeanDao.Properties.Grade.eq("1"));
                    mList.clear();
                    mList.addAll(build.list());
                    mAdapter.notifyDataSetChanged();
                } else {
                    onBackPressed();

                }

            }
        });
    }

    protected void initData() {
        super.initData();
        // The DAO comes from the extended session held statically by CsipApp.
        mDao = CsipApp.ExtendDaoSession.getRegionCodeBeanDao();
        QueryBuilder<regionCodeBean> build = mDao.queryBuilder();
        build.where(regionCodeBeanDao.Properties.Grade.eq("1"));
        mList.addAll(build.list());
        mAdapter = new CityAdapter();
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (!isCityChoose) {
                    isCityChoose = true;
                    regionCodeBean bean = mList.get(position);
                    QueryBuilder<regionCodeBean> build = mDao.queryBuilder();
                    // The second-level list is filtered by the tapped row's Pid value.
                    build.where(regionCodeBeanDao.Properties.Pid.eq(bean.getPid()));
                    mList.clear();
                    mList.addAll(build.list());
                    mAdapter.notifyDataSetChanged();

                } else {
                    regionCodeBean region = mList.get(position);

                        Intent intent = new Intent();
                        intent.putExtra("region", region);

                    // For any row past the first, the row at index 0 of the second-level list is
                    // also sent as "grade"; tapping the first row sends only "region".
                    if (position != 0) {
                        intent.putExtra("grade", mList.get(0));
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    class CityAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                view = getLayoutInflater().inflate(R.layout.item_city_code, null);
                // The row view is stored as its own tag, so the recycled branch gets the same view
                // back; the child views are still looked up on every bind.
                view.setTag(view);
            } else {
                view = (View) convertView.getTag();
            }

            TextView cityName = view.findViewById(R.id.item_address_city);
            ImageView grild_right = view.findViewById(R.id.grild_right);

            cityName.setText(mList.get(position).getCity_name());

            // The arrow marks rows that open a further level, so it shows only in the grade "1"
            // list.
            if (isCityChoose) {
                grild_right.setVisibility(View.GONE);
            } else {
                grild_right.setVisibility(View.VISIBLE);
            }

            return view;
        }
    }
}
