package com.ali.user.mobile.app.report;

import android.content.Context;

import com.ali.user.mobile.app.config.GWUrlSetting;
import com.ali.user.mobile.base.service.BaseBizService;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.rpc.RpcFactory;
import com.ali.user.mobile.rpc.RpcManager;
import com.ali.user.mobile.rpc.config.DefaultRpcConfig;
import com.ali.user.mobile.rpc.exception.RpcException;
import com.alibaba.fastjson.JSON;
import com.alipay.alideviceinfo.rpc.DeviceLocationFacade;
import com.alipay.alideviceinfo.rpc.vo.DeviceLocationVO;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationListener;
import com.alipay.mobile.common.lbs.LBSLocationManagerProxy;
import com.alipay.mobile.framework.lbsinfo.LBSInfoGather;

/**
 * LBS位置上报
 *
 */
public class ReportLocationService extends BaseBizService<DeviceLocationFacade> {

    private static final String TAG = "ReportLocationService";

    protected Context mContext;

    public ReportLocationService (Context context){
        super (context);
        this.mContext   = context.getApplicationContext();
        mRpcManager     = new RpcManager(new RpcFactory(new DefaultRpcConfig( context ){
            @Override
            public String getUrl() {
                return GWUrlSetting.getMobileGW();
            }
        }));
        this.mRpcInterface = this.mRpcManager.getRpcProxy(DeviceLocationFacade.class);

    }

    /**
     * Sends nothing right away; the report goes out only after the first location update arrives.
     */
    public void reportLocation(){

        // wait for location first.
        wait4Location();

    }

    /**
     * 监听LBS位置变化
     */
    public void wait4Location(){
        // The listener is one-shot. The finally block removes it after the first callback, whether
        // the location was null, the report thread started, or an exception was thrown. A null
        // first update therefore sends no report and stops waiting.
        LBSLocationListener locationListener = new LBSLocationListener() {
            @Override
            public void onLocationUpdate(LBSLocation location) {
                try {
                    if (location!=null){
                        report();
                    }
                }catch (Exception e){
                    AliUserLog.e(TAG, e.getMessage());
                }finally {
                    LBSLocationManagerProxy.getInstance().removeUpdates(mContext, this);
                }
            }
        };
        LBSLocationManagerProxy.getInstance().requestLocationUpdates(mContext, false, locationListener);
    }


    /**
     * The RPC runs on a new thread so the location callback does not block on the network. It
     * sends the last known LBS info from LBSInfoGather, serialized with fastjson, not the
     * LBSLocation given to the listener.
     */
    private void report(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DeviceLocationVO deviceLocationInfo = new DeviceLocationVO();
                    deviceLocationInfo.apdId = AppInfo.getInstance().getApdid();
                    deviceLocationInfo.lbsInfo = JSON.toJSONString( LBSInfoGather.getInstance(mContext).getLastKnownLBSInfo() );
                    mRpcInterface.reportDeviceLocation(deviceLocationInfo);
                } catch (RpcException e) {
                    AliUserLog.e(TAG, e.getMessage());
                }
            }
        }).start();
    }
}
