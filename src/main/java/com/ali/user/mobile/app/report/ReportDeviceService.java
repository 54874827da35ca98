package com.ali.user.mobile.app.report;

import android.content.Context;

import com.ali.user.mobile.app.config.GWUrlSetting;
import com.ali.user.mobile.base.service.BaseBizService;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.info.DeviceInfo;
import com.ali.user.mobile.info.NetWorkInfo;
import com.ali.user.mobile.info.SensorInfoCollector;
import com.ali.user.mobile.rpc.RpcFactory;
import com.ali.user.mobile.rpc.RpcManager;
import com.ali.user.mobile.rpc.config.DefaultRpcConfig;
import com.ali.user.mobile.util.DeviceProperties;
import com.alipay.alideviceinfo.rpc.DeviceInfoFacade;
import com.alipay.alideviceinfo.rpc.vo.DeviceInfoReq;
import com.alipay.rdssecuritysdk.impl.EnvInfoCollector;

/**
 * Collects device properties and sends them in one call through the DeviceInfoFacade proxy built
 * in the constructor.
 */
public class ReportDeviceService extends BaseBizService<DeviceInfoFacade> {
    private Context mContext;

    public ReportDeviceService (Context context) {
        super(context);
        // Keeps the application context so the service does not hold an Activity; the super call
        // still receives the context as passed.
        this.mContext = context.getApplicationContext();
        // The anonymous config overrides getUrl so this proxy's requests go to the address from
        // GWUrlSetting.getMobileGW().
        this.mRpcManager = new RpcManager(new RpcFactory(new DefaultRpcConfig(context){
            @Override
            public String getUrl() {
                return GWUrlSetting.getMobileGW();
            }
        }));
        this.mRpcInterface = this.mRpcManager.getRpcProxy(DeviceInfoFacade.class);

    }

    /**
     * Runs on the calling thread and waits for the RPC; nothing here catches exceptions from the
     * proxy.
     */
    public void reportDeviceInfo(){
        DeviceInfoReq req =  new  DeviceInfoReq();
        req.apdid = AppInfo.getInstance().getApdid();
        req.asdk = DeviceProperties.getProperties("ro.build.version.sdk");
        req.board = DeviceProperties.getProperties("ro.product.board");
        req.brand = DeviceProperties.getProperties("ro.product.brand");
        req.device = DeviceProperties.getProperties("ro.product.device");
        req.displayid =  DeviceProperties.getProperties("ro.build.display.id");
        // The emulator flag is sent as the string "1" or "0".
        req.em = EnvInfoCollector.isEmulator(this.mContext) ? "1":"0";
        // Pixel sizes become strings by concatenation, so 1920 becomes "1920".
        req.h = DeviceInfo.getInstance().getHeightPix() + "";
        req.w = DeviceInfo.getInstance().getWidthPix() + "";
        req.imei = DeviceInfo.getInstance().getIMEI();
        req.imsi = DeviceInfo.getInstance().getIMSI();
        req.incremental = DeviceProperties.getProperties("ro.build.version.incremental");
        req.mac = NetWorkInfo.getInstance().getWifiMac();
        req.manufacture = DeviceProperties.getProperties("ro.product.manufacturer");
        req.model = DeviceProperties.getProperties("ro.product.model");
        req.name = DeviceProperties.getProperties("ro.product.name");
        req.os = "ANDROID";
        // Built from the two strings above with height first: h "1920" and w "1080" give
        // "1920x1080".
        req.px = req.h + "x" + req.w;
        req.qemu = DeviceProperties.getProperties("ro.kernel.qemu");
        req.release = DeviceProperties.getProperties("ro.build.version.release");
        req.root = DeviceProperties.getProperties("ro.secure");
        req.tags = DeviceProperties.getProperties("ro.build.tags");
        req.ua = DeviceInfo.getInstance().getUA();
        SensorInfoCollector collector = SensorInfoCollector.getInstance();

        // Eight two-character flags in the fixed order G, T, L, A, M, D, W, P, with digit 1 when
        // the sensor is present, so the result is always 16 characters. For example, only
        // gyroscope and light gives "G0T1L1A0M0D0W0P0".
        StringBuilder sensBuilder = new StringBuilder();
        sensBuilder.append(collector.hasGravitySensor() ? "G1" : "G0");
        sensBuilder.append(collector.hasGyroscopeSensor() ? "T1" : "T0");
        sensBuilder.append(collector.hasLightSensor() ? "L1" : "L0");
        sensBuilder.append(collector.hasLinearAccelerationSensor() ? "A1" : "A0");
        sensBuilder.append(collector.hasMagneticFieldSensor() ? "M1" : "M0");
        sensBuilder.append(collector.hasProximitySensor() ? "D1" : "D0");
        sensBuilder.append(collector.hasTemperatureSensor() ? "W1" : "W0");
        sensBuilder.append(collector.hasPressureSensor() ? "P1" : "P0");
        req.sens = sensBuilder.toString();

        req.umid = AppInfo.getInstance().getUmid();
        req.utdid = DeviceInfo.getInstance().getUtDid();

        this.mRpcInterface.reportDeviceInfo(req);
    }

}
