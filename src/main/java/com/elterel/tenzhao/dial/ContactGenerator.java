/*
 * Reads the device contacts and call log into static lists that callers read directly.
 * generateList rebuilds contacts and, in the same pass, the shared ProfileDo.contactMap keyed by
 * the normalized number, keeping one entry per number. checkContact then searches contacts by
 * substring. getRecords copies call-log rows, newest first, into records. Both loaders are
 * synchronized on the class, so they never run at the same time; checkContact takes no lock.
 */
package com.elterel.tenzhao.dial;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.elterel.tenzhao.ProfileDo;
import com.elterel.tenzhao.db.ChatNumberBean;
import com.elterel.tenzhao.dial.contact.model.ContactInfo;
import com.elterel.tenzhao.dial.contact.model.RecordBean;
import com.elterel.tenzhao.utils.BaseUtil;
import com.elterel.tenzhao.utils.LogUtils;
import com.elterel.tenzhao.utils.PhoneUtile;

import java.util.ArrayList;
import java.util.List;

public class ContactGenerator {
	
	public static List<RecordBean> records;
	public static List<ChatNumberBean> contacts;
	private static final String[] PROJECTECTION = { Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID ,Phone.SORT_KEY_ALTERNATIVE,Phone.SORT_KEY_PRIMARY};
	
	/**
	 * These are the column positions in the projection that generateList passes to its query:
	 * display_name, data1, photo_id, contact_id.
	 */
	private static final int DISPLAY_NAME_INDEX = 0;
	private static final int PHONE_NUMBER_INDEX = 1;
	private static final int PHOTO_ID_INDEX = 2;
	private static final int CONTACT_ID_INDEX = 3;
    private static final int SORT_KEY_ALTERNATIVE = 4;
    private static final int SORT_KEY_PRIMARY=5;
	
	public synchronized static void generateList(Context context)
	{
		// The list is emptied before the permission and null checks, so an early return leaves it
		// empty rather than holding entries from an earlier run.
		if(contacts!=null)
		{
			contacts.clear();
		}
		else
		{
			contacts = new ArrayList<ChatNumberBean>();
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)!= PackageManager.PERMISSION_GRANTED) {return;}
        }
		if(context==null){
			return;
		}
		Cursor phones =  null;
		try
		{
			// data1 holds the number of each phone row. Ordering by sort_key decides which row
			// comes first for a number, and that first row is the one the duplicate check below
			// keeps.
			phones = context.getContentResolver().query(Phone.CONTENT_URI, //查询通讯录联系人的地址
					new String[] {"display_name", "data1",
							"photo_id", "contact_id"}, null, null,
					"sort_key");
			if(phones==null){
				return;
			}
			// contactMap is cleared only once a cursor exists. If the query returns null, the
			// previous map survives while contacts is already empty.
			ProfileDo.getInstance().contactMap.clear();
			while (phones.moveToNext()) {
				String ContactName = phones.getString(DISPLAY_NAME_INDEX);// 获取联系人姓名
				String ContantPhone = phones.getString(PHONE_NUMBER_INDEX);//获取联系人电话
				if(ContantPhone != null && !TextUtils.isEmpty(ContantPhone)){
				    // Spaces, parentheses and hyphens are stripped, so "(010) 123-4567" becomes
				    // "0101234567".
				    ContantPhone = ContantPhone.replaceAll("[ \\(\\)-]+", "");
				}
				long PhotoID = phones.getLong(PHOTO_ID_INDEX);//获取联系人头像id
				long ContactId = phones.getLong(CONTACT_ID_INDEX);// 获取联系人ID				

				Uri personID = null;// 联系人头像地址
				// The contact URI is built only when the row carries a photo id greater than zero,
				// and it uses the contact id, not the photo id.
				if (PhotoID > 0)
				{
					personID = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, ContactId);
				}
				if(ContantPhone!=null&&!TextUtils.isEmpty(ContantPhone))
				{
					ChatNumberBean chatNumberBean = new ChatNumberBean();
					
					// The normalized form from PhoneUtile.PhoneNumberule is what the bean stores
					// and what the checks below compare and key on.
					String phoneNumber = PhoneUtile.PhoneNumberule(ContantPhone);
					chatNumberBean.setPhoneContacts(phoneNumber);
					chatNumberBean.setContactId(ContactId);
					if(ContactName!=null){
						chatNumberBean.setContactsName(ContactName);
						chatNumberBean.setPingyin(BaseUtil.getPingYin(ContactName));
					}
					else{
						// A nameless row falls back to showing its number as the name, but the
						// name check below still keeps such rows out of contacts and contactMap.
						chatNumberBean.setContactsName(ContantPhone);
					}

					// skip the app's own service lines
					if(phoneNumber!=null&&ContactName!=null&&!ContactName.equals("\u52a9\u5546\u901a\u4e13\u7ebf")&&!ContactName.equals("\u52a9\u5546\u901a\u4f1a\u8bae\u4e13\u7ebf")){
						// The user's own number, as ProfileDo reports it, is left out of both
						// collections.
						if(phoneNumber.equals(ProfileDo.getInstance().getPhone())){

						}else {
							ContactInfo contact=new ContactInfo();
							contact.setContactName(chatNumberBean.getContactsName());
							contact.setPinYin(chatNumberBean.getPingyin());
							contact.setContactId(ContactId);
							LogUtils.d("电话号码 = "+phoneNumber+" |存储ID = "+ContactId);
							// If the number has an entry in ProfileDo.zstUserMap, that entry's id
							// is copied onto the ContactInfo; otherwise the id is left unset.
							ChatNumberBean item = ProfileDo.getInstance().zstUserMap.get(chatNumberBean.getPhoneContacts());
							if(item!=null){
								contact.setId(item.getId());
							}
							// A number already in contactMap is skipped. When several contacts
							// share a number, only the first in sort_key order reaches contacts
							// and the map.
							boolean isContains = ProfileDo.getInstance().contactMap.containsKey(chatNumberBean
									.getPhoneContacts());
							if(!isContains){
								ProfileDo.getInstance().contactMap.put(phoneNumber, contact);
								contacts.add(chatNumberBean);
							}
						}
					}
				}
			}
		}
		finally
		{
			// The cursor is closed on every path, including the early return inside the try.
			if(phones!=null){
				phones.close();
			}
		}
	}
	
	
	/**
	 * Returns the first bean, in list order, whose number contains the given text. For example,
	 * "1234" matches "13812345678". Returns null if generateList has never run.
	 */
	public static ChatNumberBean checkContact(String number)
	{
		if(contacts==null){
			return null;
		}
		boolean isContains;
		try
		{
			for(ChatNumberBean bean : contacts)
			{
				isContains = bean.getPhoneContacts().indexOf(number) > -1;
				if(isContains)
				{
					return bean;
				}
			}
		}
		catch(Exception e)
		{
			// Any exception during the scan, such as a null number passed to indexOf, yields null,
			// the same result as no match.
			return null;
		}
		return null;
	}


    /**
     * Reads the whole call log into the static records list and returns that list. The list is
     * created once and is not cleared here, so each call appends its rows after those of earlier
     * calls.
     */
    public synchronized static List<RecordBean> getRecords(Context context) {
        if (records == null) {
            records = new ArrayList<>();
        }
        Cursor cursor = null;
        ContentResolver cr = context.getContentResolver();

        try {

            // Unlike generateList, this permission check runs on every API level, and a denial
            // returns null rather than the list.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            // A null projection returns every column. Sorting by date descending puts the newest
            // call first.
            cursor = cr.query(CallLog.Calls.CONTENT_URI, null, null, null, "date desc");
            if (cursor == null) {
                return null;
            }

            while (cursor.moveToNext()) {
                RecordBean record = new RecordBean();
                record.setName(cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME)));
                record.setNumber(cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER)));
                record.setType(cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE)));
                record.setlDate(cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE)));
                record.setDuration(cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION)));
                record.set_new(cursor.getInt(cursor.getColumnIndex(CallLog.Calls.NEW)));
                Log.e(ContactGenerator.class.getName(), record.toString());
                records.add(record);
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return records;
    }
	
}
