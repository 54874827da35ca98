// Stand-in for the native security library's string cipher (com.taobao.securityjni), not the real library.
package com.taobao.securityjni;

import android.content.ContextWrapper;
import android.util.Base64;

import com.taobao.securityjni.tools.DataContext;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class UtilWX {

    private final String appKey;

    public UtilWX(ContextWrapper wrapper) {
        appKey = new StaticDataStore(wrapper).getAppKey();
    }

    public String Put(String data, DataContext dc) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(data.getBytes("UTF-8"));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public String Get(String data, DataContext dc) {
        try {
            byte[] in = Base64.decode(data, Base64.NO_WRAP);
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(in), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    // AES-128/CBC: key is the first half of SHA-256(app key), iv the second half.
    private Cipher cipher(int mode) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-256").digest(appKey.getBytes("UTF-8"));
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(d, 0, 16, "AES"), new IvParameterSpec(d, 16, 16));
        return c;
    }
}
