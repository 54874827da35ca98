/*
 * Checks that AutoReadSmsCheckCode, once readsms is called, finds messages from the given sender
 * that match the regex and hands the captured group to the callback. It also checks that messages
 * from other senders, or messages that arrive after dispose, are not delivered. SmsProvider serves
 * a single in-memory SQLite table under the authority "sms", and its receive method adds rows
 * straight to that table. The waits give the reader time to start and to see each new row. Every
 * poll for an expected absence blocks for its full timeout.
 */
package com.ali.user.mobile.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AutoReadSmsCheckCodeTest {

    /** The host's SMS store: one in-memory table queried as the caller asks. */
    public static class SmsProvider extends ContentProvider {
        /**
         * Set in onCreate and closed by the test itself once it is done.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, which is lost when it is closed.
            db = SQLiteDatabase.create(null);
            db.execSQL("create table sms(_id integer primary key autoincrement, address text, person text,"
                    + " body text, date long, type int, protocol int, read int)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The uri is ignored, so every query reads the single sms table with the caller's
            // projection, selection and sort order.
            return db.query("sms", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            return "vnd.android-dir/mms-sms";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the uri. SQLiteDatabase.insert returns -1 on failure,
            // which would give a uri ending in "-1".
            return Uri.withAppendedPath(uri, "" + db.insert("sms", null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("sms", selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("sms", values, selection, args);
        }

        /**
         * Writes straight to the table rather than through the content resolver. Type 1 is
         * Android's inbox message type, and the date is the current time.
         */
        void receive(String address, String body) {
            ContentValues cv = new ContentValues();
            cv.put("address", address);
            cv.put("body", body);
            cv.put("date", System.currentTimeMillis());
            cv.put("type", 1);
            cv.put("protocol", 0);
            db.insert("sms", null, cv);
        }
    }

    @Test
    public void readsTheCodeOfANewMessageFrom95188UntilDisposed() throws Exception {
        SmsProvider sms = Robolectric.buildContentProvider(SmsProvider.class).create("sms").get();
        // This message is stored before readsms is called, and it is never delivered: codes stays
        // empty until 654321 arrives.
        sms.receive("95188", "old code 111111");
        final BlockingQueue<String> codes = new LinkedBlockingQueue<String>();
        AutoReadSmsCheckCode reader = new AutoReadSmsCheckCode(RuntimeEnvironment.getApplication(),
                new AutoReadSmsCheckCodeCallBack() {
                    @Override
                    public void OnAutoReadSms(String value) {
                        codes.add(value);
                    }
                });
        reader.readsms("code (\\d{6})", 1, System.currentTimeMillis(), 30, "s", "95188");
        // Gives the reader time to start watching before the next messages are added.
        Thread.sleep(300);
        sms.receive("10086", "code 222222");
        // This body matches the regex, but its sender is 10086, so nothing should arrive within 3
        // seconds.
        assertNull(codes.poll(3, TimeUnit.SECONDS));
        sms.receive("95188", "your code 654321, keep it secret");
        sms.receive("10086", "code 333333");
        // Only the group from the 95188 message is delivered. The 10086 message added after it
        // does not replace it.
        assertEquals("654321", codes.poll(4, TimeUnit.SECONDS));

        Thread.sleep(200);
        // A second readsms on the same reader is followed by dispose, and after that a matching
        // 95188 message must bring nothing within 3 seconds.
        reader.readsms("code (\\d{6})", 1, System.currentTimeMillis(), 30, "s", "95188");
        Thread.sleep(300);
        reader.dispose();
        sms.receive("95188", "code 444444");
        assertNull(codes.poll(3, TimeUnit.SECONDS));
        sms.db.close();
    }
}
