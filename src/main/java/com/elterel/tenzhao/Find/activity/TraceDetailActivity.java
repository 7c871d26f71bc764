/*
 * Shows a summary of the user's trace and the current street address on one screen. initView binds
 * the views and posts at once to timerhand, whose request fills the counters from a JSON reply.
 * initData asks for fine-location permission and starts GPS. onLocationChanged stores the fix in
 * the CsipApp coordinates, builds an address string and passes it through handler into
 * locationtext, then stops GPS. onNearBy and getGpsLocation turn those shared coordinates and
 * stored preferences into a URL for a web view.
 */
package com.elterel.tenzhao.Find.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.elterel.tenzhao.CsipApp;
import com.elterel.tenzhao.CsipSharedPreferences;
import com.elterel.tenzhao.ProfileDo;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.WebViewActivity;
import com.elterel.tenzhao.bean.GpsLocation;
import com.elterel.tenzhao.db.Entity.external.regionCodeBean;
import com.elterel.tenzhao.db.Entity.external.regionCodeBeanDao;
import com.elterel.tenzhao.nearby.NeadByActivity;
import com.elterel.tenzhao.ui.base.BaseGpsActivity;
import com.elterel.tenzhao.utils.GpsUtil;
import com.elterel.tenzhao.utils.Log;
import com.elterel.tenzhao.utils.LogUtils;
import com.elterel.tenzhao.utils.http.StringMsgParser;
import com.elterel.tenzhao.utils.http.UrlHandle;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class TraceDetailActivity extends BaseGpsActivity {
    private TextView fujintext, locationtext, detailtext, cardcounttext, daystext, firstadvertext, firsttext, minutestext, markdaytext;
    private ImageView track_bg;
    /**
     * Query fragments such as "&m_latitude=30.5", filled by getGpsLocation. Each is an empty
     * string when its coordinate is 0.0, and null until that method has run.
     */
    private String strLatitude;
    private String strLongitude;
    /**
     * Sent with the location permission request and matched in onRequestPermissionsResult; results
     * under any other code are ignored.
     */
    private final int REQUEST_LOACTION_CODE = 402;

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that created the activity. Every message sent here must carry a String in obj, as
     * onLocationChanged does.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            locationtext.setText((String) msg.obj);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so that the inflated layout uses it.
        setTheme(R.style.TransTranslucentTheme);
        setContentView(R.layout.activity_detail);
        // initView must come before initData because it binds the text views that the request and
        // location callbacks write into.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        track_bg = findViewById(R.id.trace_bg);
        locationtext = findViewById(R.id.locationtext);
        fujintext = findViewById(R.id.moodtext);
        cardcounttext = findViewById(R.id.adcount);
        detailtext = findViewById(R.id.addetail);
        daystext = findViewById(R.id.zstday);
        firsttext = findViewById(R.id.firsttime);
        firstadvertext = findViewById(R.id.firstadver);
        markdaytext = findViewById(R.id.firstmark);
        minutestext = findViewById(R.id.calltime);
        findViewById(R.id.trace_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

        // Starts the trace request as soon as the views are bound. Field initializers run before
        // onCreate, so timerhand already exists here.
        timerhand.sendEmptyMessage(0);

        detailtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TraceDetailActivity.this, TraceActivity.class));
            }
        });
        // Unlike the detail link, this one finishes the screen after opening the nearby list, so
        // Back does not return here.
        fujintext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TraceDetailActivity.this, NeadByActivity.class));
                finish();
            }
        });

        // The stored path is relative and is prefixed with the image domain, so "bg/a.png" loads
        // from the domain followed by "bg/a.png". An empty or missing value keeps the bundled
        // background.
        String imgUrl = CsipSharedPreferences.getString("img_track", "");
        if (!TextUtils.isEmpty(imgUrl)) {
            LogUtils.d("周边背景===" + ProfileDo.getInstance().getImageDomain() + imgUrl);
            Glide.with(this).load(ProfileDo.getInstance().getImageDomain() + imgUrl).into(track_bg);
        } else {
            track_bg.setImageResource(R.drawable.zji_title_bg);
        }

    }

    @Override
    protected void initData() {
        super.initData();
        // Runtime permission exists only from API 23, so older devices start GPS at once. When a
        // request is needed, GPS starts later from onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23) {
            int checkint = ContextCompat.checkSelfPermission(TraceDetailActivity.this,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            if (checkint != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(TraceDetailActivity.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOACTION_CODE);
            } else {
                startGps();
            }
        } else {
            startGps();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOACTION_CODE) {
            // An empty result array, as when the request is interrupted, counts as a refusal: only
            // the toast is shown and GPS does not start.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startGps();
            } else {
                Toast.makeText(this, "未允许定位权限，请设置！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the URL of the nearby web page and opens it in WebViewActivity. A configured
     * "peripheryUrl" is used first; otherwise the "ktg_url" store page is used. In both branches
     * the loaded URL carries the phone and password, while the share URL leaves them out.
     */
    private void onNearBy() {
        Intent intent = new Intent(this, WebViewActivity.class);
        String url = CsipSharedPreferences.getString("peripheryUrl", "");
        String password = CsipSharedPreferences.getString("password", "");
        // Spaces are ignored only for the emptiness test; the URL itself is used as stored.
        if (!TextUtils.isEmpty(url.replace(" ", ""))) {
            String location_longitude;
            String location_latitude;
            String shareurl;
            Bundle mBundle = new Bundle();
            // 获取周边url
            if (CsipApp.longitude == 0.0 || CsipApp.latitude == 0.0) {
                // Either coordinate being exactly 0.0 counts as no fix, and the query becomes
                // lng=0&lat=0. Otherwise the pair is passed through GpsUtil.gaoDeToBaidu before it
                // is appended.
                shareurl = url + "?lng=0&lat=0";
            } else {
                GpsLocation gpsLocation = GpsUtil.gaoDeToBaidu(CsipApp.longitude, CsipApp.latitude);
                location_longitude = gpsLocation.getLongitude() + "";
                location_latitude = gpsLocation.getLatitude() + "";
                shareurl = url + "?lng=" + location_longitude + "&lat=" + location_latitude;

            }
            //添加user_mobile与user_pwd
            url = shareurl + "&user_mobile=" + ProfileDo.getInstance().getPhone() + "&user_pwd=" + password;
            //直辖市取上级编码+00，其余城市将编码末两位换成00
            if (null != CsipApp.cityCode) {
                // cityCode must have at least two characters. For the prefixes 11, 12, 31 and 50,
                // this needs a region table row whose City_num equals cityCode, and its pid is
                // used. Any other code has its last two digits replaced, so "330106" becomes
                // "330100".
                String head_city_code = CsipApp.cityCode.substring(0, 2);
                String str_city;
                if (head_city_code.equals("11") || head_city_code.equals("12") || head_city_code.equals("31") || head_city_code.equals("50")) {
                    regionCodeBean city = CsipApp.getExtendDaoSession().getRegionCodeBeanDao().queryBuilder().where(regionCodeBeanDao.Properties.City_num.eq(CsipApp.cityCode)).unique();
                    String pid = city.getPid();
                    str_city = pid + "00";
                } else {
                    str_city = CsipApp.cityCode.substring(0, CsipApp.cityCode.length() - 2) + "00";
                }
                url = url + "&city=" + str_city;
            }

            // WEB_URL gets the full URL with credentials and city, while both share keys get
            // shareurl, which ends after the coordinates.
            mBundle.putString(WebViewActivity.WEB_TITLE, "周边");
            mBundle.putString(WebViewActivity.WEB_URL, url);
            mBundle.putBoolean(WebViewActivity.WEB_TYPE, false);
            mBundle.putString(WebViewActivity.WEB_SHARE_URL, shareurl);
            mBundle.putInt(WebViewActivity.WEB_SHRE_TYPE, 1);
            mBundle.putString(WebViewActivity.FOR_SHARE_URL, shareurl);
            intent.putExtra(WebViewActivity.WEB_ELEMENT, mBundle);
            startActivity(intent);
        } else {
            // getGpsLocation must run first so that strLongitude and strLatitude hold fragments or
            // empty strings, not null. With latitude 30.5 and longitude 0.0, the tail after the
            // password is "&m_latitude=30.5".
            getGpsLocation();
            String shareUrl = CsipSharedPreferences.getString("ktg_url", "");
            String clickUrl = CsipSharedPreferences.getString("ktg_url", "");
            clickUrl = clickUrl + "?ctl=stores&user_mobile=" + ProfileDo.getInstance().getPhone() + "&user_pwd="
                    + password
                    + strLongitude
                    + strLatitude;
            // The share URL keeps only the store parameter, with no credentials or coordinates.
            shareUrl = shareUrl + "?ctl=stores";

            Bundle mBundle = new Bundle();
            mBundle.putString(WebViewActivity.WEB_TITLE, "周边");
            mBundle.putString(WebViewActivity.WEB_URL, clickUrl);
            mBundle.putBoolean(WebViewActivity.WEB_TYPE, false);
            mBundle.putString(WebViewActivity.WEB_SHARE_URL, shareUrl);
            mBundle.putInt(WebViewActivity.WEB_SHRE_TYPE, 1);

            intent.putExtra(WebViewActivity.WEB_ELEMENT, mBundle);
            startActivity(intent);
        }
    }

    // 发送请求，获取通话时长
    private Handler mtimerhandler = new Handler() {
        // Any message, whatever its content, starts one getCallingTime request. The reply is read
        // with the same keys as the trace reply.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UrlHandle.getCallingTime(TraceDetailActivity.this, new StringMsgParser() {
                @Override
                public void onSuccess(String message) {
                    String cardsize;//卡包数量
                    String firstadvert;//第一张卡片商家名字
                    String institutesize;//签到门店数
                    String daysize;//守护天数
                    String minutessize;//通话分钟数
                    String firstusetime;//首次使用时间
                    try {
                        JSONObject objList = new JSONObject(message);
                        cardsize = objList.getString("cardCount");
                        firstadvert = objList.getString("firstCardAdvertiser");
                        institutesize = objList.getString("signinCount");
                        daysize = objList.getString("dateDifference");
                        minutessize = objList.getString("callMinutes");
                        firstusetime = objList.getString("firstUseDate");
                        cardcounttext.setText(cardsize);
                        daystext.setText(daysize);
                        firstadvertext.setText(firstadvert);
                        markdaytext.setText(institutesize);
                        firsttext.setText(firstusetime);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }

                @Override
                public void onFailed(String message) {

                }
            });
        }
    };
    // 发送请求，获取轨迹
    private Handler timerhand = new Handler() {
        // Any message sent here, whatever its what value, starts one getUserTraceDetail request;
        // initView sends one when the screen is created.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UrlHandle.getUserTraceDetail(TraceDetailActivity.this, new StringMsgParser() {
                @Override
                public void onSuccess(String message) {
                    String cardsize;//卡包数量
                    String firstadvert;//第一张卡片商家名字
                    String institutesize;//签到门店数
                    String daysize;//守护天数
                    String minutessize;//通话分钟数
                    String firstusetime;//首次使用时间
                    try {
                        // All six keys are read before any view changes. One missing key or a
                        // non-JSON reply therefore skips every update and only prints the stack
                        // trace.
                        JSONObject objList = new JSONObject(message);
                        cardsize = objList.getString("cardCount");
                        firstadvert = objList.getString("firstCardAdvertiser");
                        institutesize = objList.getString("signinCount");
                        daysize = objList.getString("dateDifference");
                        minutessize = objList.getString("callMinutes");
                        firstusetime = objList.getString("firstUseDate");
                        cardcounttext.setText(cardsize);
                        daystext.setText(daysize);

                        // An empty advertiser name keeps the view's current text instead of
                        // blanking it.
                        if (null != firstadvert && firstadvert.length() > 0) {
                            firstadvertext.setText(firstadvert);
                        }
                        markdaytext.setText(institutesize);
                        minutestext.setText(minutessize);
                        firsttext.setText(firstusetime);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This runs after the try block, so the raw reply is logged even when parsing
                    // failed.
                    LogUtils.d("Loc: " + message);
                }

                @Override
                public void onFailed(String message) {

                }
            });
        }
    };

    /**
     * Turns the shared CsipApp coordinates into URL fragments for the store branch of onNearBy.
     * Latitude 30.5 gives "&m_latitude=30.5", while 0.0 gives an empty string, so that parameter
     * is left out.
     */
    private void getGpsLocation() {
        if (CsipApp.latitude != 0.0) {
            strLatitude = "&m_latitude=" + CsipApp.latitude;
        } else {
            strLatitude = "";
        }
        if (CsipApp.longitude != 0.0) {
            strLongitude = "&m_longitude=" + String.valueOf(CsipApp.longitude);
        } else {
            strLongitude = "";
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only error code 0 counts as a usable fix. It overwrites the app-wide coordinates that
        // onNearBy and getGpsLocation read.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                aMapLocation.getLocationType();
                CsipApp.latitude = aMapLocation.getLatitude();
                CsipApp.longitude = aMapLocation.getLongitude();
                aMapLocation.getAccuracy(); //获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //定位时间
                Date date = new Date(aMapLocation.getTime());
                df.format(date);
                aMapLocation.getAddress(); //地址
                aMapLocation.getCountry();//国家信息
                aMapLocation.getProvince();//省信息
                aMapLocation.getCity();//城市信息
                aMapLocation.getDistrict();//城区信息
                aMapLocation.getStreet();//街道信息
                aMapLocation.getStreetNum();//街道门牌号信息
                aMapLocation.getCityCode();//城市编码
                aMapLocation.getAdCode();//地区编码

                String location = aMapLocation.getProvince() + aMapLocation.getCity() + aMapLocation.getDistrict() + aMapLocation.getStreet() +
                        aMapLocation.getStreetNum();
                // The address goes through handler rather than straight to the view, so the text
                // is set on that handler's looper.
                Message message = Message.obtain();
                message.obj = location;
                handler.sendMessage(message);
            } else {
                //记录错误码ErrCode与错误信息errInfo
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
        // GPS is stopped after the first callback, whether the result succeeded, failed or was
        // null, so each startGps yields one reading.
        stopGps();
    }
}
