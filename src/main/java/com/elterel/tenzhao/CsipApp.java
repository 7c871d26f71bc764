package com.elterel.tenzhao;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.elterel.tenzhao.Event.Event;
import com.elterel.tenzhao.db.DaoMaster;
import com.elterel.tenzhao.db.DaoSession;
import com.elterel.tenzhao.db.Entity.external.ExtendDaoSession;
import com.elterel.tenzhao.dial.ContactGenerator;
import com.elterel.tenzhao.utils.PhoneUtile;
import com.elterel.tenzhao.utils.http.Novate.HTTPSUtils;

import javax.net.ssl.SSLSocketFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * The application: holds the process-wide sessions (greenDAO, the shipped region and number
 * database, Volley) and the last location fix.
 */
public class CsipApp extends Application {

    public static Context applicationContext;
    public static double latitude;
    public static double longitude;
    public static String cityCode;
    public static ExtendDaoSession ExtendDaoSession;

    private static CsipApp instance;
    private static DaoSession daoSession;
    private static RequestQueue httpQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        applicationContext = getApplicationContext();
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "tenzhao.db").getWritableDb()).newSession();
        dataFromService.getInstance(this).copyRawDB();
        dataFromService.getInstance(this).pushInit();
        ExtendDaoSession = ExtendDaoSession.open(this);
        httpQueue = Volley.newRequestQueue(this);
    }

    public static CsipApp getInstance() {
        return instance;
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    public static ExtendDaoSession getExtendDaoSession() {
        return ExtendDaoSession;
    }

    public static RequestQueue getHttpQueue() {
        return httpQueue;
    }

    public SSLSocketFactory getSSlSocketFactory() {
        return HTTPSUtils.createSSLSocketFactory();
    }

    /**
     * Reads the phone's contacts and call log in the background, then tells the dial pad and the
     * contact lists; when logged in, the contacts are then stored for the user, the new numbers
     * uploaded, and the registered users among them and the friends downloaded.
     */
    public void readCallInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ContactGenerator.generateList(CsipApp.this);
                ProfileDo.getInstance().RecordList = PhoneUtile.getLocalRecordrs(CsipApp.this);
                EventBus.getDefault().post(new Event.readLocalRecordrFinsh());
                EventBus.getDefault().post(new Event.contactChangeEvent());
                if (!TextUtils.isEmpty(CsipSharedPreferences.getString("token", ""))) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            dataFromService service = dataFromService.getInstance(CsipApp.this);
                            service.AsyncUploadContacts();
                            service.DownZstListData();
                            service.DownZstFriendList();
                        }
                    });
                }
            }
        }).start();
    }
}
