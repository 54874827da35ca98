package testsupport;

import android.app.Application;

import com.ali.user.mobile.app.dataprovider.AppDataProvider;
import com.ali.user.mobile.app.init.AliUserInit;

import org.robolectric.RuntimeEnvironment;

import standin.DevicePrintStandIn;
import standin.GatewayStandIn;

/**
 * Starts the two stand-in servers behind the loopback proxy, then the SDK as a host app does.
 */
public final class TestSdk {

    public static Application start(AppDataProvider provider) throws Exception {
        GatewayStandIn.start();
        DevicePrintStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        AliUserInit.init(app);
        AliUserInit.setAppDataProvider(provider);
        return app;
    }
}
