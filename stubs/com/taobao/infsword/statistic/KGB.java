// Stand-in for the infsword statistics library's environment switch (com.taobao.infsword.statistic), not the real library.
package com.taobao.infsword.statistic;

public class KGB {

    public enum EnvModeEnum {
        ONLINE, TEST
    }

    private static volatile EnvModeEnum sEnvMode = EnvModeEnum.ONLINE;

    public static void setEnvMode(EnvModeEnum mode) {
        sEnvMode = mode;
    }

    public static EnvModeEnum getEnvMode() {
        return sEnvMode;
    }
}
