package com.elterel.tenzhao.utils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import com.elterel.tenzhao.CsipApp;
import com.elterel.tenzhao.db.Entity.external.PhoneInfoBean;
import com.elterel.tenzhao.db.Entity.external.t_numberSegment;
import com.elterel.tenzhao.db.t_numberSegmentDao;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Phone number helpers: normalising numbers for the call-back service, number location from the
 * shipped number-segment table, and the system call log.
 */
public class PhoneUtile {

    /**
     * Removes spaces, "-", brackets and the country code (+86, 0086, 86) from a number.
     */
    private static String cleanNumber(String number) {
        String clean = number.replaceAll("[\\s\\-()]", "");
        if (clean.startsWith("+86")) {
            clean = clean.substring(3);
        } else if (clean.startsWith("0086")) {
            clean = clean.substring(4);
        } else if (clean.startsWith("86") && clean.length() == 13) {
            clean = clean.substring(2);
        }
        return clean;
    }

    /**
     * Returns the number as it is dialled through the service: an 11-digit mobile number, or a
     * fixed-line number with its area code (starts with "0"). Anything else (service and short
     * numbers, local numbers without area code, letters) gives null.
     */
    public static String PhoneNumberule(String number) {
        if (number == null) {
            return null;
        }
        String clean = cleanNumber(number);
        if (!clean.matches("\\d+")) {
            return null;
        }
        if (clean.startsWith("1") && clean.length() == 11) {
            return clean;
        }
        if (clean.startsWith("0") && clean.length() >= 10 && clean.length() <= 12) {
            return clean;
        }
        return null;
    }

    /**
     * Province, city and carrier of a number, looked up by its first 7 digits (mobile) or its area
     * code (fixed line: 010 and 02x have three digits, the others four). Partial or unknown
     * numbers give a bean with empty strings; the result is never null.
     */
    public static PhoneInfoBean getPhoneInfo(Context context, String number) {
        PhoneInfoBean info = new PhoneInfoBean();
        if (number == null) {
            return info;
        }
        String clean = cleanNumber(number);
        String segment = null;
        if (clean.startsWith("1") && clean.length() >= 7) {
            segment = clean.substring(0, 7);
        } else if (clean.startsWith("0") && clean.length() >= 3) {
            int length = (clean.charAt(1) == '1' || clean.charAt(1) == '2') ? 3 : 4;
            if (clean.length() >= length) {
                segment = clean.substring(0, length);
            }
        }
        if (segment == null) {
            return info;
        }
        List<t_numberSegment> rows = CsipApp.getExtendDaoSession().getT_numberSegmentDao().queryBuilder()
                .where(t_numberSegmentDao.Properties.Number.eq(segment)).limit(1).list();
        if (rows.size() > 0) {
            t_numberSegment row = rows.get(0);
            if (row.getProvince() != null) {
                info.setProvince(row.getProvince());
            }
            if (row.getCity() != null) {
                info.setCity(row.getCity());
            }
            if (row.getBuiness() != null) {
                info.setBuiness(row.getBuiness());
            }
        }
        return info;
    }

    /**
     * Reads the system call log, newest first. Returns null without READ_CALL_LOG or when the call
     * log cannot be queried.
     */
    public static List<RecordEntity> getLocalRecordrs(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.TYPE,
                        CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.NEW},
                null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
        if (cursor == null) {
            return null;
        }
        List<RecordEntity> list = new ArrayList<RecordEntity>();
        try {
            while (cursor.moveToNext()) {
                RecordEntity record = new RecordEntity();
                record.setname(cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME)));
                record.setnumber(cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER)));
                record.settype(cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE)));
                record.setlDate(cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE)));
                record.setduration(cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION)));
                record.setnew(cursor.getInt(cursor.getColumnIndex(CallLog.Calls.NEW)));
                list.add(record);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Writes a call-log row for number with the type, date and duration of info (needs
     * WRITE_CALL_LOG).
     */
    public static void addDialRecorder(Context context, RecordEntity info, String number) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALL_LOG)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.TYPE, info.gettype());
        values.put(CallLog.Calls.DATE, info.getlDate());
        values.put(CallLog.Calls.DURATION, info.getduration());
        context.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    /**
     * Deletes every call-log row of number (needs WRITE_CALL_LOG).
     */
    public static void deleteDialRecorder(Context context, String number) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALL_LOG)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(CallLog.Calls.CONTENT_URI, CallLog.Calls.NUMBER + "=?", new String[]{number});
    }

    /**
     * Hangs up the current phone call: TelecomManager from Android 9 on (needs
     * ANSWER_PHONE_CALLS), the telephony service's endCall before.
     */
    public static void endCall(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS)
                    == PackageManager.PERMISSION_GRANTED) {
                TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                telecomManager.endCall();
            }
        } else {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                Method getITelephony = TelephonyManager.class.getDeclaredMethod("getITelephony");
                getITelephony.setAccessible(true);
                Object telephony = getITelephony.invoke(telephonyManager);
                telephony.getClass().getMethod("endCall").invoke(telephony);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the system screen that adds a new contact, with number filled in.
     */
    public static void addSystemContact(Context context, String number) {
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        context.startActivity(intent);
    }
}
