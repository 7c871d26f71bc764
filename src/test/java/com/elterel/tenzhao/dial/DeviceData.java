/*
 * Stands in for the device's call-log and contacts providers under Robolectric, so app code
 * querying CallLog.Calls or Phone rows reads what the tests wrote. Tests call install() first, add
 * rows with call() and contact(), and read back with callNumbers() and contactCount(). table()
 * routes every provider operation to one of two SQLite tables. Their columns use the platform
 * names the CallLog and Phone constants stand for, so the app's projections and selections work
 * unchanged.
 */
package com.elterel.tenzhao.dial;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The phone's call log and contacts as a device holds them: providers under the system authorities
 * (call_log, com.android.contacts) over SQLite tables, filled through the ContentResolver.
 */
public class DeviceData extends ContentProvider {

    /**
     * Each registered provider instance gets its own database from onCreate. It holds both tables
     * but uses only the one its authority selects.
     */
    private SQLiteDatabase db;

    /** Registers the call-log and contacts providers (Robolectric has neither). */
    public static void install() {
        // Must run before any other helper here; without it the resolver has no provider for these
        // URIs.
        Robolectric.setupContentProvider(DeviceData.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(DeviceData.class, ContactsContract.AUTHORITY);
    }

    /** A call-log row; type CallLog.Calls.INCOMING_TYPE / OUTGOING_TYPE / MISSED_TYPE; name may be null. */
    public static void call(String name, String number, int type, long date, long duration) {
        ContentValues v = new ContentValues();
        v.put(CallLog.Calls.CACHED_NAME, name);
        v.put(CallLog.Calls.NUMBER, number);
        v.put(CallLog.Calls.TYPE, type);
        v.put(CallLog.Calls.DATE, date);
        v.put(CallLog.Calls.DURATION, duration);
        // The new row gets new = 1 from the table default.
        resolver().insert(CallLog.Calls.CONTENT_URI, v);
    }

    /** A contact with one phone number; sortKey as the contacts provider keeps it (pinyin for Chinese names). */
    public static void contact(long id, String name, String number, String sortKey) {
        ContentValues v = new ContentValues();
        v.put(Phone.CONTACT_ID, id);
        v.put(Phone.DISPLAY_NAME, name);
        v.put(Phone.NUMBER, number);
        v.put(Phone.SORT_KEY_PRIMARY, sortKey);
        resolver().insert(Phone.CONTENT_URI, v);
    }

    /** Numbers in the call log, newest first. */
    public static java.util.List<String> callNumbers() {
        java.util.List<String> l = new java.util.ArrayList<>();
        try (Cursor c = resolver().query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls.NUMBER}, null, null,
                CallLog.Calls.DEFAULT_SORT_ORDER)) {
            while (c.moveToNext()) {
                l.add(c.getString(0));
            }
        }
        return l;
    }

    /** Number of phone numbers in the contacts. */
    public static int contactCount() {
        try (Cursor c = resolver().query(Phone.CONTENT_URI, null, null, null, null)) {
            // Counts one row per phone number, not one per contact id.
            return c.getCount();
        }
    }

    private static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    private static String table(Uri uri) {
        // Any authority other than the call log maps to phones.
        return CallLog.AUTHORITY.equals(uri.getAuthority()) ? "calls" : "phones";
    }

    @Override
    public boolean onCreate() {
        // create(null) opens an in-memory database, so rows last only as long as the provider
        // instance.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, name TEXT, number TEXT, type INTEGER, date INTEGER,"
                + " duration INTEGER, new INTEGER DEFAULT 1)");
        db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id INTEGER, display_name TEXT, data1 TEXT,"
                + " photo_id INTEGER DEFAULT 0, sort_key TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // With no order given, call-log queries still come back newest first. Contacts queries get
        // no default order.
        if (sortOrder == null && "calls".equals(table(uri))) {
            sortOrder = CallLog.Calls.DEFAULT_SORT_ORDER;
        }
        return db.query(table(uri), projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The row id from db.insert is appended to the URI; a failed insert returns -1, which ends
        // up in the URI.
        return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Selection and args go straight to SQLite, so the app's where clauses must use these
        // tables' column names.
        return db.delete(table(uri), selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
