package com.alipay.alideviceinfo.common.dal.dataobject;

import java.io.Serializable;
import java.util.Date;

/**
 * 手机设备信息提交相关参数
 */
public class MobileDeviceInfoDO implements Serializable {
    /**自增主键*/
    public long id;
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

    /**创建时间*/
    public Date gmtCreated;
    /**修改时间*/
    public Date gmtModified;
}
