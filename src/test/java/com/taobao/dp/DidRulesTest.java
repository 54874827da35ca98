package com.taobao.dp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.taobao.dp.client.DeviceSecurity;
import com.taobao.dp.service.DeviceInfoManager;
import com.taobao.dp.strategy.Calculator;
import com.taobao.dp.strategy.StrategyData;
import com.taobao.dp.util.CRC8;
import com.taobao.securityjni.GlobalInit;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.DevicePrintStandIn;

/** The rules the did rests on: its layout and CRC, and the reverse-Polish strategy calculator. */
@RunWith(RobolectricTestRunner.class)
public class DidRulesTest {

    @Test
    public void didFromLocalUuidIsUuidHashHardwareHashAndCrc() throws Exception {
        DevicePrintStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        GlobalInit.GlobalSecurityInitSync(app);
        new DeviceInfoManager(app, null).saveUUIDLocal("uuid-123", app.getPackageName());
        DeviceSecurity client = new DeviceSecurity(app);
        client.init(null);

        byte[] did = Base64.getDecoder().decode(client.getSecurityToken());
        assertEquals(24, did.length);
        byte[] uuidMd5 = MessageDigest.getInstance("MD5").digest("uuid-123".getBytes("UTF-8"));
        assertArrayEquals(uuidMd5, Arrays.copyOf(did, 16));
        assertEquals(CRC8.crc8((byte) 0x32, Arrays.copyOf(did, 23)), did[23]);
    }

    private static StrategyData step(String type, String name, String value) {
        StrategyData data = new StrategyData();
        data.setType(type);
        data.setName(name);
        data.setValue(value);
        return data;
    }

    @Test
    public void calculatorRunsCatMixAndHashInOrder() {
        List<StrategyData> steps = new ArrayList<StrategyData>();
        steps.add(step("operand", "v", "abc"));
        steps.add(step("operand", "v", "XY"));
        steps.add(step("operand", "v", "1"));
        steps.add(step("operator", "Cat", null));
        assertEquals("aXYbc", Calculator.calculateReversePolish(steps));

        steps.add(step("operand", "v", "12345"));
        steps.add(step("operator", "Mix", null));
        assertEquals("a1X2Y3b4c5", Calculator.calculateReversePolish(steps));

        steps.add(step("operator", "MD5", null));
        assertEquals("6c7adbf684e4aa4f11b262436742a294", Calculator.calculateReversePolish(steps));
    }
}
