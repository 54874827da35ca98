/*
 * Computes a reflected 8-bit CRC, shifting right and xoring 0xb2 whenever the low bit is set.
 */
package com.taobao.dp.util;

public class CRC8
{
    private static byte POLY = (byte)0xb2;

    public static byte crc8(byte crc, byte[] bytes) {
        int index = 0;
        crc ^= 0xFF;
        
        // Null or empty input returns crc unchanged, because the two 0xFF inversions cancel.
        if (bytes != null && bytes.length > 0) {
            do {
                crc ^= bytes[index++];
                // Masking with 0xFF before shifting stops sign bits from entering.
                for (int i = 0; i < 8; ++i)
                    crc = (byte)(((crc & 1) > 0) ? (((crc & 0xFF) >> 1) ^ POLY) : ((crc & 0xFF) >> 1));
            } while (index < bytes.length);
        }
        
        return (byte)(crc ^ 0xFF);
    }
}
