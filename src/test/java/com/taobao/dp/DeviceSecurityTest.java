/*
 * Checks the device-print client against the server that DevicePrintStandIn.start() brings up.
 * dp.seen() lists the requests that server answered as "name=status". It covers how a device gets
 * its 32-character uuid token: from the server, from another app's provider through an agent
 * request, or again after a restart. It also covers login-result challenges and strategy changes,
 * replies that arrive on other threads, a provider database upgrade, and the error codes NetAction
 * hands to its listener. Most tests call start() first so the SDK's own lookup is over and the
 * Settings entry is empty. device() then makes a Context that acts as another package or as a
 * fresh install, and did() and restart() wait, with bounds, for the asynchronous work to settle.
 */
package com.taobao.dp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.Settings;

import com.ali.user.mobile.app.login.dataprovider.AlipayAppProvider;
import com.taobao.dp.bean.ResData;
import com.taobao.dp.client.DeviceSecurity;
import com.taobao.dp.data.MastiffContentProvider;
import com.taobao.dp.data.SQLiteConfig;
import com.taobao.dp.http.DefaultUrlRequestService;
import com.taobao.dp.http.IResponseReceiver;
import com.taobao.dp.http.IUrlRequestService;
import com.taobao.dp.http.NetAction;
import com.taobao.dp.http.ReqUrlAction;
import com.taobao.dp.service.DevicePrintService;
import com.taobao.dp.service.IServerListener;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.DevicePrintStandIn;
import standin.LoopbackProxy;
import testsupport.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class DeviceSecurityTest {

    /**
     * Installed as a second package only in the test that reads another app's provider.
     */
    private static final String OTHER = "com.other.app";

    /** A host app's provider; each authority keeps its own database, as each app would. */
    public static class HostProvider extends MastiffContentProvider {
        /**
         * Wrapping the context prefixes each database name with the provider's authority, so two
         * providers in one process do not share a file. For example, authority "up.tdp" with
         * "trustedDevice.db" opens "up.tdptrustedDevice.db", the file the upgrade test prepares.
         */
        @Override
        public void attachInfo(Context context, final ProviderInfo info) {
            super.attachInfo(new ContextWrapper(context) {
                @Override
                public File getDatabasePath(String name) {
                    return super.getDatabasePath(info.authority + name);
                }
            }, info);
        }
    }

    private DevicePrintStandIn dp;
    private Application app;

    /** The SDK as AliUserInit starts it, its uuid lookup finished, and no uuid left in Settings. */
    private void start() throws Exception {
        app = TestSdk.start(new AlipayAppProvider());
        dp = DevicePrintStandIn.start();
        DeviceSecuritySDK sdk = DeviceSecuritySDK.getInstance(app);
        // The SDK singleton must already hold a 32-character token before a test starts.
        assertEquals(32, sdk.getSecurityToken().length());
        // Called with null after the token is ready, the same way did() ends.
        sdk.init(null);
        // Clears the Settings entry that holds the saved uuid, so a test's first lookup cannot
        // find it there.
        Settings.System.putString(app.getContentResolver(), "ef7c876f00f3acdd", null);
        // Empties the server's record, so dp.seen() only lists requests the test itself caused.
        dp.clear();
    }

    /** App pkg on this device, its preferences kept apart under tag (a fresh tag is a fresh install). */
    private Context device(final String pkg, final String tag) {
        // Two contexts with the same tag share preferences, which is how restart() acts as the
        // same install and a new tag acts as a fresh one.
        return new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return pkg;
            }

            @Override
            public SharedPreferences getSharedPreferences(String name, int mode) {
                return super.getSharedPreferences(tag + name, mode);
            }
        };
    }

    /** Inits ds and waits (bounded) for its did, then for its uuid lookup to end. */
    private static String did(DeviceSecurity ds) throws Exception {
        // Uses DefaultUrlRequestService for the requests.
        return did(ds, new DefaultUrlRequestService());
    }

    private static String did(DeviceSecurity ds, IUrlRequestService service) throws Exception {
        ds.init(service);
        long end = System.currentTimeMillis() + 10000;
        // Object.wait needs the monitor held, so the loop must run inside synchronized. Each wait
        // lasts at most 200 ms, so the token is checked again even without a notify, until 10
        // seconds have passed.
        synchronized (ds) {
            while (ds.getSecurityToken() == null && System.currentTimeMillis() < end) {
                ds.wait(200);
            }
        }
        ds.init(null);
        // May return null if no token came within the 10 seconds.
        return ds.getSecurityToken();
    }

    /**
     * Restarts the app on ctx, which has the did at once, then waits (bounded) until its hardware
     * update has come back and saved the uuid again, so that no later test finds that write in
     * Settings.
     */
    private DeviceSecurity restart(Context ctx, String did) throws Exception {
        DeviceSecurity ds = new DeviceSecurity(ctx);
        ds.init(new DefaultUrlRequestService());
        // The token must be there right after init, without waiting.
        assertEquals(did, ds.getSecurityToken());
        String saved = Settings.System.getString(app.getContentResolver(), "ef7c876f00f3acdd");
        // Waits up to 10 seconds for the server to answer an update with 200. It then polls every
        // 20 ms, for up to 10 seconds, until the Settings value differs from the one read before.
        assertTrue(dp.await("update=200", 10000));
        long end = System.currentTimeMillis() + 10000;
        while (saved.equals(Settings.System.getString(app.getContentResolver(), "ef7c876f00f3acdd"))
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return ds;
    }

    @Test
    public void freshDeviceGetsUuidFromServerAndRestartKeepsIt() throws Exception {
        start();
        Context ctx = device(app.getPackageName(), "fresh");
        // A fresh tag means no stored preferences, so the uuid has to come from an init request to
        // the server.
        String did = did(new DeviceSecurity(ctx));
        assertEquals(32, did.length());
        assertTrue(dp.seen().contains("init=200"));

        dp.clear();
        // no hardware info was stored yet, so the restart reports it
        assertEquals(did, restart(ctx, did).getSecurityToken());
        // The restart has the uuid already, so no new init request is expected.
        assertFalse(dp.seen().contains("init=200"));
    }

    @Test
    public void uuidRecordInAnotherAppsProviderIsOpenedByAgent() throws Exception {
        start();
        String cur = app.getPackageName();
        PackageInfo other = new PackageInfo();
        other.packageName = OTHER;
        // The other package is installed and both providers are created, so that each has its own
        // database file.
        shadowOf(app.getPackageManager()).installPackage(other);
        Robolectric.buildContentProvider(HostProvider.class).create(cur + ".tdp");
        Robolectric.buildContentProvider(HostProvider.class).create(OTHER + ".tdp");
        // Gives the server the two package and authority pairs.
        dp.listApps(cur, cur + ".tdp", OTHER, OTHER + ".tdp");
        // The other app gets its uuid first, and the assertions below show that it keeps a record
        // in its own provider.
        String otherDid = did(new DeviceSecurity(device(OTHER, "other")));
        // only the other app's provider keeps its record now
        Settings.System.putString(app.getContentResolver(), "ef7c876f00f3acdd", null);

        dp.clear();
        // With a fresh tag and an empty Settings entry, the current app gets the other app's uuid
        // through an agent request, without any init.
        assertEquals(otherDid, did(new DeviceSecurity(device(cur, "cur"))));
        List<String> seen = dp.seen();
        assertTrue(seen.toString(), seen.contains("agent=200"));
        assertFalse(seen.contains("init=200"));
        // Each provider now holds a record whose appId is its own package, so the current app has
        // also written its own record.
        for (String[] row : new String[][]{{cur, cur}, {OTHER, OTHER}}) {
            Cursor c = app.getContentResolver().query(Uri.parse("content://" + row[0] + ".tdp"),
                    new String[]{"appId"}, null, null, null);
            assertTrue(c.moveToFirst());
            assertEquals(row[1], c.getString(0));
            c.close();
        }
    }

    @Test
    public void loginResultAnswersChallengeAndFollowsNewStrategy() throws Exception {
        start();
        DeviceSecurity ds = new DeviceSecurity(device(app.getPackageName(), "log"));
        String did = did(ds);
        dp.clear();
        // A login result is logged with status 203, and a challenge request follows.
        ds.sendLoginResult("nick");
        assertEquals(Arrays.asList("log=203", "challenge=200"), dp.seen());

        dp.clear();
        // The next log is answered with 201 and then logged again with 203 before the challenge.
        // The device then holds a new uuid, the second one the server issued.
        dp.changeStrategyNext();
        ds.sendLoginResult("nick");
        assertEquals(Arrays.asList("log=201", "log=203", "challenge=200"), dp.seen());
        String newDid = ds.getSecurityToken();
        assertNotEquals(did, newDid);
        assertEquals(newDid, dp.dids().get(1));

        // a new process finds the uuid saved locally, and the stored strategy reads it again
        DevicePrintService.curUUID = null;
        assertEquals(newDid, restart(device(app.getPackageName(), "log"), newDid).getSecurityToken());
    }

    @Test
    public void emptyAppListStillLeadsToInitWhenRepliesArriveOnAnotherThread() throws Exception {
        start();
        // Gives the server an empty app list.
        dp.listApps();
        final DefaultUrlRequestService http = new DefaultUrlRequestService();
        // Each request runs on a thread of its own, so replies arrive off the calling thread, and
        // both applist and init must still be answered with 200.
        String did = did(new DeviceSecurity(device(app.getPackageName(), "async")), new IUrlRequestService() {
            @Override
            public void sendRequest(final String host, final String url, final IResponseReceiver receiver) {
                new Thread() {
                    @Override
                    public void run() {
                        http.sendRequest(host, url, receiver);
                    }
                }.start();
            }
        });
        assertEquals(32, did.length());
        assertTrue(dp.seen().containsAll(Arrays.asList("applist=200", "init=200")));
    }

    @Test
    public void providerUpgradeRebuildsTheRecordTable() throws Exception {
        // Does not call start(): only the application and its database files are needed.
        app = RuntimeEnvironment.getApplication();
        // Opens a version-1 file under the name the provider for "up.tdp" opens, with a TDMessage
        // table that has no appId column.
        SQLiteDatabase old = app.openOrCreateDatabase("up.tdptrustedDevice.db", Context.MODE_PRIVATE, null);
        old.execSQL("create table TDMessage(uuid text)");
        old.setVersion(1);
        old.close();
        // database_version is a static field, read here through reflection. The finally block sets
        // it back to 1 so other tests open providers at version 1.
        Field version = SQLiteConfig.class.getDeclaredField("database_version");
        version.setAccessible(true);
        version.setInt(null, 2); // the app update raises the version
        try {
            Robolectric.buildContentProvider(HostProvider.class).create("up.tdp");
            ContentValues record = new ContentValues();
            record.put("uuid", "u");
            record.put("appId", "a");
            // The insert only succeeds if the upgrade rebuilt the table with an appId column.
            assertNotNull(app.getContentResolver().insert(Uri.parse("content://up.tdp"), record));
        } finally {
            version.setInt(null, 1);
        }
    }

    @Test
    public void badSignatureAndUnreachableServerReachTheListener() throws Exception {
        start();
        final List<Integer> codes = new ArrayList<Integer>();
        // The listener records the code of each reply, in the order the replies arrive.
        NetAction action = new NetAction(new DefaultUrlRequestService(), new DeviceSecurity(app),
                new IServerListener() {
                    @Override
                    public void onResDataReady(ResData data) {
                        codes.add(data.getCode());
                    }
                });
        // A reply with a bad signature is expected to reach the listener as 412.
        dp.signNextBadly();
        action.sendRequest(ReqUrlAction.APPLIST, new JSONObject());
        // Environment 1 points the requests at dp-b.example, and routing that host to null makes
        // it unreachable, which the listener is expected to see as 410.
        DeviceSecuritySDK.getInstance(app).setEnvironment(1);
        LoopbackProxy.start().route("dp-b.example", null);
        try {
            action.sendRequest(ReqUrlAction.APPLIST, new JSONObject());
        } finally {
            // Routes the host back to dp and returns to environment 0 before the third request,
            // which is expected to get 200.
            LoopbackProxy.start().route("dp-b.example", dp);
            DeviceSecuritySDK.getInstance(app).setEnvironment(0);
        }
        action.sendRequest(ReqUrlAction.APPLIST, new JSONObject());
        assertEquals(Arrays.asList(412, 410, 200), codes);
    }
}
