/*
 * Stand-in for Android's telephony content provider (the SMS store a default SMS app reads and
 * writes), which Robolectric lacks. It serves, from one SQLite file, only what this app calls:
 *   content://sms, content://sms/inbox|sent|draft|outbox (type 1|2|3|4), content://sms/<id>
 *     query, insert, update, delete; an insert with an address and no thread_id goes into the
 *     thread of that address, as on Android.
 *   content://mms-sms/threadID?recipient=..&recipient=..  query, as
 *     Telephony.Threads.getOrCreateThreadId asks it: one row, column 0 the thread id of that
 *     recipient set, created when new.
 *   content://mms-sms/conversations/<thread>  delete: removes the thread's messages.
 * Register one instance under the authority "sms" and one under "mms-sms"; both open the same file.
 */
package com.android.providers.telephony;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;
import java.util.TreeSet;

public class TelephonyProvider extends ContentProvider {

    private static final String[] BOXES = {"inbox", "sent", "draft", "outbox"};

    private SQLiteOpenHelper helper;

    static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "telephony.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER,"
                    + " address TEXT, person INTEGER, date INTEGER, date_sent INTEGER DEFAULT 0,"
                    + " protocol INTEGER, read INTEGER DEFAULT 0, seen INTEGER DEFAULT 0,"
                    + " status INTEGER DEFAULT -1, type INTEGER, subject TEXT, body TEXT,"
                    + " service_center TEXT)");
            // recipients: the thread's sorted addresses, joined by spaces
            db.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, recipients TEXT UNIQUE)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        helper = new Helper(getContext());
        return true;
    }

    /** The type a box path fixes (1..4), 0 for none. */
    private static int boxType(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() == 1) {
            for (int i = 0; i < BOXES.length; i++) {
                if (BOXES[i].equals(segments.get(0))) {
                    return i + 1;
                }
            }
        }
        return 0;
    }

    /** The row id of content://sms/<id>, -1 for none. */
    private static long rowId(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() == 1 && TextUtils.isDigitsOnly(segments.get(0))) {
            return Long.parseLong(segments.get(0));
        }
        return -1;
    }

    /** The selection and its arguments, limited to the uri's box or row: {where, args}. */
    private static Object[] narrow(Uri uri, String selection, String[] selectionArgs) {
        String column = null;
        String value = null;
        if (boxType(uri) != 0) {
            column = "type";
            value = String.valueOf(boxType(uri));
        } else if (rowId(uri) != -1) {
            column = "_id";
            value = String.valueOf(rowId(uri));
        } else if (!uri.getPathSegments().isEmpty()) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (column == null) {
            return new Object[]{selection, selectionArgs};
        }
        return new Object[]{DatabaseUtils.concatenateWhere(column + " = ?", selection), withArg(value, selectionArgs)};
    }

    /** The value, then the caller's arguments (which may be null). */
    private static String[] withArg(String value, String[] selectionArgs) {
        return selectionArgs == null ? new String[]{value} : DatabaseUtils.appendSelectionArgs(new String[]{value}, selectionArgs);
    }

    private long threadId(SQLiteDatabase db, TreeSet<String> recipients) {
        String key = TextUtils.join(" ", recipients);
        Cursor c = db.query("threads", new String[]{"_id"}, "recipients = ?", new String[]{key}, null, null, null);
        try {
            if (c.moveToFirst()) {
                return c.getLong(0);
            }
        } finally {
            c.close();
        }
        ContentValues values = new ContentValues();
        values.put("recipients", key);
        return db.insert("threads", null, values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if ("mms-sms".equals(uri.getAuthority())) {
            if (!"threadID".equals(uri.getLastPathSegment())) {
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
            TreeSet<String> recipients = new TreeSet<>(uri.getQueryParameters("recipient"));
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
            cursor.addRow(new Object[]{threadId(db, recipients)});
            return cursor;
        }
        Object[] where = narrow(uri, selection, selectionArgs);
        return db.query("sms", projection, (String) where[0], (String[]) where[1], null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues row = new ContentValues(values);
        if (boxType(uri) != 0) {
            row.put("type", boxType(uri));
        } else if (!uri.getPathSegments().isEmpty()) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (!row.containsKey("thread_id") && row.getAsString("address") != null) {
            TreeSet<String> recipients = new TreeSet<>();
            recipients.add(row.getAsString("address"));
            row.put("thread_id", threadId(db, recipients));
        }
        if (!row.containsKey("date")) {
            row.put("date", System.currentTimeMillis());
        }
        long id = db.insert("sms", null, row);
        return id == -1 ? null : ContentUris.withAppendedId(Uri.parse("content://sms"), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Object[] where = narrow(uri, selection, selectionArgs);
        return helper.getWritableDatabase().update("sms", values, (String) where[0], (String[]) where[1]);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if ("mms-sms".equals(uri.getAuthority())) {
            List<String> segments = uri.getPathSegments();
            if (segments.size() != 2 || !"conversations".equals(segments.get(0))) {
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
            return db.delete("sms", DatabaseUtils.concatenateWhere("thread_id = ?", selection),
                    withArg(segments.get(1), selectionArgs));
        }
        Object[] where = narrow(uri, selection, selectionArgs);
        return db.delete("sms", (String) where[0], (String[]) where[1]);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
