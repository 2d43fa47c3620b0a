/*
 * Asks an NTP server over UDP for the time and converts its transmit timestamp into Unix
 * milliseconds, adding half the measured round trip. getNtpDate wraps getNtpTime and falls back to
 * the device clock on any failure, so it does not throw. getNtpTime passes errors on to its
 * caller, including a receive timeout after 10000 ms.
 */
package com.example.zcai_tv;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Date;

public class NtpClient {
    private static final String TAG = "NtpClient";
    private static final String NTP_SERVER = "time.google.com";
    private static final int NTP_PORT = 123;
    private static final int NTP_PACKET_SIZE = 48;
    private static final int NTP_TIMEOUT = 10000;
    /**
     * Seconds from 1900 to 1970: 70 years of 365 days plus 17 leap days, so (25550 + 17) * 86400 =
     * 2208988800.
     */
    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

    public static Date getNtpDate() {
        try {
            long ntpTime = getNtpTime();
            return new Date(ntpTime);
        } catch (Exception e) {
            Log.e(TAG, "Error getting NTP time", e);
            return new Date(); // 回退到系统时间
        }
    }

    public static long getNtpTime() throws Exception {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(NTP_TIMEOUT);
            InetAddress address = InetAddress.getByName(NTP_SERVER);
            // The same buffer receives the reply, so the response overwrites the request bytes.
            byte[] buffer = new byte[NTP_PACKET_SIZE];
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, NTP_PORT);

            // 设置请求标记
            buffer[0] = 0x1B;
            long sendTime = System.currentTimeMillis();
            socket.send(request);

            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);

            // Bytes 40 to 47 of the reply hold whole seconds since 1900, then a 32-bit binary
            // fraction of a second.
            long seconds = read32(buffer, 40);
            long fraction = read32(buffer, 44);

            // The fraction is scaled by 1000 / 2^32, so 0x80000000 gives 500 ms; the product fits
            // in a long because the fraction is below 2^32.
            long serverTime = (seconds - OFFSET_1900_TO_1970) * 1000 + (fraction * 1000L) / 0x100000000L;
            long localTime = System.currentTimeMillis();
            // If the request was sent at 1000 and the reply read at 1080, this adds 40 ms to the
            // server time.
            long delay = (localTime - sendTime) / 2; // half the round trip

            return serverTime + delay;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    private static long read32(byte[] buffer, int offset) {
        long result = 0;
        // Masking with 0xFFL stops negative bytes from sign-extending, so the result is an
        // unsigned 32-bit value held in a long.
        result |= (buffer[offset] & 0xFFL) << 24;
        result |= (buffer[offset + 1] & 0xFFL) << 16;
        result |= (buffer[offset + 2] & 0xFFL) << 8;
        result |= (buffer[offset + 3] & 0xFFL);
        return result;
    }
}
