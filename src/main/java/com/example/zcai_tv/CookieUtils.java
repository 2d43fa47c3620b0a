/*
 * Builds a cookie string from a name, a value and optional attributes, stores it in the
 * process-wide CookieManager, then pushes the change out. The short overload takes the host from
 * the URL, uses the root path and delegates to the full one. Syncing picks one path by API level:
 * flush on 5.0+, a hidden iframe load through JavaScript on 4.4, and below that a reload of the
 * URL with a timestamp fragment.
 */
package com.example.zcai_tv;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebView;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CookieUtils {
    /**
     * 设置带过期时间的Cookie，并立即同步
     */
    public static void setCookieWithExpiration(WebView webView,
                                               String url,
                                               String cookieName,
                                               String cookieValue,
                                               long expiresInSeconds,
                                               String domain,
                                               String path,
                                               boolean secure,
                                               boolean httpOnly) {

        CookieManager cookieManager = CookieManager.getInstance();
        // Turns on cookie acceptance for all WebViews in the process before the cookie is stored.
        cookieManager.setAcceptCookie(true);

        // 构建Cookie字符串
        StringBuilder cookieString = new StringBuilder();
        // Attributes follow as '; key=value' pairs, e.g. 'sid=abc; domain=example.com; path=/;
        // expires=...'.
        cookieString.append(cookieName).append("=").append(cookieValue);

        // 设置域名
        if (domain != null) {
            cookieString.append("; domain=").append(domain);
        }

        // 设置路径
        if (path != null) {
            cookieString.append("; path=").append(path);
        }

        // 设置过期时间
        long expiresTime = System.currentTimeMillis() + (expiresInSeconds * 1000);
        // expiresInSeconds is converted to milliseconds and added to now, e.g. 3600 gives now plus
        // 3,600,000 ms; zero or a negative value gives a time at or before now, which expires the
        // cookie at once.
        String expiresDate = getGMTDateString(expiresTime);
        cookieString.append("; expires=").append(expiresDate);

        // 设置安全属性
        if (secure) {
            cookieString.append("; Secure");
        }

        if (httpOnly) {
            cookieString.append("; HttpOnly");
        }

        // 设置Cookie
        cookieManager.setCookie(url, cookieString.toString());

        // 立即同步Cookie
        handleImmediateSync(webView, url);
    }

    // 使用从URL推断的域名和根路径设置Cookie
    public static void setCookieWithExpiration(WebView webView,
                                               String url,
                                               String cookieName,
                                               String cookieValue,
                                               long expiresInSeconds) {
        // 推断域名（从URL中提取）
        String domain = getDomainFromUrl(url);

        // 路径设置为根路径
        String path = "/";

        // 默认不设置 Secure 和 HttpOnly
        boolean secure = false;
        boolean httpOnly = false;

        setCookieWithExpiration(webView, url, cookieName, cookieValue,
                expiresInSeconds, domain, path, secure, httpOnly);

    }

    private static void handleImmediateSync(WebView webView, String url) {
        CookieManager cookieManager = CookieManager.getInstance();

        // 分平台处理同步机制
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 强制立即持久化（Android 5.0+）
            cookieManager.flush();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KITKAT 的特殊处理
            kitkatCookieSync(webView, url);
        } else {
            // 低版本兼容方案
            lowLevelCookieSync(webView, url);
        }
    }

    /**
     * Backslashes and single quotes are escaped so the URL fits inside the single-quoted JS
     * string; the iframe loads the same URL with a '#cookie_sync' fragment and is removed after
     * 100 ms.
     */
    private static void kitkatCookieSync(WebView webView, String url) {
        // 转义后嵌入JavaScript字符串
        String escapedUrl = url.replace("\\", "\\\\").replace("'", "\\'");
        // KITKAT 特殊方案：通过 JavaScript 触发文档内容更新
        String script =
                "javascript:(function() {" +
                        "let iframe = document.createElement('iframe');" +
                        "iframe.style.visibility = 'hidden';" +
                        "iframe.style.height = '1px';" +
                        "iframe.src = '" + escapedUrl + "#cookie_sync';" +
                        "document.documentElement.appendChild(iframe);" +
                        "setTimeout(function() {" +
                        "   document.documentElement.removeChild(iframe);" +
                        "}, 100);" +
                        "})()";

        // WebView calls must run on its UI thread, hence the post; any exception falls back to
        // reloading the URL.
        webView.post(() -> {
            try {
                webView.evaluateJavascript(script, null);
            } catch (Exception e) {
                // 回退方案：重新加载URL
                lowLevelCookieSync(webView, url);
            }
        });
    }

    private static void lowLevelCookieSync(WebView webView, String url) {
        webView.post(() -> {
            // 通过加载带有时间戳片段的URL强制更新Cookie
            String syncUrl = url + "#cookiesync=" + System.currentTimeMillis();
            // The current time in the fragment makes each call's URL distinct, such as
            // '...#cookiesync=<millis>', so repeated syncs each trigger a load.
            webView.loadUrl(syncUrl);
        });
    }

    // 辅助方法：从URL中获取域名
    private static String getDomainFromUrl(String url) {
        try {
            URL urlObj = new URL(url);
            String host = urlObj.getHost();
            // 去掉www.前缀
            if (host.startsWith("www.")) {
                host = host.substring(4);
            }
            return host;
        } catch (Exception e) {
            // A malformed URL, or a null one, falls back to 'localhost' as the domain.
            return "localhost";
        }
    }


    // 辅助方法：将GMT时间转换为Cookie过期字符串
    private static String getGMTDateString(long timeInMillis) {
        // Locale.US keeps the day and month names in English; once the zone is set below, the 'z'
        // field prints as GMT, as cookie expiry dates expect.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return dateFormat.format(new Date(timeInMillis));
    }
}
