/*
 * Drives the SDK the way a host app would, inside one Robolectric test: start both local servers,
 * initialise, register a mobile number by SMS, log in with the right and a wrong password, then
 * store and read back the latest login. Registration is a token chain in which each gateway call
 * hands a token to the next.
 */
import android.app.Application;

import com.ali.user.mobile.app.common.init.LaunchInit;
import com.ali.user.mobile.app.init.AliUserInit;
import com.ali.user.mobile.app.login.dataprovider.AlipayAppProvider;
import com.ali.user.mobile.appid.AppIdDef;
import com.ali.user.mobile.db.LoginHistoryOperater;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.login.history.LoginHistory;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.login.service.impl.UserLoginServiceImpl;
import com.ali.user.mobile.register.service.impl.UserRegisterServiceImpl;
import com.ali.user.mobile.rpc.exception.RpcException;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegMixRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.DevicePrintStandIn;
import standin.GatewayStandIn;

/**
 * What a host app does with the SDK, run under Robolectric against the two stand-in servers:
 * mvn -q -B -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class HostAppExample {

    /**
     * %-28s left-aligns the label in 28 columns so the results line up; "login" gets 23 trailing
     * spaces, then one more space before the result.
     */
    private static void show(String step, Object result) {
        System.out.println(String.format("%-28s %s", step, result));
    }

    @Test
    public void run() throws Exception {
        GatewayStandIn gateway = GatewayStandIn.start();
        DevicePrintStandIn.start();
        Application app = RuntimeEnvironment.getApplication();

        // LaunchInit.init receives the Application first; setting the provider and app id and
        // reading AppInfo come after it.
        LaunchInit.init(app);
        AliUserInit.setAppDataProvider(new AlipayAppProvider());
        AliUserInit.setAppId(AppIdDef.AppIdIndex.ALIPAY_MOBILEAPP_INDEX);
        show("device print token (umid)", AppInfo.getInstance().getUmid());
        show("apdid", AppInfo.getInstance().getApdid());

        UserRegisterServiceImpl register = new UserRegisterServiceImpl(app);
        RegMixRes countries = register.countryCodeRes();
        show("country lists", countries.countryCodeResList.size());
        String mobile = "13800138000";
        // Only the token returned by verifySMSandMobileStatus reaches register; the pre-verify
        // token is used for applySMS and for that verification.
        String token = register.mobileRegPreVerify(null, mobile, "86", null, null).token;
        show("pre-verify token", token);
        show("apply SMS", register.applySMS(token, AppInfo.getInstance().getAppKey(app)).resultStatus);
        // The code is read back from the gateway object for this number.
        String code = gateway.sms(mobile);
        show("SMS code received", code);
        token = register.verifySMSandMobileStatus(token, code).token;
        show("SMS verified, token", token);
        show("register", register.register(token, "secret-1", null, null));

        LoginParam param = new LoginParam();
        param.loginAccount = mobile;
        param.loginPassword = "secret-1";
        param.loginType = "mobile";
        UserLoginServiceImpl login = new UserLoginServiceImpl(app);
        show("login", login.unifyLoginAppGW(param));
        // The same param is reused with a bad password; the failure arrives as an RpcException
        // whose code and message are printed, and a normal return prints nothing for this step.
        param.loginPassword = "wrong";
        try {
            login.unifyLoginAppGW(param);
        } catch (RpcException e) {
            show("login, wrong password", e.getCode() + " " + e.getMsg());
        }

        LoginHistory history = new LoginHistory();
        history.loginAccount = mobile;
        history.loginType = param.loginType;
        history.loginTime = System.currentTimeMillis();
        LoginHistoryOperater historyOperater = new LoginHistoryOperater(app);
        historyOperater.saveHistory(history);
        show("latest login saved", historyOperater.getLatestHistory().loginAccount);
        historyOperater.close();
    }
}
