/*
 * Checks two parts of the device-print SDK. One test boots the security library and device client
 * against the loopback device-print server and checks the token's byte layout. The others feed
 * lists of StrategyData to Calculator.calculateReversePolish and compare each result with a value
 * worked out by hand. The calculator lists grow across asserts, so each call re-evaluates every
 * step added so far.
 */
package com.taobao.dp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.taobao.dp.client.DeviceSecurity;
import com.taobao.dp.service.DeviceInfoManager;
import com.taobao.dp.hash.AES;
import com.taobao.dp.hash.DES;
import com.taobao.dp.strategy.Calculator;
import com.taobao.dp.strategy.RgData;
import com.taobao.dp.strategy.StrategyData;
import com.taobao.dp.strategy.SubStrategy;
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
        // Routes the device-print hosts to the loopback handler; it starts only once per JVM, so
        // repeated calls across tests are harmless.
        DevicePrintStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        // Runs before the client is built; the library keeps the application context and falls
        // back to it when a context it is given has no base.
        GlobalInit.GlobalSecurityInitSync(app);
        // Stores a known uuid first, so the token's first 16 bytes can be predicted as its MD5.
        new DeviceInfoManager(app, null).saveUUIDLocal("uuid-123", app.getPackageName());
        DeviceSecurity client = new DeviceSecurity(app);
        client.init(null);

        byte[] did = Base64.getDecoder().decode(client.getSecurityToken());
        // Layout is 16 bytes of uuid MD5, 7 bytes this test does not inspect, then 1 CRC byte.
        assertEquals(24, did.length);
        byte[] uuidMd5 = MessageDigest.getInstance("MD5").digest("uuid-123".getBytes("UTF-8"));
        assertArrayEquals(uuidMd5, Arrays.copyOf(did, 16));
        // The last byte is CRC8, seeded with 0x32, over bytes 0 to 22.
        assertEquals(CRC8.crc8((byte) 0x32, Arrays.copyOf(did, 23)), did[23]);
        // bytes with the high bit set shift in zeros, as an unsigned CRC does
        assertEquals((byte) 0x98, CRC8.crc8((byte) 0x32, "123456789".getBytes("UTF-8")));
    }

    /**
     * Operands carry their text in value; operators are chosen by name, and the cipher operators
     * read encrypt or decrypt from value.
     */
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
        // Cat takes three operands and inserts the second into the first at the third: "XY" into
        // "abc" at index 1 gives "aXYbc".
        steps.add(step("operator", "Cat", null));
        assertEquals("aXYbc", Calculator.calculateReversePolish(steps));

        steps.add(step("operand", "v", "12345"));
        // Mix interleaves "aXYbc" with "12345" character by character; equal lengths leave no
        // tail, giving "a1X2Y3b4c5".
        steps.add(step("operator", "Mix", null));
        assertEquals("a1X2Y3b4c5", Calculator.calculateReversePolish(steps));

        steps.add(step("operator", "MD5", null));
        assertEquals("6c7adbf684e4aa4f11b262436742a294", Calculator.calculateReversePolish(steps));

        RgData range = new RgData();
        range.setValue("abcdef");
        range.setStart(1);
        range.setLength(3);
        // Start 1 and length 3 over "abcdef" take indices 1 to 3, giving "bcd".
        assertEquals("bcd", new SubStrategy().exe(range));
    }

    @Test
    public void calculatorCiphersTakeKeyAndIvOperandsAndAFailedStepYieldsNull() {
        List<StrategyData> steps = new ArrayList<StrategyData>();
        steps.add(step("operand", "v", "plain"));
        // Each cipher takes two operands before its operator. AES gets 16 characters and DES 8.
        // Key and iv are equal here, so their order is left unchecked.
        for (String[] cipher : new String[][]{{"aes", "0123456789abcdef"}, {"des", "01234567"}}) {
            steps.add(step("operand", "v", cipher[1]));
            steps.add(step("operand", "v", cipher[1]));
            steps.add(step("operator", cipher[0], "encrypt"));
        }
        String sealed = Calculator.calculateReversePolish(steps);
        assertEquals(DES.getInstance().cbcEncrypt(AES.getInstance().encrypt("plain", "0123456789abcdef",
                "0123456789abcdef"), "01234567", "01234567"), sealed);
        // Decrypts in reverse order, DES first, so the chain ends back at "plain".
        for (String[] cipher : new String[][]{{"des", "01234567"}, {"aes", "0123456789abcdef"}}) {
            steps.add(step("operand", "v", cipher[1]));
            steps.add(step("operand", "v", cipher[1]));
            steps.add(step("operator", cipher[0], "decrypt"));
        }
        assertEquals("plain", Calculator.calculateReversePolish(steps));

        // a key of the wrong size fails the step; the next operator reads its null
        steps.add(step("operand", "v", "short"));
        steps.add(step("operand", "v", "short"));
        steps.add(step("operator", "aes", "encrypt"));
        steps.add(step("operator", "MD5", null));
        // The failure surfaces as a null result, not an exception, even though MD5 runs after it.
        assertNull(Calculator.calculateReversePolish(steps));
    }
}
