/*
 * Stands in for the device under each test: the constructor starts the servers, resets the site
 * address and installs a cookie manager that records the app's cookies. Actions such as launch,
 * boot, key, touch and open each end in idle. idle moves the main looper and records new toasts.
 * It also starts the services and activities the app queued and replays the WebView's newest load
 * to the app's client. Every call into the app goes through run, which turns the app's System.exit
 * into exitCode and then skips later work. asked gathers the requests until report prints and
 * clears them.
 */
package com.example.zcai_tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.RoboCookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowCookieManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import stubs.StubServers;

/**
 * Android's part for the start and the tests: launches MainActivity from the manifest's launcher
 * entry or delivers BOOT_COMPLETED, starts what the app asks Android to start, carries out the
 * user's steps, does what the WebView engine would do with the app's WebViewClient (a page that
 * loads, a navigation, a certificate error) and reports what the screen shows.
 */
public class Host {
    /** Thrown in place of the JVM's exit when the app ends its own process. */
    public static class Exit extends SecurityException {
        /**
         * The status the app passed to System.exit.
         */
        public final int code;

        Exit(int code) {
            super("System.exit(" + code + ")");
            this.code = code;
        }
    }

    static {
        // Installed once for the whole JVM when Host is loaded. checkExit throws Exit only when an
        // app class is on the call stack, so exits by the test runner or by this host still
        // proceed.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                if (StackWalker.getInstance().walk(frames -> frames.anyMatch(f -> isApp(f.getClassName())))) {
                    throw new Exit(status);
                }
            }

            // Every other permission check passes, so this manager changes nothing but the app's
            // exits.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
    }

    /** The app's own classes, whose System.exit ends its process; not this host's. */
    static boolean isApp(String className) {
        // Host's nested classes share the prefix of Host's name, so they count as the host's:
        // "com.example.zcai_tv.MainActivity" is the app, "com.example.zcai_tv.Host$1" is not.
        return className.startsWith("com.example.zcai_tv.") && !className.startsWith(Host.class.getName());
    }

    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each request the app made of Android, in order, as readable lines that tests compare
     * against.
     */
    public final List<String> asked = new ArrayList<>();
    public Activity activity;
    /** The page the WebView shows, and whether the last certificate error was cancelled. */
    public String page;
    /**
     * Null until the app answers the handler; sslError resets it before each error.
     */
    public Boolean sslCancelled;
    /** The app's exit code once it has ended its own process, else null. */
    public Integer exitCode;
    private final PrintStream out;
    /**
     * The last WebView address idle reported, compared by identity to spot a new load.
     */
    private String lastLoad;
    /**
     * True while open sets a page's own cookies, so those are not recorded as the app's requests.
     */
    private boolean pageSetsCookies;
    /**
     * How many toasts have been recorded; a higher shown count means a new toast.
     */
    private int toasts;

    public Host(PrintStream out) throws Exception {
        this.out = out;
        StubServers.start();
        // A new process starts with the app's initial site address.
        MainActivity.url_zcai = "https://www.tvmap.example";
        // Robolectric's static cookie manager is replaced by one that records each setCookie made
        // outside a page load and then stores the cookie as usual; a later Host replaces it again.
        ReflectionHelpers.setStaticField(ShadowCookieManager.class, "cookieManager", new RoboCookieManager() {
            @Override
            public void setCookie(String url, String value) {
                if (!pageSetsCookies) {
                    asked.add("cookie for " + url + ": " + value);
                }
                super.setCookie(url, value);
            }
        });
    }

    public void launch() throws Exception {
        // The launcher activity is resolved through the package manager, as a home screen would
        // do, then started by its class name.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        startActivity(intent.setClassName(app, info.activityInfo.name));
    }

    public void boot() {
        // idle then runs whatever the receiver scheduled and starts the components it asked for.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle(Duration.ZERO);
    }

    /** Lets the given time pass: the app's timers run, and its threads get real time to answer. */
    public void waitSeconds(double seconds) {
        // Time moves in 100 ms looper steps, each followed by 25 ms of real sleep for the app's
        // threads; 29.9 s gives 299 steps, and the loop ends early once the app has exited.
        for (long ms = 0; ms < seconds * 1000 && exitCode == null; ms += 100) {
            idle(Duration.ofMillis(100));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A final zero-length idle picks up what the last step made due.
        idle(Duration.ZERO);
    }

    public void key(String name) {
        // Names follow KeyEvent's constants, so "ENTER" gives KEYCODE_ENTER.
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
        // A press is a down event then an up event, both inside run so an exit during either is
        // caught.
        run(() -> {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        });
        idle(Duration.ZERO);
    }

    /**
     * A finger on the centre of the view. Robolectric's WebView has no size, so no hit test can find
     * it: the view gets the touch itself, and a view that isn't shown leaves it to the page beneath.
     */
    public void touch(String idName) {
        View named = activity.findViewById(app.getResources().getIdentifier(idName, "id", app.getPackageName()));
        View view = named.isShown() ? named : webView();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // Both events share this down time, and the up comes 50 ms later as a short tap.
        long now = SystemClock.uptimeMillis();
        run(() -> {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        });
        idle(Duration.ZERO);
    }

    /** A navigation in the page: the app's client may refuse it; a loaded page sets its cookies. */
    public void open(String url, String cookies) {
        WebView webView = webView();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The app's client decides first; a true answer means the page never loads and page keeps
        // its old value.
        if (client.shouldOverrideUrlLoading(webView, url)) {
            asked.add("WebView: the app refused " + url);
            return;
        }
        if (cookies != null) {
            pageSetsCookies = true;
            // A list such as "a=1; b=2" is split on semicolons and each cookie is set for the
            // page's address.
            for (String cookie : cookies.split(";")) {
                CookieManager.getInstance().setCookie(url, cookie.trim());
            }
            pageSetsCookies = false;
        }
        // The page then counts as loaded, so the client's onPageFinished already sees its cookies.
        finished(url);
        idle(Duration.ZERO);
    }

    public void sslError() {
        WebView webView = webView();
        sslCancelled = null;
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                sslCancelled = false;
            }

            @Override
            public void cancel() {
                sslCancelled = true;
            }
        };
        // A certificate with unknown names is reported as untrusted for the current page.
        SslCertificate certificate = new SslCertificate("unknown", "unknown", "", "");
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, handler, new SslError(SslError.SSL_UNTRUSTED, certificate, page));
        // An unanswered handler counts as letting the page load, since only cancel sets true.
        asked.add("WebView: certificate error, the app " + (Boolean.TRUE.equals(sslCancelled) ? "cancelled the load" : "let it load"));
    }

    public void network(boolean on) {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        // Off clears the active network, and on reports a connected Wi-Fi network.
        shadowOf(manager).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    public WebView webView() {
        return activity.findViewById(R.id.text_WebView);
    }

    /** Runs the app's timers up to the given time, then starts what it asked for and loads its pages. */
    public void idle(Duration duration) {
        run(() -> shadowOf(Looper.getMainLooper()).idleFor(duration));
        int shown = ShadowToast.shownToastCount();
        // Only the newest toast's text is recorded, even if several were shown since the last
        // idle.
        if (shown > toasts) {
            toasts = shown;
            asked.add("toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        // Services start before activities, and at most ten components start per idle, so a chain
        // of starts cannot loop here without end.
        for (int round = 0; round < 10; round++) {
            Intent intent = shadowOf(app).getNextStartedService();
            if (intent != null) {
                asked.add("start service " + intent.getComponent().getShortClassName());
                run(() -> startService(intent));
                continue;
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                break;
            }
            asked.add("start activity " + next.getComponent().getShortClassName());
            run(() -> startActivity(next));
        }
        if (activity != null && exitCode == null && webView() != null) {
            String url = shadowOf(webView()).getLastLoadedUrl();
            // The app builds each address anew, so a reload of the same address is a new string.
            if (url != null && url != lastLoad) {
                lastLoad = url;
                asked.add("WebView: " + (url.startsWith("javascript:") ? "ran " : "load ") + url);
                // A script changes no page, so only real addresses reach onPageFinished.
                if (!url.startsWith("javascript:")) {
                    run(() -> finished(url));
                }
            }
        }
    }

    private void finished(String url) {
        page = url;
        WebView webView = webView();
        // The history entry is what lets the back key find page history.
        shadowOf(webView).pushEntryToHistory(url);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
    }

    private void startActivity(Intent intent) throws ClassNotFoundException {
        // Only one activity is kept: the old one is finished unless it already is, and page state
        // resets for the new one.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        lastLoad = null;
        page = null;
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        activity = controller.get();
        // setup takes the activity through create, start and resume and makes it visible.
        controller.setup();
    }

    private void startService(Intent intent) throws ClassNotFoundException {
        Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        ServiceController<? extends Service> controller = Robolectric.buildService(type, intent);
        Service service = controller.get();
        // startCommand with flags 0 and start id 1 stands for the service's first start.
        controller.create().startCommand(0, 1);
        Notification n = shadowOf(service).getLastForegroundNotification();
        if (n != null) {
            // A channel the app never created shows as importance none.
            NotificationChannel channel = app.getSystemService(NotificationManager.class).getNotificationChannel(n.getChannelId());
            asked.add("service in the foreground, notification " + shadowOf(service).getLastForegroundNotificationId() + " \""
                    + n.extras.getString(Notification.EXTRA_TITLE) + "\" / \"" + n.extras.getString(Notification.EXTRA_TEXT) + "\" in channel "
                    + n.getChannelId() + " (importance " + (channel == null ? "none" : channel.getImportance()) + ")");
        }
        if (shadowOf(service).isStoppedBySelf()) {
            asked.add("service stopped itself");
            // A service that stopped itself is destroyed, as Android does after stopSelf.
            controller.destroy();
        }
    }

    private interface Step {
        void run() throws Exception;
    }

    /** Runs one part of a step; the app's own exit ends the run with its code. */
    private void run(Step step) {
        // Once the app has exited nothing else runs, as its process would be gone.
        if (exitCode != null) {
            return;
        }
        try {
            step.run();
        } catch (Throwable t) {
            // Exit can arrive wrapped in other exceptions, so the whole cause chain is searched.
            for (Throwable cause = t; cause != null; cause = cause.getCause()) {
                if (cause instanceof Exit) {
                    exitCode = ((Exit) cause).code;
                    return;
                }
            }
            // Any other failure propagates, with checked exceptions wrapped in RuntimeException.
            throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
        }
    }

    public SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Application.MODE_PRIVATE);
    }

    /** Prints what the screen shows, the stored preferences and cookies, and what the app asked for. */
    public void report(String step) {
        out.println("== " + step);
        if (activity == null) {
            out.println("screen: no activity");
        } else {
            out.println("screen: " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
            describe(activity.findViewById(android.R.id.content));
        }
        for (String name : new String[] {"zcai", "zcai_cookies"}) {
            out.println("preferences " + name + ": " + new TreeMap<>(prefs(name).getAll()));
        }
        // Cookies are shown for the saved address "Url" in preferences zcai, or else for url_zcai.
        String site = prefs("zcai").getString("Url", MainActivity.url_zcai);
        out.println("cookies of " + site + ": " + CookieManager.getInstance().getCookie(site));
        for (String request : asked) {
            out.println("asked Android: " + request);
        }
        // Clearing here makes each report show only the requests since the previous one.
        asked.clear();
        if (exitCode != null) {
            out.println("the app ended its own process: System.exit(" + exitCode + ")");
        }
        out.flush();
    }

    private void describe(View view) {
        // Views without an id and the content root are not printed, but their children still are.
        if (view.getId() != View.NO_ID && view.getId() != android.R.id.content) {
            String name = app.getResources().getResourceEntryName(view.getId());
            String visibility = view.getVisibility() == View.VISIBLE ? "visible" : view.getVisibility() == View.GONE ? "gone" : "invisible";
            StringBuilder line = new StringBuilder("  " + name + " (" + view.getClass().getSimpleName() + "): " + visibility);
            if (view instanceof TextView) {
                line.append(", text \"").append(((TextView) view).getText()).append('"');
            }
            if (view instanceof WebView) {
                ViewGroup.LayoutParams size = view.getLayoutParams();
                // Rotation and layout size show how the page is turned, for example rotation 90
                // with 1080x1920.
                line.append(", rotation ").append((int) view.getRotation()).append(", size ").append(size.width).append('x').append(size.height)
                        .append(", page ").append(page);
            }
            out.println(line);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The start's steps, in order, reported after each. */
    public void steps(String[] words) {
        // Steps stop once the app exits; a step that takes an argument consumes the next word and
        // adds it to the step's name.
        for (int i = 0; i < words.length && exitCode == null; i++) {
            String step = words[i];
            switch (step) {
                case "launch":
                    run(this::launch);
                    idle(Duration.ZERO);
                    break;
                case "boot":
                    boot();
                    break;
                case "wait":
                    step += " " + words[++i];
                    waitSeconds(Double.parseDouble(words[i]));
                    break;
                case "key":
                    step += " " + words[++i];
                    key(words[i]);
                    break;
                case "touch":
                    step += " " + words[++i];
                    touch(words[i]);
                    break;
                case "open":
                    String url = words[++i];
                    String cookies = i + 1 < words.length && words[i + 1].contains("=") && !words[i + 1].contains("://") ? words[++i] : null;
                    step += " " + url + (cookies == null ? "" : " " + cookies);
                    open(url, cookies);
                    break;
                case "sslerror":
                    sslError();
                    break;
                case "network":
                    step += " " + words[++i];
                    network(words[i].equals("on"));
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + step);
            }
            // Each step is reported with its arguments, and the report also clears asked.
            report(step);
        }
    }
}
