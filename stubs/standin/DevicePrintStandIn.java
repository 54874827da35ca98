// Stand-in for the device-print server (tdp/device): a plain loopback replacement that opens, checks and answers the signed, sealed requests.
package standin;

import android.content.ContextWrapper;

import com.taobao.dp.hash.BlackBox;

import java.net.URI;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each request is GET ?c=&lt;envelope&gt;: the envelope's signature is checked and its payload opened with
 * the key of the app it names. init/update issue one uuid per device (aid and imei), agent opens a saved
 * record back to its uuid, applist answers the configured apps, log sets a challenge that challenge checks.
 */
public class DevicePrintStandIn implements LoopbackProxy.Handler {

    private static DevicePrintStandIn sInstance;

    private final Map<String, String> mUuids = new HashMap<String, String>();
    private final Map<String, String> mAnswers = new HashMap<String, String>();
    private final List<String> mSeen = new ArrayList<String>();
    private final List<String> mDids = new ArrayList<String>();
    private final SecureRandom mRandom = new SecureRandom();
    private JSONArray mApps = new JSONArray();
    private boolean mBadSign;
    private boolean mStrategy;

    /** Starts the stand-in once per JVM and routes the device-print hosts to it. */
    public static synchronized DevicePrintStandIn start() throws Exception {
        if (sInstance == null) {
            sInstance = new DevicePrintStandIn();
            for (String host : new String[]{"dp-a.example", "dp-b.example", "dp-c.example"}) {
                LoopbackProxy.start().route(host, sInstance);
            }
        }
        return sInstance;
    }

    /** The applist answer from now on: pairs of package (also the app name) and provider authority. */
    public synchronized void listApps(String... packageAuthority) throws Exception {
        mApps = new JSONArray();
        for (int i = 0; i + 1 < packageAuthority.length; i += 2) {
            mApps.put(new JSONObject().put("app", packageAuthority[i]).put("authority", packageAuthority[i + 1])
                    .put("package", packageAuthority[i]).put("version", "1"));
        }
    }

    /** The next reply is signed over other text, so the client's check fails. */
    public synchronized void signNextBadly() {
        mBadSign = true;
    }

    /** The next log request is answered 201 with a new did strategy. */
    public synchronized void changeStrategyNext() {
        mStrategy = true;
    }

    /** "action=code" of each request answered since the last clear, in order. */
    public synchronized List<String> seen() {
        return new ArrayList<String>(mSeen);
    }

    /** The did each of those requests carried (null when none). */
    public synchronized List<String> dids() {
        return new ArrayList<String>(mDids);
    }

    public synchronized void clear() {
        mSeen.clear();
        mDids.clear();
    }

    /** Waits up to ms for entry to be seen. */
    public synchronized boolean await(String entry, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!mSeen.contains(entry) && System.currentTimeMillis() < end) {
            wait(100);
        }
        return mSeen.contains(entry);
    }

    @Override
    public synchronized LoopbackProxy.Reply handle(String method, URI uri, byte[] body) throws Exception {
        String c = "{}";
        for (String pair : String.valueOf(uri.getRawQuery()).split("&")) {
            if (pair.startsWith("c=")) {
                c = URLDecoder.decode(pair.substring(2), "UTF-8");
            }
        }
        JSONObject envelope = new JSONObject(c);
        String app = envelope.getString("app");
        JSONObject req = signed(envelope)
                ? new JSONObject(BlackBox.wXdecrypt(envelope.getString("payload"), keyOf(app))) : null;
        String action = req != null ? req.getString("action") : "unsigned";
        JSONObject data = req != null ? new JSONObject(req.getString("data")) : new JSONObject();
        JSONObject out = new JSONObject();
        int code = 200;
        if (req == null) {
            code = 412;
        } else if ("init".equals(action) || "update".equals(action)) {
            String device = data.optString("aid") + "/" + data.optString("imei");
            // update keeps a uuid this server issued; otherwise the device's own (made on first sight)
            String uuid = data.optString("uuid");
            if (!mUuids.containsValue(uuid)) {
                uuid = mUuids.containsKey(device) ? mUuids.get(device) : UUID.randomUUID().toString();
            }
            mUuids.put(device, uuid);
            out.put("uuid", uuid);
        } else if ("agent".equals(action)) {
            // data is a saved record: the envelope its app signed around the uuid it sealed
            if (signed(data)) {
                out.put("uuid", BlackBox.wXdecrypt(data.getString("payload"), keyOf(data.getString("app"))));
            } else {
                code = 400;
            }
        } else if ("applist".equals(action)) {
            out.put("auth", mApps.toString());
        } else if ("log".equals(action) && mStrategy) {
            mStrategy = false;
            code = 201;
            JSONArray steps = new JSONArray();
            step(steps, "operand", "uuid", null);
            step(steps, "operand", null, random());
            step(steps, "operator", "Mix", null);
            step(steps, "operator", "MD5", null);
            out.put("algorithm", steps.toString());
        } else if ("log".equals(action)) {
            String a = random();
            String b = random();
            String d = random();
            int at = mRandom.nextInt(a.length());
            String sid = random();
            mAnswers.put(sid, new StringBuilder(mix(a, b)).insert(at, d).toString());
            JSONArray steps = new JSONArray();
            step(steps, "operand", null, a);
            step(steps, "operand", null, b);
            step(steps, "operator", "Mix", null);
            step(steps, "operand", null, d);
            step(steps, "operand", null, String.valueOf(at));
            step(steps, "operator", "Cat", null);
            code = 203;
            out.put("sid", sid).put("algorithm", steps.toString());
        } else if ("challenge".equals(action)) {
            String answer = mAnswers.remove(data.optString("sid"));
            code = answer != null && answer.equals(data.optString("answer")) ? 200 : 400;
            out.put("verified", code == 200);
        } else {
            code = 404;
        }
        mSeen.add(action + "=" + code);
        mDids.add(req != null ? req.optString("did", null) : null);
        notifyAll();

        String payload = BlackBox.wXEncrypt(new JSONObject().put("code", code).put("data", out.toString())
                .put("message", code == 200 ? "ok" : "code " + code).toString(), keyOf(app));
        long timestamp = System.currentTimeMillis();
        String service = envelope.getString("service");
        String version = envelope.getString("version");
        String signature = BlackBox.signatureHash(service + version + app + payload + timestamp + (mBadSign ? "!" : ""),
                keyOf(app));
        mBadSign = false;
        JSONObject reply = new JSONObject().put("service", service).put("version", version).put("app", app)
                .put("payload", payload).put("timestamp", timestamp).put("signature", signature);
        return new LoopbackProxy.Reply(200, reply.toString().getBytes("UTF-8"));
    }

    /** Whether env carries the signature its app's key gives over service, version, app, os, payload, timestamp. */
    private static boolean signed(JSONObject env) throws Exception {
        String text = env.getString("service") + env.getString("version") + env.getString("app") + env.getString("os")
                + env.getString("payload") + env.getString("timestamp");
        return env.optString("signature").equals(BlackBox.signatureHash(text, keyOf(env.getString("app"))));
    }

    /** A context of the app's package: the security library derives the app's key from it. */
    private static ContextWrapper keyOf(final String app) {
        return new ContextWrapper(new ContextWrapper(null)) {
            @Override
            public String getPackageName() {
                return app;
            }
        };
    }

    private static void step(JSONArray steps, String type, String name, String value) throws Exception {
        steps.put(new JSONObject().put("type", type).put("name", name).put("value", value));
    }

    /** The characters of a and b in turn, then the rest of the longer one. */
    private static String mix(String a, String b) {
        StringBuilder sb = new StringBuilder();
        int n = Math.min(a.length(), b.length());
        for (int i = 0; i < n; i++) {
            sb.append(a.charAt(i)).append(b.charAt(i));
        }
        return sb.append(a.substring(n)).append(b.substring(n)).toString();
    }

    private String random() {
        return Long.toString(mRandom.nextLong() & Long.MAX_VALUE, 36);
    }
}
