package com.elterel.tenzhao.Find.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.NaviPara;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.WebViewActivity;
import com.elterel.tenzhao.bean.TeaceBean;
import com.elterel.tenzhao.profile.activity.ActionSheetActivity;
import com.elterel.tenzhao.ui.base.BaseGpsActivity;
import com.elterel.tenzhao.utils.ActionItem;
import com.elterel.tenzhao.utils.DataFactory;
import com.elterel.tenzhao.utils.Log;
import com.elterel.tenzhao.utils.LogUtils;
import com.elterel.tenzhao.utils.PhoneUtile;
import com.elterel.tenzhao.utils.http.StringMsgParser;
import com.elterel.tenzhao.utils.http.UrlHandle;
import com.elterel.tenzhao.view.ActionPhoneActivity;
import com.elterel.tenzhao.view.DialogFactory;
import com.elterel.tenzhao.view.WaittingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of shops from the user's trace, requested with the device's current position. A
 * location fix from the GPS base class stores latitude and longitude and wakes the handler. The
 * handler then requests the trace for those coordinates and fills the list shared with
 * TraceAdapter. Each row can call the shop after a confirmation dialog, open its page in
 * WebViewActivity, or pick a map app. For the map choice, the row's coordinates are kept in fields
 * until onActivityResult receives the choice and starts Baidu or AMap navigation.
 */
public class TraceActivity extends BaseGpsActivity {
    private TraceAdapter mAdapter;
    private ListView mListview;
    /**
     * Created once and shared by reference with the adapter, so clearing and refilling it here is
     * what the adapter shows after notifyDataSetChanged.
     */
    private List<TeaceBean> mList = new ArrayList<>();
    /**
     * Coordinates of the row whose distance was last tapped, kept as strings until the map choice
     * comes back in onActivityResult.
     */
    private String mLongitude;
    private String mLatitude;
    private LinearLayout no_data_view;
    /**
     * Device position from the latest successful fix. Both stay null until onLocationChanged runs,
     * and the request sends them as text through String.valueOf.
     */
    private Double latitude;
    private Double longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trace);
        initView();
        initData();
        // startGps runs last, so mListview and no_data_view are already bound when
        // onLocationChanged uses them.
        startGps();
    }

    @Override
    protected void initView() {
        super.initView();
        ivRight.setVisibility(View.GONE);
        mListview = findViewById(R.id.trace_list);
        no_data_view = findViewById(R.id.no_data_view);
    }

    @Override
    protected void initData() {
        super.initData();
        tvTitle.setText("足迹详情");
    }

    /**
     * Every message triggers one trace request with the current longitude and latitude, whatever
     * its what value. onLocationChanged sends one message per successful fix, so each fix reloads
     * the list.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UrlHandle.getUserTrace(TraceActivity.this, String.valueOf(longitude), String.valueOf(latitude),
                    new StringMsgParser() {
                        @Override
                        public void onSuccess(String result) {
                            // Old rows are dropped before parsing, so the list never mixes results
                            // from two requests.
                            if (mList != null) {
                                mList.clear();
                            }
                            no_data_view.setVisibility(View.GONE);
                            mListview.setVisibility(View.VISIBLE);
                            // Only the exact text [] counts as empty, which hides the list and
                            // shows the no-data view. Any other text is parsed as a JSON array of
                            // TeaceBean.
                            if (!result.equals("[]")) {
                                mList.addAll(DataFactory.jsonToArrayList(result, TeaceBean.class));
                                // The adapter is built on the first non-empty result and reused
                                // afterwards, because it already points at mList.
                                if (mAdapter == null) {
                                    mAdapter = new TraceAdapter(TraceActivity.this, mList);
                                    mListview.setAdapter(mAdapter);
                                } else {
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                mListview.setVisibility(View.GONE);
                                no_data_view.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onFailed(String msg) {
                            WaittingDialog.closeDialog();
                            Toast.makeText(TraceActivity.this, msg, Toast.LENGTH_SHORT).show();
                            mListview.setVisibility(View.GONE);
                        }
                    });
        }
    };

    /**
     * Binds TeaceBean rows to item_buiness_info views. Its mList is the activity's list passed in
     * by reference.
     */
    public class TraceAdapter extends BaseAdapter {
        List<TeaceBean> mList;
        private LayoutInflater mInflater;
        private Context mContext;

        public TraceAdapter(Context context, List<TeaceBean> mList) {
            this.mInflater = LayoutInflater.from(context);
            this.mContext = context;
            this.mList = mList;
        }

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
            ViewHolder holder = null;

            // Inflates a row only when no recycled view is offered, and caches its child views in
            // a ViewHolder tag so reused rows skip the lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_buiness_info, null);
                holder.layout = convertView.findViewById(R.id.zuji_view);
                holder.mShopTxt = convertView.findViewById(R.id.zuji_name);
                holder.mAddresstxt = convertView.findViewById(R.id.zuji_address);
                holder.mShopPhone = convertView.findViewById(R.id.zuji_phone);
                holder.mDistancetxt = convertView.findViewById(R.id.zuji_juli);
                holder.imageView = convertView.findViewById(R.id.zuji_logo);
                holder.callPhoneView = convertView.findViewById(R.id.zuji_call_view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Listeners are set again on every bind, so a recycled row acts on the bean now at
            // this position rather than the one it showed before.
            final TeaceBean bean = mList.get(position);
            holder.mShopTxt.setText(bean.getShopName());
            holder.mAddresstxt.setText(bean.getAddress());
            holder.mShopPhone.setText(bean.getContactway());
            Glide.with(TraceActivity.this).load(bean.getSupplierLogo()).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.imageView);
            // The range is shown with a km suffix; for example, a range of 1.5 appears as 1.5km.
            holder.mDistancetxt.setText(bean.getRange() + "km");
            holder.callPhoneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String msg = "拨打" + "【" + bean.getShopName() + "】的电话？";
                    Dialog dialog = DialogFactory.getConfirmDialog2(TraceActivity.this, "联系商家", msg, "取消", "马上拨打",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Starts ActionPhoneActivity with request code 421;
                                    // onActivityResult takes no action for that code.
                                    PhoneUtile.PhoneNumberule(bean.getContactway());
                                    Intent intent = new Intent(TraceActivity.this, ActionPhoneActivity.class);
                                    intent.putExtra("phonenumber", bean.getContactway());
                                    startActivityForResult(intent, 421);
                                }
                            });
                    dialog.setCancelable(false);
                    dialog.show();
                }
            });

            // Tapping the distance saves this row's coordinates, then offers two map apps. Their
            // ids, 2000 and 2001, come back as the selected extra under request code 422.
            holder.mDistancetxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TraceActivity.this, ActionSheetActivity.class);
                    ArrayList<ActionItem> actionList = new ArrayList<>();
                    actionList.add(new ActionItem(2000, "百度地图", 0));
                    actionList.add(new ActionItem(2001, "高德地图", 1));
                    intent.putParcelableArrayListExtra("actionList", actionList);
                    intent.putExtra("actionList", actionList);
                    intent.putExtra("selectType", 2);
                    mLongitude = bean.getLongitude();
                    mLatitude = bean.getLatitude();
                    TraceActivity.this.startActivityForResult(intent, 422);
                }
            });

            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TraceActivity.this, WebViewActivity.class);
                    Bundle params = new Bundle();
                    params.putString(WebViewActivity.WEB_TITLE, "");
                    params.putString(WebViewActivity.WEB_URL, bean.getShopUrl());
                    params.putBoolean(WebViewActivity.WEB_TYPE, false);
                    intent.putExtra(WebViewActivity.WEB_ELEMENT, params);
                    TraceActivity.this.startActivity(intent);
                }
            });
            return convertView;
        }

        public final class ViewHolder {
            private TextView mShopTxt;
            private TextView mAddresstxt;
            private TextView mShopPhone;
            private TextView mDistancetxt;
            private ImageView imageView;
            private LinearLayout callPhoneView;
            private RelativeLayout layout;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that carries no Intent is ignored.
        if (data == null) {
            return;
        }
        if (requestCode == 422 && resultCode == Activity.RESULT_OK) {
            // A missing selection defaults to 0, which matches neither case, so nothing happens.
            int type = data.getIntExtra("selected", 0);
            switch (type) {
                case 2000:
                    Intent intent = new Intent();
                    // The Baidu URI puts latitude before longitude; for example, 30.5,114.3 means
                    // latitude 30.5 and longitude 114.3.
                    intent.setData(Uri.parse("baidumap://map/navi?location=" + mLatitude + "," + mLongitude));
                    // The activity finishes only after Baidu Map is started. If the app is
                    // missing, the user stays here and sees a toast.
                    if (isInstalled("com.baidu.BaiduMap")) {
                        startActivity(intent); // 启动调用
                        LogUtils.d("百度地图客户端已经安装");
                        finish();
                    } else {
                        LogUtils.d("没有安装百度地图客户端");
                        Toast.makeText(getApplicationContext(), "没有安装百度地图客户端,请安装!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2001:
                    LogUtils.d("高德地图");
                    NaviPara mNaviPara = new NaviPara();
                    // LatLng is built from the saved strings, latitude first; Double.valueOf
                    // throws if either string is not a number.
                    mNaviPara.setTargetPoint(new LatLng(Double.valueOf(mLatitude), Double.valueOf(mLongitude)));
                    mNaviPara.setNaviStyle(NaviPara.DRIVING_AVOID_CONGESTION);
                    try {
                        // If opening AMap navigation throws AMapException, the user is sent to get
                        // the latest AMap app instead. The activity finishes in both cases.
                        AMapUtils.openAMapNavi(mNaviPara, getApplicationContext());
                    } catch (AMapException e) {
                        AMapUtils.getLatestAMapApp(getApplicationContext());
                    }
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null location is ignored, and only error code 0 counts as a usable fix.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                latitude = aMapLocation.getLatitude();
                longitude = aMapLocation.getLongitude();
                handler.sendEmptyMessage(0);
            } else {
                // A failed fix closes the waiting dialog, shows the no-data view in place of the
                // list, and logs the error code and info.
                WaittingDialog.closeDialog();
                mListview.setVisibility(View.GONE);
                no_data_view.setVisibility(View.VISIBLE);
                Log.e("AmapError",
                        "location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation
                                .getErrorInfo());
            }
        }
    }


    /**
     * Counts an app as installed when the package manager knows its package.
     */
    private boolean isInstalled(String packageName) {
        try {
            // Flag 0 asks for no extra package details; only whether the lookup throws matters.
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
