// Stand-in for the login/mobile gateway (mgw.htm), a sign-in service: a plain loopback replacement.
package standin;

import com.ali.user.mobile.rpc.safe.Base64;
import com.ali.user.mobile.rpc.safe.TriDes;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URI;
import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

/**
 * Answers the gateway operations from the posted form, plain (requestData a JSON array) or secure
 * (a 3DES key under this stand-in's RSA key, then the 3DES body; the reply sealed with that key).
 * Accounts, registration tokens, SMS codes, activation links and every request are kept in memory.
 */
public class GatewayStandIn implements LoopbackProxy.Handler {

    /** country, calling code, pinyin, mobile number rule, domain */
    private static final String[][] COUNTRIES = {
            {"China", "86", "zhongguo", "^1\\d{10}$", "cn"},
            {"Hong Kong", "852", "xianggang", "^\\d{8}$", "hk"},
            {"Macau", "853", "aomen", "^6\\d{7}$", "mo"},
            {"Taiwan", "886", "taiwan", "^09\\d{8}$", "tw"},
            {"United States", "1", "meiguo", "^\\d{10}$", "us"},
            {"Japan", "81", "riben", "^0?\\d{10}$", "jp"}};

    private static GatewayStandIn sInstance;

    private final KeyPair mKeyPair;
    private final SecureRandom mRandom = new SecureRandom();
    /** login id (the mobile) -> password */
    private final Map<String, String> mAccounts = new ConcurrentHashMap<String, String>();
    /** registration token -> mobile */
    private final Map<String, String> mTokens = new ConcurrentHashMap<String, String>();
    private final Set<String> mVerified = Collections.synchronizedSet(new HashSet<String>());
    /** mobile -> the last SMS code sent to it */
    private final Map<String, String> mSms = new ConcurrentHashMap<String, String>();
    /** activation link -> email */
    private final Map<String, String> mLinks = new ConcurrentHashMap<String, String>();
    private final Map<String, List<JSONObject>> mReceived = new HashMap<String, List<JSONObject>>();

    /** Starts the stand-in once per JVM and routes the gateway hosts to it. */
    public static synchronized GatewayStandIn start() throws Exception {
        if (sInstance == null) {
            sInstance = new GatewayStandIn();
            for (String host : new String[]{"mobile-gateway.example", "gateway-a.example", "gateway-b.example",
                    "gateway-c.example", "gateway-d.example", "gateway-e.example"}) {
                LoopbackProxy.start().route(host, sInstance);
            }
        }
        return sInstance;
    }

    private GatewayStandIn() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024, mRandom);
        mKeyPair = generator.generateKeyPair();
    }

    /** The last SMS code sent to mobile, as its owner reads it; null when none is waiting. */
    public String sms(String mobile) {
        return mSms.get(mobile);
    }

    /** Mails email an activation link and returns it, as the mail shows it. */
    public String mailActivationLink(String email) {
        String link = "https://mobile-gateway.example/activate.htm?email=" + email + "&code=" + UUID.randomUUID();
        mLinks.put(link, email);
        return link;
    }

    /** Every request received for operationType, oldest first: host, scheme, secure and args. */
    public synchronized List<JSONObject> received(String operationType) {
        List<JSONObject> list = mReceived.get(operationType);
        return list == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(list);
    }

    @Override
    public LoopbackProxy.Reply handle(String method, URI uri, byte[] body) throws Exception {
        Map<String, String> form = new HashMap<String, String>();
        for (String field : new String(body, "UTF-8").split("&")) {
            int eq = field.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(field.substring(0, eq), "UTF-8"), URLDecoder.decode(field.substring(eq + 1), "UTF-8"));
            }
        }
        String op = form.get("operationType");
        String data = form.get("requestData");
        if (!"POST".equals(method) || !uri.getPath().endsWith("/mgw.htm") || op == null || data == null) {
            return new LoopbackProxy.Reply(400, "operationType and requestData must be posted to mgw.htm".getBytes("UTF-8"));
        }
        String key = null;
        if (!data.startsWith("[")) {
            int keyLength = Integer.parseInt(data.substring(0, 8), 16);
            key = rsaDecrypt(data.substring(8, 8 + keyLength));
            data = TriDes.decrypt(key, data.substring(8 + keyLength));
        }
        JSONArray args = JSON.parseArray(data);
        JSONObject record = new JSONObject();
        record.put("host", uri.getHost());
        record.put("scheme", uri.getScheme());
        record.put("secure", key != null);
        record.put("args", args);
        synchronized (this) {
            if (!mReceived.containsKey(op)) {
                mReceived.put(op, new ArrayList<JSONObject>());
            }
            mReceived.get(op).add(record);
        }
        JSONObject reply = new JSONObject();
        try {
            reply.put("result", answer(op, args));
            reply.put("resultStatus", 1000);
            reply.put("tips", "ok");
        } catch (Refusal e) {
            reply.put("resultStatus", e.mStatus);
            reply.put("tips", e.getMessage());
        }
        String text = reply.toJSONString();
        if (key != null) {
            String sealed = TriDes.encrypt(key, text);
            text = String.format("%08X%s", sealed.length(), sealed);
        }
        return new LoopbackProxy.Reply(200, text.getBytes("UTF-8"));
    }

    private JSONObject answer(String op, JSONArray args) throws Exception {
        JSONObject req = !args.isEmpty() && args.get(0) instanceof JSONObject ? args.getJSONObject(0) : new JSONObject();
        JSONObject res = new JSONObject();
        res.put("resultStatus", 1000);
        if ("ali.user.gw.getRSAKey".equals(op)) {
            res.put("rsaPK", Base64.encode(mKeyPair.getPublic().getEncoded()));
        } else if ("ali.user.gw.unifyLogin".equals(op)) {
            checkPassword(req.getString("loginId"), rsaDecrypt(req.getString("loginPwd")));
            res.put("token", UUID.randomUUID().toString());
            res.put("mobileNo", req.getString("loginId"));
        } else if ("ali.user.gw.bindingAccount".equals(op)) {
            checkPassword(req.getString("destAccount"), req.getString("pwd"));
            res.put("success", true);
            res.put("code", "1000");
            res.put("msg", req.getString("destAccount") + " bound");
            res.put("token", UUID.randomUUID().toString());
        } else if ("ali.user.gw.register.countryCodeProcesser".equals(op)) {
            Map<String, JSONArray> byIndex = new TreeMap<String, JSONArray>();
            for (String[] c : COUNTRIES) {
                String index = c[2].substring(0, 1).toUpperCase();
                if (!byIndex.containsKey(index)) {
                    byIndex.put(index, new JSONArray());
                }
                JSONObject info = new JSONObject();
                info.put("country", c[0]);
                info.put("countryCode", c[1]);
                info.put("pinyin", c[2]);
                info.put("regular", c[3]);
                info.put("domain", c[4]);
                byIndex.get(index).add(info);
            }
            JSONArray list = new JSONArray();
            for (Map.Entry<String, JSONArray> entry : byIndex.entrySet()) {
                JSONObject group = new JSONObject();
                group.put("index", entry.getKey());
                group.put("countryCodeList", entry.getValue());
                list.add(group);
            }
            res.put("countryCodeResList", list);
        } else if ("ali.user.gw.register.mobileRegPreVerify".equals(op)) {
            String mobile = req.getString("longonId");
            if (mobile == null || mAccounts.containsKey(mobile)) {
                throw new Refusal(2005, "mobile " + mobile + " can't be registered");
            }
            String token = UUID.randomUUID().toString();
            mTokens.put(token, mobile);
            res.put("token", token);
            res.put("mobileNo", mobile);
        } else if ("ali.user.gw.applySMS".equals(op)) {
            res.put("token", args.getString(0));
            res.put("mobileNo", sendSms(mobileOf(args.getString(0))));
        } else if ("ali.user.gw.register.verifySMSandMobileStatus".equals(op)) {
            String token = req.getString("token");
            checkSms(mobileOf(token), req.getString("smsCode"));
            mVerified.add(token);
            res.put("token", token);
            res.put("mobileNo", mobileOf(token));
        } else if ("ali.user.gw.register.registerProcesser".equals(op)) {
            String token = req.getString("token");
            String mobile = mobileOf(token);
            if (!mVerified.remove(token)) {
                throw new Refusal(2004, "mobile " + mobile + " is not verified");
            }
            mTokens.remove(token);
            mAccounts.put(mobile, req.getString("password"));
            res.put("token", UUID.randomUUID().toString());
            res.put("mobileNo", mobile);
        } else if ("ali.user.gw.register.verifyEmailAndVerification".equals(op)) {
            String email = mLinks.remove(String.valueOf(req.getString("emailUrl")));
            if (email == null) {
                throw new Refusal(2006, "activation link is unknown or used");
            }
            res.put("memo", email + " activated");
        } else if ("ali.user.gw.sms.sendSms".equals(op)) {
            res.put("success", true);
            res.put("msg", "sent to " + sendSms(req.getString("mobile")));
        } else if ("ali.user.gw.sms.verifySms".equals(op)) {
            checkSms(req.getString("mobile"), req.getString("ackCode"));
            res.put("success", true);
            res.put("msg", req.getString("mobile") + " verified");
        } else if ("ali.user.gw.h5.foundH5urls".equals(op)) {
            String scene = req.getString("scene");
            if (scene == null || scene.length() == 0) {
                throw new Refusal(2007, "scene is missing");
            }
            res.put("h5Url", "https://mobile-gateway.example/h5/" + scene + ".htm?appId=" + req.getString("appId"));
        } else if ("alipay.alideviceinfo.reportDeviceInfo".equals(op) || "alipay.alideviceinfo.reportDeviceLocation".equals(op)) {
            res.put("isSuccess", true);
        } else {
            throw new Refusal(1002, "unknown operationType " + op);
        }
        return res;
    }

    private String mobileOf(String token) throws Refusal {
        String mobile = token == null ? null : mTokens.get(token);
        if (mobile == null) {
            throw new Refusal(2004, "token is unknown");
        }
        return mobile;
    }

    private String sendSms(String mobile) throws Refusal {
        if (mobile == null) {
            throw new Refusal(2005, "mobile is missing");
        }
        mSms.put(mobile, String.format("%06d", mRandom.nextInt(1000000)));
        return mobile;
    }

    private void checkSms(String mobile, String code) throws Refusal {
        if (code == null || !code.equals(mSms.get(mobile))) {
            throw new Refusal(2003, "SMS code is wrong");
        }
        mSms.remove(mobile);
    }

    private void checkPassword(String loginId, String password) throws Refusal {
        String kept = loginId == null ? null : mAccounts.get(loginId);
        if (kept == null) {
            throw new Refusal(2001, "account " + loginId + " not found");
        }
        if (!kept.equals(password)) {
            throw new Refusal(2002, "password is wrong");
        }
    }

    private String rsaDecrypt(String text) throws Exception {
        if (text == null) {
            return null;
        }
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, mKeyPair.getPrivate());
        return new String(cipher.doFinal(Base64.decode(text)), "UTF-8");
    }

    /** A refused request: its resultStatus and tips. */
    private static class Refusal extends Exception {
        private final int mStatus;

        Refusal(int status, String tips) {
            super(tips);
            mStatus = status;
        }
    }
}
