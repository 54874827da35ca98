package com.alipay.alideviceinfo.rpc.vo;

import java.io.Serializable;

/**
 * This request mirrors the fields of MobileDeviceInfoDO except id and the two timestamps. Every
 * value is sent as a String, including numeric or flag-like ones such as asdk, qemu, w and h.
 * needInsert is the one extra field, and it stays false unless the caller sets it.
 */
public class DeviceInfoReq implements Serializable {
    /**apdid*/
    public String apdid;
    /**utdid*/
    public String utdid;
    /**
     * Device model.
     */
    public String model;
    /**
     * The name of the underlying board, like "goldfish".
     */
    public String board;
    /**
     * The name of the industrial design.
     */
    public String device;
    /**
     * A build ID string meant for displaying to the user
     */
    public String displayid;
    /**
     * The name of the overall manufacture of this product.
     */
    public String manufacture;
    /**
     * The brand (e.g., carrier) the software is customized for, if any.
     */
    public String brand;
    /**
     * An identifier for the software build.
     */
    public String incremental;
    /**
     * The SDK version of the running software.
     */
    public String asdk;
    /**
     * The end-user-visible name for the end product.
     */
    public String name;
    /**
     * The host the build was made on.
     */
    public String host;
    /**
     * Comma-separated tags describing the build, like "unsigned,debug".
     */
    public String tags;
    /**
     * Whether this build was for an emulator device.
     */
    public String qemu;
    /**
     * The user-visible version string.
     */
    public String release;

    /**龙珠新指纹*/
    public String ua;
    /**龙珠新指纹*/
    public String root;
    /**龙珠新指纹*/
    public String os;
    /**龙珠新指纹*/
    public String px;
    /**龙珠新指纹*/
    public String w;
    /**龙珠新指纹*/
    public String h;
    /**imei*/
    public String imei;
    /**imsi*/
    public String imsi;
    /**mac 地址*/
    public String mac;
    /**machine*/
    public String machine;
    /**华为 EMUI 版本*/
    public String em;
    /**龙珠设备信息传感器信息*/
    public String sens;
    /**umid 信息*/
    public String umid;
    /**idfa 信息*/
    public String idfa;
    /**是否需要插入到db*/
    public boolean needInsert;

}
