package com.elterel.tenzhao.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches content://sms. On a change it reads the newest inbox message and, if it holds a
 * verification code (4 to 6 digits), sends it to the handler as Message what=4001, obj=code.
 * Needs READ_SMS.
 */
public class SmsObserver extends ContentObserver {

    public static final int MSG_RECEIVED_CODE = 4001;

    private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
    private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");

    private final Context mContext;
    private final Handler mHandler;
    private String lastCode;

    public SmsObserver(Context context, Handler handler) {
        super(handler);
        mContext = context;
        mHandler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Cursor cursor = mContext.getContentResolver().query(SMS_INBOX, new String[]{"body"},
                null, null, "date desc");
        if (cursor == null) {
            return;
        }
        try {
            if (!cursor.moveToFirst()) {
                return;
            }
            String body = cursor.getString(cursor.getColumnIndex("body"));
            if (body == null) {
                return;
            }
            Matcher matcher = CODE.matcher(body);
            if (matcher.find()) {
                String code = matcher.group(1);
                // One SMS fires several changes; each code is delivered once.
                if (!code.equals(lastCode)) {
                    lastCode = code;
                    mHandler.obtainMessage(MSG_RECEIVED_CODE, code).sendToTarget();
                }
            }
        } finally {
            cursor.close();
        }
    }
}
