/*
 * Syncs the device contact snapshot into the current user's ChatNumberBean rows and yields the
 * mobile numbers that are new. On a user's first sync every contact is stored; otherwise rows
 * whose numbers left the contacts are deleted first, then getAddDiffElementUseMap renames or
 * inserts rows. Numbers collect in the shared sb as a comma-terminated list that onPostExecute
 * hands to the UploadTaskHandler.
 */
package com.elterel.tenzhao.utils.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.elterel.tenzhao.CsipApp;
import com.elterel.tenzhao.Event.Event;
import com.elterel.tenzhao.ProfileDo;
import com.elterel.tenzhao.db.ChatNumberBean;
import com.elterel.tenzhao.db.ChatNumberBeanDao;
import com.elterel.tenzhao.db.Entity.external.PhoneInfoBean;
import com.elterel.tenzhao.dial.ContactGenerator;
import com.elterel.tenzhao.dial.contact.model.ContactInfo;
import com.elterel.tenzhao.dial.contact.widget.t9search.T9SearchSupport;
import com.elterel.tenzhao.utils.LogUtils;
import com.elterel.tenzhao.utils.NumberUtil;
import com.elterel.tenzhao.utils.PhoneUtile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 *  通讯录上传
 */
public class UploadContactsTask extends AsyncTask<Void, Void, String> {
    UploadTaskHandler taskHandler;
    Context context;
    private StringBuilder sb = new StringBuilder();
    List<ChatNumberBean> contactlist = new ArrayList<>();
    /**
     * A copy-on-write list lets the delete pass remove rows while iterating, since its iterator
     * walks a snapshot.
     */
    List<ChatNumberBean> mDbList = new CopyOnWriteArrayList<>();
    private ChatNumberBeanDao mDao;

    public UploadContactsTask(Context context, UploadTaskHandler taskHandler) {
        this.context = context;
        this.taskHandler = taskHandler;
    }

    @Override
    protected String doInBackground(Void... params) {
        contactlist.clear();
        // A missing snapshot yields null and taskFailed, whereas an empty list yields an empty
        // string, which still counts as success.
        if (ContactGenerator.contacts == null) {
            return null;
        }
        contactlist.addAll(ContactGenerator.contacts);

        mDao = CsipApp.getDaoSession().getChatNumberBeanDao();
        QueryBuilder<ChatNumberBean> qb = mDao.queryBuilder();
        qb.where(ChatNumberBeanDao.Properties.Userid.eq(ProfileDo.getInstance().getUserId()));

        // Deletions run first and their flag is passed on, so a single change event covers
        // deletions, renames and new numbers.
        if (qb.list().size() > 0) {
            mDbList.addAll(qb.list());
            boolean deleteDiffElementFlag = getDeleteDiffElementUseMap();
            return getAddDiffElementUseMap(deleteDiffElementFlag);
        } else {
            // First sync: each contact gets the user id, a T9 key and any location data, then is
            // stored; only numbers passing isCellPhone are reported.
            for (ChatNumberBean lastBean : contactlist) {
                lastBean.setUserid(ProfileDo.getInstance().getUserId());
                lastBean.setT9Key(T9SearchSupport.buildT9Key(lastBean.getContactsName()));
                PhoneInfoBean phoneInfoBean = PhoneUtile.getPhoneInfo(context, lastBean.getPhoneContacts());
                if (phoneInfoBean != null) {
                    lastBean.setProvince(phoneInfoBean.getProvince());
                    lastBean.setCity(phoneInfoBean.getCity());
                    lastBean.setBuiness(phoneInfoBean.getBuiness());
                }
                mDao.insertOrReplace(lastBean);
                if (NumberUtil.isCellPhone(lastBean.getPhoneContacts())) {
                    sb.append(lastBean.getPhoneContacts());
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }

    @Override
    protected void onPostExecute(String s) {
        if (s != null) {
            taskHandler.taskSuccessful(s);
            LogUtils.d("上传手机号码 = " + s);
        } else {
            taskHandler.taskFailed();
        }
    }

    public void setTaskHandler(UploadTaskHandler taskHandler) {
        this.taskHandler = taskHandler;
    }

    public interface UploadTaskHandler {
        void taskSuccessful(String s);

        void taskFailed();
    }

    public String getAddDiffElementUseMap(boolean deleteFlag) {
        Map<String, ChatNumberBean> map = new HashMap(contactlist.size() + mDbList.size());
        for (ChatNumberBean a : mDbList) {
            // Rows without a contact id stay out of the map, so a contact matching only such rows
            // takes the new-contact branch.
            if (a.getContactId() == null) continue;
            map.put(a.getPhoneContacts(), a);
        }
        boolean nameChanged = false;
        for (ChatNumberBean b : contactlist) {
            ChatNumberBean storedBean = map.get(b.getPhoneContacts());
            // For a known number, only a name change is written back, together with a refreshed T9
            // key.
            if (storedBean != null) {
                if (!b.getContactsName().equals(storedBean.getContactsName())) {
                    storedBean.setContactsName(b.getContactsName());
                    nameChanged = true;
                    storedBean.setT9Key(T9SearchSupport.buildT9Key(b.getContactsName()));
                    mDao.update(storedBean);
                }
            } else {
                // Only numbers found in contactMap are stored, and the new row key is copied into
                // that ContactInfo.
                ContactInfo contactInfo = ProfileDo.getInstance().contactMap.get(b.getPhoneContacts());
                if (contactInfo != null) {
                    b.setUserid(ProfileDo.getInstance().getUserId());
                    b.setT9Key(T9SearchSupport.buildT9Key(b.getContactsName()));
                    PhoneInfoBean phoneInfoBean = PhoneUtile.getPhoneInfo(context, b.getPhoneContacts());
                    if (phoneInfoBean != null) {
                        b.setProvince(phoneInfoBean.getProvince());
                        b.setCity(phoneInfoBean.getCity());
                        b.setBuiness(phoneInfoBean.getBuiness());
                    }
                    mDao.insertOrReplaceInTx(b);
                    //更新本地contactMap的id为数据库中的主键
                    contactInfo.setId(mDao.getKey(b));
                }
                // Unmatched mobile numbers are reported even when nothing was stored. Example: the
                // table holds A, and the contacts hold A renamed plus a new B; A's row is updated
                // and the result is "B,".
                if (NumberUtil.isCellPhone(b.getPhoneContacts())) {
                    sb.append(b.getPhoneContacts());
                    sb.append(",");
                }
            }
        }

        String newNumbers = sb.toString();
        if (!TextUtils.isEmpty(newNumbers) || deleteFlag || nameChanged) {
            EventBus.getDefault().post(new Event.contactChangeEvent());
        }
        return sb.toString();
    }

    /**
     * Deletes every stored row whose number is missing from the current contacts and returns
     * whether any row was removed.
     */
    public boolean getDeleteDiffElementUseMap() {
        Map<String, ChatNumberBean> map = new HashMap(contactlist.size() + mDbList.size());
        boolean deleted = false;
        if (map != null) {
            for (ChatNumberBean b : contactlist) {
                map.put(b.getPhoneContacts(), b);
            }
            for (ChatNumberBean a : mDbList) {
                ChatNumberBean c = map.get(a.getPhoneContacts());
                if (c != null) {
                    continue;
                }
                deleted = true;
                mDao.delete(a);
                // This keeps mDbList in step with the table for the add pass that follows.
                mDbList.remove(a);
            }
        }
        return deleted;
    }
}
