/*
 * Checks CookieUtils.setCookieWithExpiration in its full and short forms. Host's cookie manager
 * records each cookie string the app sets in host.asked. withoutExpiry checks that string's expiry
 * and removes it, and the CookieManager then shows which addresses receive the cookie.
 */
package com.example.zcai_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Job 17: a cookie that expires, in both forms. */
@RunWith(RobolectricTestRunner.class)
public class CookieUtilsTest {
    final Host host = new Host(new PrintStream(OutputStream.nullOutputStream()));
    final WebView webView = new WebView(RuntimeEnvironment.getApplication());

    public CookieUtilsTest() throws Exception {
    }

    /** The cookie string that was set, less its expiry, which must be an hour from now in GMT. */
    private String withoutExpiry(String set) throws Exception {
        // A recorded entry reads "cookie for <url>: <cookie>", so the text after the first ": " is
        // the cookie string itself.
        String cookie = set.substring(set.indexOf(": ") + 2);
        String expires = cookie.replaceFirst(".*; expires=([^;]*).*", "$1");
        // The expiry is parsed as an HTTP date in the US locale, and its distance from now must be
        // 3600000 ms, one hour, within 2 s for the test's own run time.
        long in = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US).parse(expires).getTime() - System.currentTimeMillis();
        assertTrue(expires, expires.endsWith(" GMT") && Math.abs(in - 3_600_000) < 2000);
        return cookie.replace("; expires=" + expires, "");
    }

    @Test
    public void theFullFormSetsASecureHttpOnlyCookieThatExpires() throws Exception {
        CookieUtils.setCookieWithExpiration(webView, "https://www.tvmap.example/a", "sid", "1", 3600, ".tvmap.example", "/a", true, true);
        assertEquals("sid=1; domain=.tvmap.example; path=/a; Secure; HttpOnly", withoutExpiry(host.asked.get(0)));
        assertEquals("sid=1", CookieManager.getInstance().getCookie("https://www.tvmap.example/a"));
        // The Secure flag keeps the cookie from the http form of the same address.
        assertNull(CookieManager.getInstance().getCookie("http://www.tvmap.example/a"));
    }

    @Test
    public void theShortFormTakesTheDomainWithoutWwwAndTheRootPath() throws Exception {
        CookieUtils.setCookieWithExpiration(webView, "http://www.tvmap.example/b", "lang", "zh", 3600);
        assertEquals("lang=zh; domain=tvmap.example; path=/", withoutExpiry(host.asked.get(0)));
        assertEquals("lang=zh", CookieManager.getInstance().getCookie("http://www.tvmap.example/"));
    }
}
