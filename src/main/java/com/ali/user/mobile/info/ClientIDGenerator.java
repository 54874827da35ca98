/*
 * Gives the same client id on every call and across launches: the first call makes it and stores
 * it in private preferences, and later calls read it back.
 */
package com.ali.user.mobile.info;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Makes the client id once and keeps it in the app's preferences.
 */
public class ClientIDGenerator {

    private static final String PREFS = "aliuser_client";

    private static final String KEY = "clientId";

    private static ClientIDGenerator INSTANCE = new ClientIDGenerator();

    public static ClientIDGenerator getInstance() {
        return INSTANCE;
    }

    /**
     * synchronized on init keeps two threads from each storing a different new id.
     */
    public synchronized String init(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String clientId = sp.getString(KEY, null);
        if (clientId == null) {
            // A random UUID without its dashes, 32 hex characters.
            clientId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY, clientId).commit();
        }
        return clientId;
    }
}
