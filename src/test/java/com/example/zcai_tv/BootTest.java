/*
 * Checks the app's boot path through Host: a boot broadcast, then simulated time, while host.asked
 * records what the app requested of Android. The system property stub.ntp.offset sets how far the
 * time server's answer differs from the device clock. The After method resets the offset to zero
 * and starts the time server again, so a test that stops it or shifts it leaves the next test a
 * correct clock.
 */
package com.example.zcai_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.List;

import stubs.StubServers;

/** Jobs 13 to 15: start after boot, the boot service, network time. */
@RunWith(RobolectricTestRunner.class)
public class BootTest {
    final Host host = new Host(new PrintStream(OutputStream.nullOutputStream()));

    public BootTest() throws Exception {
    }

    @After
    public void rightClock() throws Exception {
        System.setProperty("stub.ntp.offset", "0");
        StubServers.startNtp();
    }

    @Test
    public void withTheRightClockTheServiceOpensTheAppThirtySecondsAfterBoot() {
        host.boot();
        host.waitSeconds(29.9);
        assertTrue(host.asked.isEmpty());
        // Half a second crosses the 30 s mark with room to spare, because the time check answers
        // on its own thread and needs real time while looper time moves on.
        host.waitSeconds(0.5); // the check runs on its own thread while this clock moves on
        assertEquals(List.of("start service .AutoStartService",
                "service in the foreground, notification 1 \"应用正在运行\" / \"开机自启动服务\" in channel autostart_channel (importance 2)",
                "service stopped itself", "start activity .MainActivity"), host.asked);
        assertTrue(host.activity instanceof MainActivity);
    }

    @Test
    public void withAClockEightMinutesOffTheTenthTryWarnsAndStartsAllTheSame() {
        // 480 s is eight minutes ahead of the device clock.
        System.setProperty("stub.ntp.offset", "480");
        host.boot();
        host.waitSeconds(83.9);
        assertTrue(host.asked.isEmpty());
        host.waitSeconds(2); // each try's query takes time on its thread while this clock moves on
        assertEquals("toast \"系统时间错误：请更新系统时间后，重新打开【示例看板】。\"", host.asked.get(0));
        assertEquals("start service .AutoStartService", host.asked.get(1));
    }

    @Test
    public void aSilentTimeServerLeavesTheMainThreadFreeAndTheAppStartsOnTheDeviceClock() {
        StubServers.stopNtp();
        host.boot();
        long start = System.nanoTime();
        host.idle(Duration.ofSeconds(31));
        // idle moves looper time 31 s, and finishing within 5 s of wall time shows the main thread
        // never blocked on the silent server.
        assertTrue(System.nanoTime() - start < 5_000_000_000L);
        host.waitSeconds(48); // the query gives up after 10 s
        assertEquals("start service .AutoStartService", host.asked.get(0));
    }

    @Test
    public void networkTimeIsTheServersOrElseTheDeviceClock() throws Exception {
        System.setProperty("stub.ntp.offset", "480");
        // With the server 480 s ahead, the result exceeds the device clock by about 480000 ms, and
        // the 1 s tolerance covers the query's round trip.
        long offset = NtpClient.getNtpTime() - System.currentTimeMillis();
        assertTrue("offset " + offset, Math.abs(offset - 480_000) < 1000);
        StubServers.stopNtp();
        // With the server stopped, getNtpDate gives the device clock, so the difference is near
        // zero.
        long fallback = NtpClient.getNtpDate().getTime() - System.currentTimeMillis();
        assertTrue("fallback " + fallback, Math.abs(fallback) < 1000);
    }
}
