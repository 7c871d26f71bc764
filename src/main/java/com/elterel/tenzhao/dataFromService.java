package com.elterel.tenzhao;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.getui.push.ZstGTIntentService;
import com.getui.push.zstGTPushService;
import com.igexin.sdk.PushManager;
import com.elterel.tenzhao.Event.Event;
import com.elterel.tenzhao.db.ChatNumberBean;
import com.elterel.tenzhao.db.ChatNumberBeanDao;
import com.elterel.tenzhao.db.Entity.DBUtils;
import com.elterel.tenzhao.db.FriendNumberBean;
import com.elterel.tenzhao.db.FriendNumberBeanDao;
import com.elterel.tenzhao.db.addUserTimestampBean;
import com.elterel.tenzhao.db.addUserTimestampBeanDao;
import com.elterel.tenzhao.db.groupInfoBean;
import com.elterel.tenzhao.db.groupInfoBeanDao;
import com.elterel.tenzhao.dial.contact.model.ContactInfo;
import com.elterel.tenzhao.dial.contact.widget.pinyin.PinYin;
import com.elterel.tenzhao.dial.contact.widget.t9search.T9SearchSupport;
import com.elterel.tenzhao.utils.DataFactory;
import com.elterel.tenzhao.utils.LogUtils;
import com.elterel.tenzhao.utils.PhoneUtile;
import com.elterel.tenzhao.utils.ToolUtils;
import com.elterel.tenzhao.utils.http.StringMsgParser;
import com.elterel.tenzhao.utils.http.UrlHandle;
import com.elterel.tenzhao.utils.task.MyFriendTask;
import com.elterel.tenzhao.utils.task.MyZstUserTask;
import com.elterel.tenzhao.utils.task.UploadContactsTask;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The context is held in a static field, so whatever context was passed last stays reachable as
 * long as this class is loaded.
 */
@SuppressLint("StaticFieldLeak")
public class dataFromService {

    public static int ALL_OVER = 1;
    public static int CONTACT_DATA = 2;
    public static int ALL_DATA;


    private static dataFromService instance;

    private static Context mContext;

    private Class userPushService = zstGTPushService.class;

    public static final int REQUEST_CODE_ASK_READ_CONTACT = 121;

    public static dataFromService getInstance(Context mContext) {
        if (instance == null) {
            instance = new dataFromService();
        }
        // Every call replaces the shared context, so later work, including background callbacks,
        // uses the context passed most recently.
        dataFromService.mContext = mContext;
        return instance;
    }

    public void LoacLocalDB() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Runs off the main thread: first the cached ZST users, then friends, then call
                // records.
                dataFromService.getInstance(mContext).LoadContactForZstData();
                dataFromService.getInstance(mContext).LoadFrinedFromDb();
                ProfileDo.getInstance().RecordList = PhoneUtile.getLocalRecordrs(mContext);
            }
        }.start();
    }


    public void getLocalData() {
        LoacLocalDB();
    }


    public void pushInit() {
        PushManager.getInstance().initialize(mContext, userPushService);
        PushManager.getInstance().registerPushIntentService(mContext, ZstGTIntentService.class);
        // Push is initialised and its intent service registered, then push is switched off, so
        // this leaves push turned off.
        PushManager.getInstance().turnOffPush(mContext);
    }

    public void copyRawDB() {
        try {
            // An IOException from the copy is only printed.
            DBUtils.copyRawDBToApkDb2(mContext, R.raw.numbersegment, DBUtils.APK_DB_PATH, "numberinfozst.db", false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public void AsyncUploadContacts() {
        //后台线程
        UploadContactsTask task = new UploadContactsTask(mContext, new UploadContactsTask.UploadTaskHandler() {
            @Override
            public void taskSuccessful(String jsonContacts) {
                if (!TextUtils.isEmpty(jsonContacts)) {
                    // Drops the final character before upload, e.g. a 10-character string is sent
                    // as its first 9. The upload result is not acted on.
                    String mJSON = jsonContacts.substring(0, jsonContacts.length() - 1);
                    UrlHandle.getPhotoBookUp(mContext, mJSON, new StringMsgParser() {
                        @Override
                        public void onSuccess(String result) {
                        }

                        @Override
                        public void onFailed(String errmsg) {
                        }
                    });

                }
            }

            @Override
            public void taskFailed() {

            }
        });
        task.execute();
    }

    private String FindUpdateTimestamp(String userid) {
        String UpdateTimestamp = "-1";
        //获取联系人更新的时间戳
        addUserTimestampBeanDao usertimestampdao = CsipApp.getDaoSession().getAddUserTimestampBeanDao();
        QueryBuilder<addUserTimestampBean> query = usertimestampdao.queryBuilder();
        query.where(addUserTimestampBeanDao.Properties.Userid.eq(userid));
        if (query.list().size() > 0) {
            // unique() expects at most one row for this user. A missing row or a null field yields
            // "-1".
            UpdateTimestamp = query.unique().getUpdatetimestamp();
            if (UpdateTimestamp == null) {
                UpdateTimestamp = "-1";
            }
        }
        return UpdateTimestamp;
    }

    //打电话
    public void getCallPermission(Activity context, String phone, int requesscode) {
        // Below API 23 CALL_PHONE is granted at install time. On newer versions, when the
        // permission is missing, only a request is made and no call is placed; the caller handles
        // the result for requesscode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                //申请CALL_PHONE权限
                ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CALL_PHONE},
                        requesscode);
            } else {
                Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)); //直接拨打电话
                context.startActivity(dialIntent);
            }
        } else {
            Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)); //直接拨打电话
            context.startActivity(dialIntent);
        }
    }


    private String FindDownTimestamp() {
        // Stays null when the user has no row or the field is empty; DownZstListData then derives
        // a value from the update timestamp.
        String DownTimestamp = null;
        //获取联系人更新的时间戳
        addUserTimestampBeanDao usertimestampdao = CsipApp.getDaoSession().getAddUserTimestampBeanDao();
        QueryBuilder<addUserTimestampBean> query = usertimestampdao.queryBuilder();
        query.where(addUserTimestampBeanDao.Properties.Userid.eq(ProfileDo.getInstance().getUserId()));
        List<addUserTimestampBean> list = query.list();
        if (list.size() > 0) {
            if (query.list().size() == 1) {
                DownTimestamp = list.get(0).getDowncontacttimwstamp();
            } else {
                // With several rows for the user, all but the last are deleted and the last one's
                // value is used.
                for (int i = 0; i < list.size(); i++) {
                    if (i == list.size() - 1) {
                        DownTimestamp = list.get(i).getDowncontacttimwstamp();
                    } else {
                        usertimestampdao.delete(list.get(i));
                    }
                }
            }
        }
        return DownTimestamp;
    }

    public void DownZstListData() {
        String downloadInfoTimeStamp;
        String DownTimestamp = FindDownTimestamp();
        if (DownTimestamp != null) {
            downloadInfoTimeStamp = DownTimestamp;
        } else {
            //找出更新的时间戳
            String UpdateTimestamp = FindUpdateTimestamp(ProfileDo.getInstance().getUserId());
            if (UpdateTimestamp != null) {
                // Falls back to one before the update timestamp, e.g. "1500" becomes "1499"; with
                // no stored record FindUpdateTimestamp gives "-1", so "-2" is sent. A value that
                // is not a decimal int throws NumberFormatException here.
                int newUpdateTimestamp = Integer.valueOf(UpdateTimestamp) - 1;
                downloadInfoTimeStamp = String.valueOf(newUpdateTimestamp);
            } else {
                downloadInfoTimeStamp = null;
            }
        }
        UrlHandle.getZstUser(mContext, downloadInfoTimeStamp, new StringMsgParser() {
            @Override
            public void onSuccess(String result) {
                MyZstUserTask mytask = new MyZstUserTask(mContext, new MyZstUserTask.doZstTaskHandler() {
                    @Override
                    public void taskSuccessful() {
                        // Subscribers are told to refresh contacts once the parsed users are
                        // handled.
                        EventBus.getDefault().post(new Event.contactChangeEvent());
                    }

                    @Override
                    public void taskFailed() {
                    }
                });
                mytask.execute(result);
            }

            @Override
            public void onFailed(String errmsg) {
                Toast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public boolean doZstUser(String zstuserjson) {
        // "[]" means nothing to merge and returns false without touching the database.
        if (!zstuserjson.equals("[]")) {
            ArrayList<ChatNumberBean> zstlist = null;
            ChatNumberBean chat_Info = null, new_chat_Info;
            ChatNumberBeanDao chatdao = CsipApp.getDaoSession().getChatNumberBeanDao();
            zstlist = DataFactory.jsonToArrayList(zstuserjson, ChatNumberBean.class);
            String Ico_Server_Url = CsipSharedPreferences.getString("ico_server_url", "");

            for (int i = 0; i < zstlist.size(); i++) {
                new_chat_Info = zstlist.get(i);
                // The user's own number is skipped. Other numbers are normalised before the
                // lookup, so local rows must be stored in the same form.
                if (!new_chat_Info.getPhoneContacts().equals(ProfileDo.getInstance().getPhone())) {
                    String fixPhoneNumber = PhoneUtile.PhoneNumberule(new_chat_Info.getPhoneContacts());
                    QueryBuilder<ChatNumberBean> query = chatdao.queryBuilder();
                    query.where(ChatNumberBeanDao.Properties.PhoneContacts.eq(fixPhoneNumber));
                    if (query.list() != null) {
                        if (!TextUtils.isEmpty(new_chat_Info.getIco())) {
                            new_chat_Info.setIco(Ico_Server_Url + new_chat_Info.getIco());
                        }
                        // update
                        for (int j = 0; j < query.list().size(); j++) {
                            // Each pass reads the first match again, so the same local row is
                            // merged once per match found.
                            chat_Info = query.list().get(0);
                            // Only local rows with both a number and a name are merged. The server
                            // record takes the local id, contact id, name and pinyin, so update()
                            // overwrites that row.
                            if (chat_Info.getPhoneContacts() != null && chat_Info.getContactsName() != null) {
                                new_chat_Info.setId(chat_Info.getId());
                                new_chat_Info.setContactId(chat_Info.getContactId());
                                new_chat_Info.setContactsName(chat_Info.getContactsName());
                                new_chat_Info.setUserid(ProfileDo.getInstance().getUserId());
                                new_chat_Info.setAccountId(ToolUtils.accountIdCovertPhone(new_chat_Info.getPhoneContacts()));
                                // The T9 key is rebuilt from the local contact name, not from the
                                // server data.
                                new_chat_Info.setT9Key(T9SearchSupport.buildT9Key(chat_Info.getContactsName()));
                                new_chat_Info.setPingyin(chat_Info.getPingyin());
                                chatdao.update(new_chat_Info);
                                ProfileDo.getInstance().zstUserMap.put(new_chat_Info.getPhoneContacts(), new_chat_Info);
                            }
                        }
                    }
                }
            }
            return true;
        } else {
            return false;
        }
    }

    //找出 好友时间戳
    private String FindFriendTimeStamp() {
        String friendTimeStamp = "0";
        //获取联系人更新的时间戳
        addUserTimestampBeanDao usertimestampdao = CsipApp.getDaoSession().getAddUserTimestampBeanDao();
        QueryBuilder<addUserTimestampBean> query = usertimestampdao.queryBuilder();
        query.where(addUserTimestampBeanDao.Properties.Userid.eq(ProfileDo.getInstance().getUserId()));
        if (query.list().size() > 0) {
            if (query.list().size() == 1) {
                friendTimeStamp = query.list().get(0).getDownfriendtimestamp();
                if (friendTimeStamp == null) {
                    friendTimeStamp = "0";
                }
            } else {
                // Same clean-up as FindDownTimestamp: earlier duplicate rows are deleted and the
                // last row's value is kept.
                for (int i = 0; i < query.list().size(); i++) {
                    if (i == query.list().size() - 1) {
                        friendTimeStamp = query.list().get(i).getDownfriendtimestamp();
                    } else {
                        usertimestampdao.delete(query.list().get(i));
                    }
                }
            }
        } else {
            friendTimeStamp = "0";
        }
        return friendTimeStamp;
    }

    public void DownZstFriendList() {
        String downloadInfoTimeStamp;
        String Friendtimestamp = FindFriendTimeStamp();
        if (Friendtimestamp != null) {
            downloadInfoTimeStamp = Friendtimestamp;
        } else {
            downloadInfoTimeStamp = null;
        }
        // Requests page 1 with up to 10000 entries, from the stored friend timestamp ("0" when
        // none is stored).
        UrlHandle.getQueryFriend(mContext, 1, 10000, downloadInfoTimeStamp, new StringMsgParser() {
            @Override
            public void onSuccess(String result) {

                MyFriendTask mytask = new MyFriendTask(mContext, new MyFriendTask.FriendTaskHandler() {
                    @Override
                    public void taskSuccessful() {
                        // Listeners for this action are told that the friend list changed.
                        mContext.sendBroadcast(new Intent("com.zst.friend.changed"));
                    }

                    @Override
                    public void taskFailed() {
                    }
                });
                mytask.execute(result);
            }

            @Override
            public void onFailed(String errmsg) {
                Toast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public boolean dealMyFriendList(String result) {
        FriendNumberBean friend_Info, new_friend_Info;
        FriendNumberBeanDao frienddao = CsipApp.getDaoSession().getFriendNumberBeanDao();
        try {
            // Both "createTime" and "members" are required; if either is missing, the
            // JSONException is caught and the method still returns true.
            JSONObject jObj = new JSONObject(result);
            String createtime = jObj.getString("createTime");
            String jsonarray = jObj.getString("members");
            if (!jsonarray.equals("[]")) {
                LogUtils.d("好友列表JSON=" + jsonarray);
                ArrayList<FriendNumberBean> zstlist;
                zstlist = DataFactory.jsonToArrayList(jsonarray, FriendNumberBean.class);

                for (int i = 0; i < zstlist.size(); i++) {
                    new_friend_Info = zstlist.get(i);


                    // A non-empty remark name wins. The nick set here is replaced below by the
                    // decoded remark.
                    if (!TextUtils.isEmpty(new_friend_Info.getRemarkName())) {
                        new_friend_Info.setNick(new_friend_Info.getRemarkName());
                    }

                    if (TextUtils.isEmpty(new_friend_Info.getRemarkName())) {
                        // A nick equal to the friend name is replaced by the local contact name
                        // when one is known. Otherwise the nick is URL-decoded.
                        if (new_friend_Info.getNick().equals(new_friend_Info.getFriendName())) {
                            ContactInfo cinfo = ProfileDo.getInstance().contactMap.get(new_friend_Info.getFriendName());
                            if (cinfo != null && !TextUtils.isEmpty(cinfo.getContactName())) {
                                new_friend_Info.setNick(cinfo.getContactName());
                                new_friend_Info.setPinyin(PinYin.getPinYin(new_friend_Info.getNick()));

                            } else {
                                new_friend_Info.setPinyin(PinYin.getPinYin(new_friend_Info.getNick()));
                            }

                        } else {

                            try {
                                String decodeNick = URLDecoder.decode(new_friend_Info.getNick(), "UTF-8");
                                new_friend_Info.setPinyin(PinYin.getPinYin(decodeNick));
                                new_friend_Info.setNick(decodeNick);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                        }
                    } else {
                        try {
                            String decodeNick = URLDecoder.decode(new_friend_Info.getRemarkName(), "UTF-8");
                            new_friend_Info.setPinyin(PinYin.getPinYin(decodeNick));
                            new_friend_Info.setNick(decodeNick);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                    }
                    if (!new_friend_Info.getFriendName().equals(ProfileDo.getInstance().getPhone())) {
                        QueryBuilder<FriendNumberBean> friendQuery = frienddao.queryBuilder();
                        friendQuery.where(FriendNumberBeanDao.Properties.Userid.eq(ProfileDo.getInstance().getUserId()),
                                FriendNumberBeanDao.Properties.FriendName.eq(new_friend_Info.getFriendName()));
                        if (friendQuery.list().size() > 0) {
                            // update
                            for (int j = 0; j < friendQuery.list().size(); j++) {
                                friend_Info = friendQuery.list().get(j);
                                // A sub of "-1" removes the friend: the local row is deleted and
                                // the cached entry dropped.
                                if (new_friend_Info.getSub().equals("-1")) {
                                    frienddao.delete(friend_Info);
                                    ProfileDo.getInstance().userInfoMap.remove(new_friend_Info.getFriendName());
                                } else {
                                    // Keeps the local id and userid so update() overwrites the
                                    // existing row.
                                    new_friend_Info.setId(friend_Info.getId());
                                    new_friend_Info.setUserid(friend_Info.getUserid());

                                    new_friend_Info.setAccountId(ToolUtils.PhoneCovertToAccountId(new_friend_Info.getFriendName()));
                                    frienddao.update(new_friend_Info);
                                    if (ProfileDo.getInstance().userInfoMap.containsKey(new_friend_Info.getFriendName())) {
                                        ProfileDo.getInstance().userInfoMap.remove(new_friend_Info.getFriendName());
                                        ProfileDo.getInstance().userInfoMap.put(new_friend_Info.getFriendName(), new_friend_Info);
                                    } else {
                                        ProfileDo.getInstance().userInfoMap.put(new_friend_Info.getFriendName(), new_friend_Info);
                                    }
                                }
                            }
                        } else {
                            // insert
                            new_friend_Info.setUserid(ProfileDo.getInstance().getUserId());
                            // Friends with no local row are stored only when sub is "3"; any other
                            // value is ignored.
                            if (new_friend_Info.getSub().equals("3")) {
                                new_friend_Info.setAccountId(ToolUtils.PhoneCovertToAccountId(new_friend_Info.getFriendName()));
                                frienddao.insert(new_friend_Info);
                                ProfileDo.getInstance().userInfoMap.put(new_friend_Info.getFriendName(), new_friend_Info);
                            }
                        }
                    }
                }
                // The friend timestamp advances only when the member list is non-empty; it is
                // written to the first row for the user, or to a new row if there is none.
                addUserTimestampBeanDao usertimestampdao = CsipApp.getDaoSession().getAddUserTimestampBeanDao();
                QueryBuilder<addUserTimestampBean> timestampQuery = usertimestampdao.queryBuilder();
                timestampQuery.where(addUserTimestampBeanDao.Properties.Userid.eq(ProfileDo.getInstance().getUserId()));
                List<addUserTimestampBean> list = timestampQuery.list();
                addUserTimestampBean netinfo;
                if (list.size() > 0) {
                    netinfo = list.get(0);
                    netinfo.setDownfriendtimestamp(createtime);

                    usertimestampdao.update(netinfo);
                } else {
                    netinfo = new addUserTimestampBean();
                    netinfo.setUserid(ProfileDo.getInstance().getUserId());
                    netinfo.setDownfriendtimestamp(createtime);
                    usertimestampdao.insert(netinfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    public void LoadContactForZstData() {
        ChatNumberBean chat_Info;
        ChatNumberBeanDao chatdao = CsipApp.getDaoSession().getChatNumberBeanDao();
        QueryBuilder<ChatNumberBean> query = chatdao.queryBuilder();
        query.where(ChatNumberBeanDao.Properties.Userid.eq(ProfileDo.getInstance().getUserId()));
        if (query.list().size() > 0) {
            for (int j = 0; j < query.list().size(); j++) {
                chat_Info = query.list().get(j);
                // Only rows whose isZstUser is exactly "1" are cached; null is skipped.
                if (chat_Info.getIsZstUser() != null) {
                    if (chat_Info.getIsZstUser().equals("1")) {
                        ProfileDo.getInstance().zstUserMap.put(chat_Info.getPhoneContacts(), chat_Info);
                    }
                }
            }
        }
    }


    public void LoadFrinedFromDb() {
        FriendNumberBean friend_Info;
        FriendNumberBeanDao frienddao = CsipApp.getDaoSession().getFriendNumberBeanDao();
        QueryBuilder<FriendNumberBean> query = frienddao.queryBuilder();
        query.where(FriendNumberBeanDao.Properties.Userid.eq(ProfileDo.getInstance().getUserId()));
        if (query.list().size() > 0) {
            for (int j = 0; j < query.list().size(); j++) {
                friend_Info = query.list().get(j);
                // Keyed by friend name; a later row with the same name replaces an earlier one.
                ProfileDo.getInstance().userInfoMap.put(friend_Info.getFriendName(), friend_Info);
            }
        }

    }


    public boolean LoadGroupInfoDb(String groupid) {

        groupInfoBeanDao groupinfodao = CsipApp.getDaoSession().getGroupInfoBeanDao();
        QueryBuilder<groupInfoBean> query = groupinfodao.queryBuilder();
        query.where(groupInfoBeanDao.Properties.Userid.eq(ProfileDo.getInstance().getUserId()),
                groupInfoBeanDao.Properties.Groupid.eq(groupid));
        // Only reports whether a group row exists for the current user; nothing is loaded.
        return query.list().size() > 0;
    }
}
