/*
 * Runs the SDK's own service classes through their real RPC path against the server that
 * GatewayStandIn.start() brings up. These cover registration, login, account binding, SMS, H5
 * URLs, and device and location reports. gw.received(operationType) lists the JSON of each request
 * the server got, with its host, scheme, secure flag and args. Tests read these to check routing,
 * then check the result objects or the RpcException codes the gateway answers with. The assertions
 * expect 2002 for a wrong password, 2003 for a wrong SMS code, 2004 for registering with an
 * unverified token, 2005 for a mobile already registered and 2006 for a reused activation link.
 * Tests that change the gateway environment, the RPC interceptor or proxy routing undo it in
 * finally, because that state outlives the test.
 */
package com.ali.user.mobile.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;

import com.ali.user.mobile.app.config.GWUrlSetting;
import com.ali.user.mobile.app.login.dataprovider.AlipayAppProvider;
import com.ali.user.mobile.app.report.ReportDeviceService;
import com.ali.user.mobile.app.report.ReportLocationService;
import com.ali.user.mobile.info.DeviceInfo;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.login.service.impl.UserLoginServiceImpl;
import com.ali.user.mobile.register.service.impl.UserRegisterServiceImpl;
import com.ali.user.mobile.rpc.exception.RpcException;
import com.ali.user.mobile.sms.service.impl.ClientSMSServiceImpl;
import com.ali.user.mobile.url.service.impl.UrlFetchServiceImpl;
import com.alibaba.fastjson.JSONObject;
import com.alipay.aliusergw.biz.shared.processer.common.vo.H5UrlReq;
import com.alipay.aliusergw.biz.shared.processer.common.vo.H5UrlRes;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegMixRes;
import com.taobao.android.ssologinwrapper.utils.Utils;
import com.taobao.dp.client.DeviceSecurity;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.GatewayStandIn;
import standin.LoopbackProxy;

import testsupport.TestSdk;

/**
 * The gateway calls through the SDK's own services against the gateway stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayServicesTest {

    private Application app;
    private GatewayStandIn gw;

    @Before
    public void setUp() throws Exception {
        // Each test starts the SDK with AlipayAppProvider again and gets the gateway server from
        // GatewayStandIn.start().
        app = TestSdk.start(new AlipayAppProvider());
        gw = GatewayStandIn.start();
    }

    /** Runs the registration chain for a new mobile and returns it. */
    private String register(String password) {
        // "13" followed by a number from 100000000 to 999999999 makes an 11-digit mobile. It is
        // random so that each call registers a number the gateway has not seen, since a repeat is
        // refused with 2005.
        String mobile = "13" + (100000000 + new Random().nextInt(900000000));
        UserRegisterServiceImpl reg = new UserRegisterServiceImpl(app);
        // The steps must run in this order with the same token: pre-verify, apply for the SMS,
        // verify with the code read back through gw.sms, then register.
        String token = reg.mobileRegPreVerify(null, mobile, "86", null, "rds").token;
        assertEquals(mobile, reg.applySMS(token, "appKey").mobileNo);
        assertEquals(token, reg.verifySMSandMobileStatus(token, gw.sms(mobile)).token);
        assertEquals(mobile, reg.register(token, password, "rds", "wua").mobileNo);
        return mobile;
    }

    /**
     * Returns the newest request of that operation type. It throws if there is none.
     */
    private JSONObject last(String operationType) {
        List<JSONObject> received = gw.received(operationType);
        return received.get(received.size() - 1);
    }

    @Test
    public void registrationChainCreatesTheAccount() {
        String mobile = register("pw1");
        assertTrue(last("ali.user.gw.register.registerProcesser").getBooleanValue("secure"));
        UserRegisterServiceImpl reg = new UserRegisterServiceImpl(app);
        try {
            reg.mobileRegPreVerify(null, mobile, "86", null, "rds");
            fail();
        } catch (RpcException e) {
            assertEquals(2005, e.getCode());
        }
        // Same digits with a "15" prefix give a second number that is not yet registered.
        String other = "15" + mobile.substring(2);
        String token = reg.mobileRegPreVerify(null, other, "86", null, "rds").token;
        reg.applySMS(token, "appKey");
        try {
            // The "x" prefix makes the code wrong, so verification fails with 2003, and the token
            // stays unverified for the register call below.
            reg.verifySMSandMobileStatus(token, "x" + gw.sms(other));
            fail();
        } catch (RpcException e) {
            assertEquals(2003, e.getCode());
        }
        try {
            reg.register(token, "pw2", "rds", "wua");
            fail();
        } catch (RpcException e) {
            assertEquals(2004, e.getCode());
        }
    }

    @Test
    public void logsInOnTheAppAlipayAndTaobaoGateways() {
        String mobile = register("secret");
        // Environment 3 is the one where, per GWUrlSettingTest, the login gateway is gateway-c and
        // the main gateway is gateway-d.
        GWUrlSetting.setGWUrl(app, 3);
        CdmaCellLocation cell = new CdmaCellLocation();
        // Android's setCellLocationData takes base station id, latitude, longitude, system id and
        // network id. The request later carries 4321 as cellId and the network id 57 as lacId.
        cell.setCellLocationData(4321, 100, 200, 13, 57);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCellLocation(cell);
        try {
            UserLoginServiceImpl login = new UserLoginServiceImpl(app);
            LoginParam param = new LoginParam();
            param.loginAccount = mobile;
            param.loginPassword = "secret";
            // unifyLoginAppGW goes to gateway-c over https. The Alipay variant is sent without the
            // secure flag, and the Taobao variant goes to gateway-d with it set.
            assertEquals(mobile, login.unifyLoginAppGW(param).mobileNo);
            assertEquals("gateway-c.example", last("ali.user.gw.unifyLogin").getString("host"));
            assertEquals("https", last("ali.user.gw.unifyLogin").getString("scheme"));
            assertEquals(mobile, login.unifyLoginWithAlipayGW(param).mobileNo);
            assertFalse(last("ali.user.gw.unifyLogin").getBooleanValue("secure"));
            assertEquals(mobile, login.unifyLoginWithTaobaoGW(param).mobileNo);
            JSONObject sent = last("ali.user.gw.unifyLogin");
            assertEquals("gateway-d.example", sent.getString("host"));
            assertTrue(sent.getBooleanValue("secure"));
            JSONObject req = sent.getJSONArray("args").getJSONObject(0);
            // The request args include the screen size from DeviceInfo, as strings.
            assertEquals(DeviceInfo.getInstance().getHeightPix() + "", req.getString("screenHigh"));
            assertEquals(DeviceInfo.getInstance().getWidthPix() + "", req.getString("screenWidth"));
            assertEquals("4321", req.getString("cellId"));
            assertEquals("57", req.getString("lacId"));
            // With a wrong password, both gateway variants fail with 2002. The Taobao one also
            // carries the gateway's message text.
            param.loginPassword = "wrong";
            try {
                login.unifyLoginWithAlipayGW(param);
                fail();
            } catch (RpcException e) {
                assertEquals(2002, e.getCode());
            }
            try {
                login.unifyLoginWithTaobaoGW(param);
                fail();
            } catch (RpcException e) {
                assertEquals(2002, e.getCode());
                assertEquals("password is wrong", e.getMsg());
            }
        } finally {
            // Puts back environment 1 and resets the two SDK environments that setGWUrl(app, 3)
            // changed.
            GWUrlSetting.setGWUrl(app, 1);
            DeviceSecurity.setEnvironment(0);
            Utils.switchEnviroment(0);
        }
    }

    @Test
    public void bindsAnAccountWithItsPassword() {
        String mobile = register("bindpw");
        UserLoginServiceImpl login = new UserLoginServiceImpl(app);
        // Binding succeeds only with the password the account was registered with, and any other
        // password gives 2002.
        assertTrue(login.bindingAccount(mobile, "bindpw").success);
        try {
            login.bindingAccount(mobile, "other");
            fail();
        } catch (RpcException e) {
            assertEquals(2002, e.getCode());
        }
    }

    @Test
    public void countryCodesArriveGroupedByIndex() {
        RegMixRes res = new UserRegisterServiceImpl(app).countryCodeRes();
        // The gateway's first group is index "A", and its first country code is "853".
        assertEquals("A", res.countryCodeResList.get(0).index);
        assertEquals("853", res.countryCodeResList.get(0).countryCodeList.get(0).countryCode);
    }

    @Test
    public void emailLinkActivatesOnce() {
        String link = gw.mailActivationLink("ann@mail.example");
        UserRegisterServiceImpl reg = new UserRegisterServiceImpl(app);
        // The first use of the link activates the address. The memo is the address followed by "
        // activated".
        assertEquals("ann@mail.example activated", reg.verifyEmailAndVerification(null, link).memo);
        try {
            reg.verifyEmailAndVerification(null, link);
            fail();
        } catch (RpcException e) {
            assertEquals(2006, e.getCode());
        }
    }

    @Test
    public void smsCodeIsSentThenChecked() {
        ClientSMSServiceImpl sms = new ClientSMSServiceImpl(app);
        // The code the gateway generated is read back through gw.sms. A failed check with the code
        // plus "1" does not stop the right code from passing afterwards.
        assertTrue(sms.sendSms(null, "13900000001", "android").success);
        String code = gw.sms("13900000001");
        try {
            sms.verifySms("13900000001", code + "1");
            fail();
        } catch (RpcException e) {
            assertEquals(2003, e.getCode());
            assertEquals("SMS code is wrong", e.getMsg());
        }
        assertTrue(sms.verifySms("13900000001", code).success);
    }

    @Test
    public void h5UrlFollowsTheScene() {
        H5UrlRes res = new UrlFetchServiceImpl(app).foundH5urls("findPassword", "rds");
        // h5Url is passed as the assertion message, so a failure shows the URL that came back.
        assertTrue(res.h5Url, res.h5Url.startsWith("https://mobile-gateway.example/h5/findPassword.htm"));
    }

    @Test
    public void interceptorSeesCallsAndCanAnswerWithoutRequest() {
        final List<String> seen = new ArrayList<String>();
        final H5UrlRes local = new H5UrlRes();
        // The interceptor is registered for the OperationType annotation. preHandle records each
        // operation type and places local in the result holder. It returns false only for the
        // "offline" scene, and then the call returns local without a request.
        RpcManager.getDefaultManager(app).addRpcInterceptor(OperationType.class, new RpcInterceptor() {
            @Override
            public boolean preHandle(Object proxy, ThreadLocal<Object> result, Class<?> clazz, Method method, Object[] args,
                                     Annotation annotation, ThreadLocal<Map<String, Object>> domainBodysTL, RpcFactory rpcFactory) {
                seen.add(((OperationType) annotation).value());
                result.set(local);
                return !"offline".equals(((H5UrlReq) args[0]).scene);
            }

            @Override
            public boolean postHandle(Object proxy, ThreadLocal<Object> result, Class<?> clazz, Method method, Object[] args,
                                      Annotation annotation, RpcFactory rpcFactory) {
                // postHandle is recorded only for the call that went out: seen holds one "post"
                // entry between the two operation types, and none after the offline call.
                seen.add("post " + method.getName());
                return true;
            }

            @Override
            public boolean exceptionHandle(Object proxy, ThreadLocal<Object> result, Class<?> clazz, Method method, Object[] args,
                                           RpcException ex, Annotation annotation) {
                // No call here fails, so no "error" entry is expected in seen.
                seen.add("error " + ex.getCode());
                return true;
            }
        });
        try {
            UrlFetchServiceImpl urls = new UrlFetchServiceImpl(app);
            // Counted before the calls, so only the "login" call should add a request.
            int sent = gw.received("ali.user.gw.h5.foundH5urls").size();
            assertTrue(urls.foundH5urls("login", "rds").h5Url.contains("/login.htm"));
            assertEquals(local, urls.foundH5urls("offline", "rds"));
            assertEquals(sent + 1, gw.received("ali.user.gw.h5.foundH5urls").size());
            assertEquals("[ali.user.gw.h5.foundH5urls, post foundH5urls, ali.user.gw.h5.foundH5urls]", seen.toString());
        } finally {
            // Registering null for the annotation removes the interceptor, so later tests see
            // plain calls.
            RpcManager.getDefaultManager(app).addRpcInterceptor(OperationType.class, null);
        }
    }

    @Test
    public void deviceReportReachesTheMobileGateway() {
        new ReportDeviceService(app).reportDeviceInfo();
        JSONObject sent = last("alipay.alideviceinfo.reportDeviceInfo");
        // The device report goes out without the secure flag. Its args hold sens as a 16-character
        // string, px as "height"x"width" from DeviceInfo, and os as "ANDROID".
        assertFalse(sent.getBooleanValue("secure"));
        JSONObject req = sent.getJSONArray("args").getJSONObject(0);
        assertEquals(16, req.getString("sens").length());
        DeviceInfo info = DeviceInfo.getInstance();
        assertEquals(info.getHeightPix() + "x" + info.getWidthPix(), req.getString("px"));
        assertEquals("ANDROID", req.getString("os"));
    }

    @Test
    public void locationIsReportedOnceAfterTheFirstUpdate() throws Exception {
        String op = "alipay.alideviceinfo.reportDeviceLocation";
        int before = gw.received(op).size();
        new ReportLocationService(app).reportLocation();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.17);
        fix.setTime(System.currentTimeMillis());
        // Two fixes are sent, and the main looper is idled after each so the location listener
        // runs.
        for (int i = 0; i < 2; i++) {
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
            ShadowLooper.idleMainLooper();
        }
        // Polls every 50 ms, for up to 300 tries or 15 seconds, until the first report arrives.
        // The extra 200 ms lets a second report show up if one were sent, and exactly one is
        // expected.
        for (int i = 0; i < 300 && gw.received(op).size() == before; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
        List<JSONObject> sent = gw.received(op);
        assertEquals(before + 1, sent.size());
        String lbsInfo = sent.get(before).getJSONArray("args").getJSONObject(0).getString("lbsInfo");
        // lbsInfo is a JSON string, so the latitude is checked as text. lbsInfo is passed as the
        // message so a failure shows it.
        assertTrue(lbsInfo, lbsInfo.contains("\"latitude\":30.25"));
    }

    @Test
    public void unreachableGatewayGivesTheClientSideCode() throws Exception {
        LoopbackProxy proxy = LoopbackProxy.start();
        // Routing a host to null makes the calls to it fail on the client, and the services are
        // expected to report that as CLIENT_NETWORK_ERROR. The two hosts are the ones
        // countryCodeRes and the device report use here.
        proxy.route("gateway-a.example", null);
        proxy.route("mobile-gateway.example", null);
        try {
            try {
                new UserRegisterServiceImpl(app).countryCodeRes();
                fail();
            } catch (RpcException e) {
                assertEquals(RpcException.ErrorCode.CLIENT_NETWORK_ERROR, e.getCode());
            }
            try {
                new ReportDeviceService(app).reportDeviceInfo();
                fail();
            } catch (RpcException e) {
                assertEquals(RpcException.ErrorCode.CLIENT_NETWORK_ERROR, e.getCode());
            }
        } finally {
            // Routes both hosts back to gw so later tests reach the gateway again.
            proxy.route("gateway-a.example", gw);
            proxy.route("mobile-gateway.example", gw);
        }
    }
}
