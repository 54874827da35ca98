package com.ali.user.mobile.app.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 自动读取短信
 */
public class AutoReadSmsCheckCode {
    private static final String TAG = AutoReadSmsCheckCode.class.getSimpleName();
    /**
     * mStop tells the polling loops to end, and mReading turns away a second readsms while a
     * worker thread runs. Both start in the idle state.
     */
    private boolean mStop = true;
    private boolean mReading = false;

    private AutoReadSmsCheckCodeCallBack mCallBack;
    private long mLastSmsTime = System.currentTimeMillis();
    private long mBaseTime;
    private long mLastSmsId = 0;
    private Context mContext;

    public AutoReadSmsCheckCode(Context app,
                                AutoReadSmsCheckCodeCallBack callBack) {
        mCallBack = callBack;
        mLastSmsId = 0;
        this.mContext = app;
    }

    /**
     * Polling ends at the next loop check; a query already running finishes first.
     */
    public void dispose() {
        mStop = true;
        mReading = false;
        mLastSmsId = 0;
    }

    /**
     * 开始读取
     */
    public void readsms(String regex, final int groupIndex,
            Long sendTime, final int timeValue, String timeUnit,
            String... senderRule) {
        // This is set even when a read is already running, so a repeated call changes only the
        // base time used in the logged offset.
        mBaseTime = sendTime;
        // Only one reader thread runs at a time; a second call returns without changing the regex,
        // sender rules or timeout.
        if (mReading) {
            return;
        }
        mReading = true;
        mStop = false;
        mLastSmsId = 0;
        Runnable t = new Runnable() {
            public void run() {
                try {
                    // 收验证码的最大超时值（毫秒值）
                    long start = System.currentTimeMillis();
                    // timeValue is taken as seconds here: 60 gives a limit of 60000 ms.
                    long ts = timeValue * 1000;
                    // Records the newest inbox message id in mLastSmsId before polling, so only
                    // messages that arrive after this point are matched.
                    mLastSmsTime = readLastSmsDate(mContext);
                    circleRead(senderRule, regex, groupIndex,timeUnit, mContext, start, ts);
                } catch (Exception e) {
                } finally {
                    // Resets the state so readsms can run again after a success, a timeout or an
                    // exception. The callback is never told about a timeout.
                    mReading = false;
                    mStop = true;
                    mLastSmsId = 0;
                }
            }
        };
        new Thread(t).start();
    }

    private void circleRead(String[] senderRule, String regex,
            final int groupIndex, String timeUnit, Context context,
            long start, long ts) {
        String value = null;
        // Each query starts at least 2500 ms after the previous one began, and query time counts
        // toward that gap. The first poll also waits about the full 2500 ms because lastTime is
        // set just before the loop.
        final int WaitTime = 2500;
        long lastTime = System.currentTimeMillis();
        // Stops on dispose, on the timeout measured from start, or once a value is found.
        while (!mStop && (System.currentTimeMillis() - start) < ts
                && TextUtils.isEmpty(value)) {
            try {
                long sleep = System.currentTimeMillis() - lastTime;
                sleep = WaitTime - sleep;
                if (sleep > 0) {
                    Thread.sleep(sleep);
                }
            } catch (InterruptedException e) {
            }
            lastTime = System.currentTimeMillis();
            value = readSms(context, senderRule, regex, groupIndex);
            if (!TextUtils.isEmpty(value)) {
                // The callback runs on the worker thread, not the main thread.
                mCallBack.OnAutoReadSms(value);
                Log.d(TAG,"read sms value is not empty");
                break;
            } else {
                Log.d(TAG,"read sms value is empty");
            }
        }
    }

    private long readLastSmsDate(Context context) {
        Cursor cur = null;
        try {
            final String sms_inbox = "content://sms/inbox";
            Uri uri = Uri.parse(sms_inbox);
            final String[] names = { "_id", "date"};
            cur = context.getContentResolver().query(uri, names, null, null,
                    "date desc limit 1");
            if (cur.moveToFirst()) {
                int indexDate = cur.getColumnIndex("date");
                int idIndex = cur.getColumnIndex("_id");
                mLastSmsId = cur.getLong(idIndex);
                long date = cur.getLong(indexDate);
                // A zero date is replaced with the current time. An empty inbox or an
                // SQLiteException also gives the current time, and mLastSmsId stays 0, so every
                // message then counts as new.
                if (date == 0) {
                    date = System.currentTimeMillis();
                }
                return date;
            } else {
                return System.currentTimeMillis();
            }
        } catch (SQLiteException ex) {
            Log.d(TAG,"can not read sms"+ ex.toString());
            return System.currentTimeMillis();
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();

                cur = null;
            }
        }
    }

    private String readSms(Context context, String[] senderRule, String regex,
            int groupIndex) {
        String readValue = null;
        Cursor cur = null;
        try {
            Pattern p = Pattern.compile(regex);
            final String sms_inbox = "content://sms/inbox";
            Uri uri = Uri.parse(sms_inbox);
            final String[] names = { "_id", "address", "person", "body",
                    "date", "type", "protocol", "read" };
            // Checks only the five newest messages from address 95188, newest first.
            cur = context.getContentResolver().query(uri, names,
                    "address=95188", null, "date desc limit 5");
            if (cur.moveToFirst()) {
                int indexAddress = cur.getColumnIndex("address");
                int idIndex = cur.getColumnIndex("_id");
                int indexBody = cur.getColumnIndex("body");
                int indexDate = cur.getColumnIndex("date");
                int indexType = cur.getColumnIndex("type");
                int indexProtocol = cur.getColumnIndex("protocol");
                readValue=matchSmsContent(senderRule, groupIndex, cur, p,
                        indexAddress, indexBody, indexDate, indexType,
                        indexProtocol, idIndex);
            }

        } catch (SQLiteException ex) {
            Log.d(TAG,"can not read sms"+ ex.toString());
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();

                cur = null;
            }
        }
        return readValue;
    }

    /***
     * 短信内容匹配
     */
    private String matchSmsContent(String[] senderRule,
            final int groupIndex, Cursor cur, Pattern p, int indexAddress,
            int indexBody, int indexDate, int indexType, int indexProtocol,
            int idIndex) {
        String readValue =null;
        while (!mStop) {
            String address = cur.getString(indexAddress);
            String body = cur.getString(indexBody);
            long date = cur.getLong(indexDate);
            int type = cur.getInt(indexType);
            int protocol = cur.getInt(indexProtocol);
            Log.d(TAG,"address:"+ address );
            long ts = (date - mBaseTime);
            Log.d(TAG,"date:"+date);
            Log.d(TAG,"mBaseTime:"+mBaseTime);
            Log.d(TAG,"ts=date - mBaseTime:"+ ts );
            Long smsId = cur.getLong(idIndex);
            Log.d(TAG,"smsId:"+smsId );
            // Anything with an id at or below the one recorded at start is skipped.
            if (smsId > mLastSmsId) { // 排除启动短信验证使用前发的短信
                boolean sendByAlipay = false;
                // The sender is matched by prefix, so an empty senderRule array matches nothing.
                for (String item : senderRule) {
                    if (!TextUtils.isEmpty(address)
                            && address.startsWith(item)) {
                        sendByAlipay = true;
                        break;
                    }
                }
                // only received messages sent over plain SMS
                if (sendByAlipay
                        && type == 1
                        && protocol == 0) {
                    Matcher m = p.matcher(body);
                    if (m.find()) {
                        // groupIndex must name a group in regex; for example "(\\d{6})" with
                        // groupIndex 1 yields the six digits.
                        readValue = m.group(groupIndex);
                    }
                }
            } else {
                Log.d(TAG,"mLastSmsId:"+mLastSmsId);
            }
            // Stops at the first message that yields a non-empty value, or when the cursor runs
            // out.
            if (!TextUtils.isEmpty(readValue)
                    || !cur.moveToNext()) {
                break;
            }
        }
        return readValue;
    }
}
