/*
 * Checks the app's WebView client on a launched site. The constructor launches and waits 3 s for
 * the home page. Each test then navigates with host.open or raises a certificate error, and checks
 * page, the saved preferences and the cookies.
 */
package com.example.zcai_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.io.PrintStream;

/** Jobs 9 to 11 and the remembered dashboard page: allowed sites, staying logged in, bad certificates. */
@RunWith(RobolectricTestRunner.class)
public class SiteTest {
    static final String DASHBOARD = "https://www.tvmap.example/xbzst?id=7&app=true";
    final Host host = new Host(new PrintStream(OutputStream.nullOutputStream()));

    public SiteTest() throws Exception {
        host.launch();
        host.waitSeconds(3);
    }

    @Test
    public void onlyPagesUnderTheAllowedAddressesLoad() {
        host.open("https://www.tvmap.example/wode/list", null);
        assertEquals("https://www.tvmap.example/wode/list", host.page);
        // The refused address leaves the previous page in place, because open returns before the
        // page finishes.
        host.open("https://elsewhere.example/", null);
        assertEquals("https://www.tvmap.example/wode/list", host.page);
    }

    @Test
    public void aFinishedDashboardSavesItsCookiesAndIsOpenedAgainWithThem() {
        host.open(DASHBOARD, "sid=abc");
        // A finished dashboard saves its cookies under "cookie_" plus the site address, and its
        // path and query as Url1.
        assertEquals("sid=abc", host.prefs("zcai_cookies").getString("cookie_https://www.tvmap.example", null));
        assertEquals("/xbzst?id=7&app=true", host.prefs("zcai").getString("Url1", null));
        // Clearing the cookies means the later ones can come only from the saved preferences.
        CookieManager.getInstance().removeAllCookies(null);

        host.page = null;
        host.asked.clear();
        host.key("ENTER");
        // The ENTER turn reloads: the app first restores the saved cookie with Max-Age 2592000 s,
        // 30 days, for the whole domain, then opens the remembered dashboard.
        assertEquals("cookie for https://www.tvmap.example: sid=abc; Max-Age=2592000; Path=/; Domain=.tvmap.example", host.asked.get(0));
        assertEquals("sid=abc", CookieManager.getInstance().getCookie("https://www.tvmap.example"));
        host.waitSeconds(2);
        assertEquals(DASHBOARD, host.page);
    }

    @Test
    public void aCertificateErrorCancelsTheLoad() {
        host.sslError();
        assertEquals(Boolean.TRUE, host.sslCancelled);
        assertNull(host.exitCode);
    }
}
