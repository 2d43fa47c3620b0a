/*
 * Shows a remote board page full-screen in a WebView, restores its login cookies and last page
 * path, and lets touch or a remote control rotate the view or reset the login. onCreate sets up
 * the WebView and applies the saved rotation. DelayExecution then waits for a network and calls
 * setCookies, which restores cookies and, 2 s later, has loadUrl_url load the stored host plus
 * path. The "zcai" preferences carry the shared state: "URL_arr" (a comma list of hosts), "Url"
 * (the chosen host), "Url1" (the last /xbzst path), "Rotation" and "Rotation_text". delete_data
 * chains get_URL_arr, get_url_ok and a process restart on timers, so a fresh instance reads the
 * refreshed host list.
 */
package com.example.zcai_tv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Objects;

import org.json.JSONObject;

/** @noinspection deprecation*/
public class MainActivity extends AppCompatActivity {
    /**
     * A preferences file apart from "zcai" that holds one raw cookie string per URL; delete_data
     * clears only this file.
     */
    private static final String PREFS_NAME = "zcai_cookies"; // 将此作为 Cookies 存储的键名
    private static final String KEY_PREFIX = "cookie_"; // 同上

    /**
     * Fallback comma-separated host list, used only while "URL_arr" has never been stored;
     * get_result and get_url_ok later overwrite the stored list.
     */
    static String URL_arr = "https://www.tvmap.example";
    /**
     * Application context kept static and set in onCreate; DelayExecution's connectivity check and
     * delete_data's delayed restart both use it.
     */
    static Context context;
    private WebView webView;
    /**
     * Written per host by get_url_ok's worker thread and read only there, to drop a probe whose
     * response took too long.
     */
    long responseTime = 0;
    InputStream inputStream = null;
    BufferedReader bufferedReader = null;
    Button rotateButton, remoteButton;
    SharedPreferences preferences;
    TextView textView, button_txet;
    int widthPixels, heightPixels;
    /**
     * Owned by time_30_aj, which clears all of its pending messages before each post, so at most
     * one hide is ever queued.
     */
    Handler handler_30 = new Handler(Looper.getMainLooper());
    /**
     * Host that stored cookies are keyed under and the fallback when "Url" is absent; get_url_ok
     * replaces it in memory with the first host whose page carries the marker text.
     */
    static String url_zcai = "https://www.tvmap.example";

    @SuppressLint({"SetJavaScriptEnabled", "ObsoleteSdkInt", "ClickableViewAccessibility"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as this window is in front, since the board is meant
        // to stay on screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);
        webView = findViewById(R.id.text_WebView);
        webView.setBackgroundColor(Color.rgb(240, 240, 240));
        rotateButton = findViewById(R.id.button_xz);
        remoteButton = findViewById(R.id.button_ykq);
        textView = findViewById(R.id.tv_main_desc);
        button_txet = findViewById(R.id.button_txet);
        // 获取屏幕像素高度和宽度
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Read once here. Every later rotation reuses these two numbers, swapping them when the
        // view is turned by 90 or 270 degrees.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        widthPixels = displayMetrics.widthPixels;
        heightPixels = displayMetrics.heightPixels;
//web设置
        WebSettings settings = webView.getSettings();
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);//设置webView支持javascript脚本
        settings.setDomStorageEnabled(true);//开启DOM
        settings.setDatabaseEnabled(true);//增加支持数据库
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//设置支持使用 JavaScript 打开新的窗口
        settings.setAllowFileAccess(true);//允许访问文件数据
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 适应内容大小重新布局
        settings.setSupportZoom(true);//支持通过手势缩放
        settings.setSavePassword(true);//设置是否保存密码
        settings.setBuiltInZoomControls(true);//设置是否使用内置缩放机制
        settings.setUseWideViewPort(true);// 设置为使用webview推荐的窗口
        settings.setSupportMultipleWindows(true);//支持多重窗口
        settings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        settings.setGeolocationEnabled(true);//使用地理定位
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);//设置插件
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);//默认缓存模式
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        settings.setTextZoom(100);//100为默认大小
        // setMixedContentMode exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setKeepScreenOn(true);
        context = getApplicationContext();
        // Holds the host list, the chosen host, the last path and the rotation state, all read
        // throughout the class.
        preferences = getSharedPreferences("zcai", Context.MODE_PRIVATE);
        // 设置 WebView 客户端
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 只允许加载 URL_arr 列表中的网址
                String[] urls = preferences.getString("URL_arr", URL_arr).split(",");
                String allowed = "ok";
                for (String value : urls) {
                    if (url.startsWith(value)) {
                        allowed = "ok";
                        break;
                    } else {
                        allowed = "no";
                    }
                }
                if (allowed.equals("no")) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (url.contains("/xbzst") && url.indexOf("/xbzst") < 30) {
                    save_restore_Cookies(url_zcai, "保存");
                    preferences.edit().putString("Url1", url.substring(url.indexOf("/xbzst"))).commit();
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling means a page with a certificate error is not shown at all, rather
                // than loaded with the error.
                handler.cancel(); // 证书无效时停止加载
            }
        });
        // Toggles the two buttons once at start: if the layout leaves them GONE, this shows them
        // and starts the 30 s hide timer.
        SanAnJian();
// 获取旋转角度
        int rotation = preferences.getInt("Rotation", 90);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) webView.getLayoutParams();
        if (rotation == 90 || rotation == 270) {
            layoutParams.width = heightPixels;
            layoutParams.height = widthPixels;
        } else {
            layoutParams.width = widthPixels;
            layoutParams.height = heightPixels;
        }
        layoutParams.setMargins(0, 0, 0, 0);
        webView.setRotation(rotation);
        webView.setLayoutParams(layoutParams);
        remoteButton.setText("摇控器:按(下)键重新登陆,按(OK)键旋转屏幕");
        // 检查网络后加载网页
        DelayExecution();
        // The label names the rotation the next click will apply, and XuanZhuan switches on this
        // exact text, so it must stay one of its three case strings.
        rotateButton.setText(preferences.getString("Rotation_text", "旋转270度"));
        // 点击切换按钮执行3种屏幕旋转
        rotateButton.setOnClickListener(view -> XuanZhuan(preferences, widthPixels, heightPixels));
        // 点击屏幕显示旋转按钮
        webView.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Each touch-down toggles the buttons: a hidden pair appears and a shown pair
                // hides.
                SanAnJian();
            }
            return false; // 返回 false，事件继续传递，WebView可以处理点击
        });
        //清理缓存、重新登录
        remoteButton.setOnTouchListener((view, event) -> {
            // The listener runs for every touch event, such as down, move and up, so one tap calls
            // delete_data several times. Only the first call schedules the reset; each call clears
            // the cookies again.
            delete_data();
            return false;
        });
    }

    //设置cookies
    public void setCookies() {
        // A failed restore is swallowed so the page load below still goes ahead. Every caller
        // (DelayExecution, XuanZhuan, if_url) reloads the page this way, after 2000 ms.
        try {
            save_restore_Cookies(url_zcai, "恢复");
        } catch (Exception ign) {
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loadUrl_url();
            }
        }, 2000);
    }

    /**
     * A value of "保存" saves; any other value only restores. The method takes the stored string
     * first and falls back to the live cookie jar. It then sets each name=value pair again with a
     * 30-day lifetime for the whole domain and flushes. Because a stored string wins, saving
     * writes that same string back; live cookies replace it only after delete_data clears the
     * file.
     */
    private void save_restore_Cookies(String url_real, String value) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        } else {
            // Below API 21, CookieSyncManager must exist before its sync call further down.
            CookieSyncManager.createInstance(getApplicationContext());
        }

        SharedPreferences sharedPreferences = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String cookies = sharedPreferences.getString(KEY_PREFIX + url_real, null);
        if (TextUtils.isEmpty(cookies)) {
            cookies = cookieManager.getCookie(url_real);
        }

        if (!TextUtils.isEmpty(cookies)) {
            String[] cookieArray = cookies.split(";");
            String[] split_url = url_real.split("\\.");
            for (String cookie : cookieArray) {
                if (!TextUtils.isEmpty(cookie)) {
                    // 30*24*60*60 gives a Max-Age of 2592000 seconds, and the cookie survives
                    // restarts through that lifetime.
                    cookieManager.setCookie(
                            url_real,
                            cookie.trim() + "; Max-Age=" + (30 * 24 * 60 * 60) + "; Path=/; Domain=." + split_url[1] + "." + split_url[2]
                    );
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush();
            } else {
                CookieSyncManager.getInstance().sync();
            }

            // The restore path never writes, so a restore cannot overwrite the saved copy.
            if (Objects.equals(value, "保存")) {
                sharedPreferences.edit().putString(KEY_PREFIX + url_real, cookies).commit();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // finish destroys the WebView as well; the null check guards each of these two paths.
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @SuppressLint("SuspiciousIndentation")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                System.exit(0);
            }
        }
        // 检查按钮是否可见
        if (remoteButton.getVisibility() == View.VISIBLE) {
            // 检查事件是否是按键下
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // 检查是否是方向键的 Enter 或 OK 键
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                    // 执行 XuanZhuan 方法
                    XuanZhuan(preferences, widthPixels, heightPixels);
                    return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    delete_data();
                    return true;
                }
            }
        }
        // 继续传递未处理的事件
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        if (webView != null) {
            webView.destroy(); // 销毁WebView实例，确保停止所有WebView活动
        }
        super.finish(); // 调用父类的finish方法来关闭Activity
    }

    /**
     * A visibility toggle keyed on remoteButton. Showing also restarts the 30 s hide timer, and
     * hiding cancels nothing, so a hide that is still queued simply runs later on already hidden
     * buttons.
     */
    public void SanAnJian() {
        if (remoteButton.getVisibility() == View.GONE) {
            // 显示两个按钮
            rotateButton.setVisibility(View.VISIBLE);
            remoteButton.setVisibility(View.VISIBLE);
            //设置30秒无操作后，自动隐藏按钮
            time_30_aj();
        } else {
            SanAnJian_yc();
        }
    }

    public void SanAnJian_yc() {
        rotateButton.setVisibility(View.GONE);
        remoteButton.setVisibility(View.GONE);
    }

    private void time_30_aj() {
        // The hide fires 30000 ms after the latest show, whether or not the buttons are used
        // meanwhile; the hide of an earlier show is dropped.
        handler_30.removeCallbacksAndMessages(null);
        handler_30.postDelayed(new Runnable() {
            @Override
            public void run() {
                SanAnJian_yc();
            }
        }, 30000);
    }

    /**
     * Cycles 270, then 90, then 0, then back to 270, keyed by the current label. For example,
     * "旋转270度" sets 270, relabels the button "旋转90度" and lays the view out heightPixels wide. An
     * unknown label matches no case: the layout stays as it is, but an empty edit is still
     * committed and the page is still reloaded. The parameters shadow the fields of the same
     * names; every caller passes those fields.
     */
    public void XuanZhuan(SharedPreferences preferences, int widthPixels, int heightPixels) {
        // 点击切换按钮执行3种屏幕旋转
        String currentText = rotateButton.getText().toString();
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) webView.getLayoutParams();
        // 使用编辑器批量保存修改
        SharedPreferences.Editor editor = preferences.edit();

        switch (currentText) {
            case "旋转270度":
                rotateButton.setText("旋转90度");
                webView.setRotation(270);
                textView.setRotation(270);
                // 设置旋转角度为270度
                editor.putInt("Rotation", 270);
                editor.putString("Rotation_text", "旋转90度");
                // 设置新的宽度和高度
                layoutParams.width = heightPixels;
                layoutParams.height = widthPixels;
                break;
            case "旋转90度":
                rotateButton.setText("不旋转");
                webView.setRotation(90);
                textView.setRotation(90);
                // 设置旋转角度为90度
                editor.putInt("Rotation", 90);
                editor.putString("Rotation_text", "不旋转");
                // 设置新的宽度和高度
                layoutParams.width = heightPixels;
                layoutParams.height = widthPixels;
                break;
            case "不旋转":
                rotateButton.setText("旋转270度");
                webView.setRotation(0);
                textView.setRotation(0);
                // 设置旋转角度为0度
                editor.putInt("Rotation", 0);
                editor.putString("Rotation_text", "旋转270度");
                // 设置新的宽度和高度
                layoutParams.width = widthPixels;
                layoutParams.height = heightPixels;
                break;
        }
        // The write goes to disk on another thread so the main thread does not wait; the view
        // changes below do not depend on it.
        new Thread(editor::commit).start(); // 异步提交修改
        webView.setLayoutParams(layoutParams);
        // 设置网页Cookies
        setCookies();
    }
//网络请求
    public static boolean if_baidu(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isConnected = false;
        if (connMgr != null) {
            NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
            isConnected = activeNetwork != null && activeNetwork.isConnected();
        }
        return isConnected;
    }

    /**
     * The counter lives in the Runnable, so it survives re-posts. Checks run at 1, 6, 11, 16 and
     * 21 s. The first success hides the banner, calls setCookies and stops. The fifth failure
     * shows the final message and posts nothing more, so the page is never loaded in that case.
     */
    private void DelayExecution() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            int attemptCount = 0;
            String message = "";

            @Override
            public void run() {
                attemptCount++;
                if (if_baidu(context)) {
                    button_txet.setVisibility(View.GONE);
                    // 执行替换 Cookies
                    setCookies();
                } else {
                    button_txet.setVisibility(View.VISIBLE);
                    if (attemptCount < 5) {
                        // 每5000毫秒重新执行一次 if_baidu(context)
                        handler.postDelayed(this, 5000);
                        message = "网络未连接，重新请求第" + attemptCount + "次！";
                    } else {
                        message = "\n网络未连接,请检查网络.\n\n确保网络正常后重新打开【示例看板APP】！\n";
                    }
                    // This already runs on the main looper, so runOnUiThread sets the text at
                    // once.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            button_txet.setText(message);
                        }
                    });
                }
            }
        }, 1000);
    }

    /** @noinspection ConstantConditions*/
    @SuppressLint("ObsoleteSdkInt")
    public void get_url_ok() {
        // On a worker thread, this fetches each host in list order and stops at the first body
        // that contains the fixed marker text. That host moves to the front: for "A,B,C" with B
        // matching, index 1 gives B,A,C, which is stored as "B,A,C" in "URL_arr", with B stored in
        // "Url" and set in url_zcai.
        new Thread(() -> {
            StringBuilder response = new StringBuilder();
            String[] urls = preferences.getString("URL_arr", URL_arr).split(",");
            HttpURLConnection connection = null;
            BufferedReader reader = null;
            SharedPreferences.Editor editor = preferences.edit();

            for (int i = 0; i < urls.length; i++) {
                responseTime = 0;
                String address = urls[i];
                try {
                    URL url = new URL(address);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    long startTime = System.currentTimeMillis();
                    connection.getResponseCode();
                    long endTime = System.currentTimeMillis();
                    responseTime = endTime - startTime;
                    // Returns from the whole thread, not just this host, so the later hosts are
                    // never tried and the preferences stay as they are.
                    if (responseTime > 10000) {
                        return;
                    }
                    InputStream inputStream = connection.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(inputStream));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }

                    if (response.toString().contains("13800000000重要不要删除")) {
                        // 把可用网址移到列表首位
                        int index = Arrays.asList(urls).indexOf(address);
                        for (int b = index; b > 0; b--) {
                            urls[b] = urls[b - 1];
                        }
                        urls[0] = address;
                        // Arrays.toString yields "[B, A, C]"; removing spaces and brackets turns
                        // it back into the comma form "B,A,C" that the other readers split.
                        String writeString = Arrays.toString(urls).replace(" ", "").replace("[", "").replace("]", "");
                        url_zcai = address;
                        editor.putString("URL_arr", writeString);
                        editor.putString("Url", url_zcai);
                        // 提交所有的 SharedPreferences 修改
                        new Thread(editor::commit).start();
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (null != connection) {
                        connection.disconnect();
                    }
                    if (null != reader) {
                        try {
                            reader.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }


    /**
     * Captures "Url" once, then checks each second whether it has changed. On a change it calls
     * setCookies once and stops; otherwise it gives up after 120 checks, the last one about 120 s
     * after the call.
     */
    public void if_url() {
        String url_start = preferences.getString("Url", url_zcai);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            int attemptCount = 0;

            @Override
            public void run() {
                attemptCount++;
                String url_now = preferences.getString("Url", url_zcai);
                if (!Objects.equals(url_now, url_start)) {
                    button_txet.setVisibility(View.GONE);
                    setCookies();
                }
                if (attemptCount < 120 && Objects.equals(url_now, url_start)) {
                    button_txet.setVisibility(View.GONE);
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }
    public void loadUrl_url(){
        // Uses the stored host, or url_zcai when none is stored, plus the saved path only if that
        // path has both "/xbzst?" and "app=true". For example, "/xbzst?app=true&id=3" is appended
        // as it is, while an empty or other path gives host + "/wode?xbzst=true&app=true".
        String url =preferences.getString("Url",url_zcai);
        String path =preferences.getString("Url1","");
        //判断网址，若有效就加载否则自动加载wode
        if (path.contains("/xbzst?")&&path.contains("app=true")){
            url=url+path;
        }else {
            url=url+"/wode?xbzst=true&app=true";
        }
        webView.loadUrl(url);
    }
    /**
     * Clears "URL_ok", then asks the primary update host. After 6000 ms it asks the backup host
     * only if "URL_ok" is still not "ok". A reply is used only if it contains "tvapp", and errors
     * from either request are ignored, which leaves the current list in place.
     */
    public void get_URL_arr() {
        new Thread(
            new Runnable() {
                @Override
                public void run() {
                    try{
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("URL_ok", "");
                        // 提交所有的 SharedPreferences 修改
                        new Thread(editor::commit).start();
                        NetworkUtils.fetchDataWithAsyncTask("https://update.tvmap.example/update2025.txt", new NetworkUtils.NetworkCallback() {
                            @Override
                            public void onSuccess(String result) {
                                if (result.contains("tvapp")) {
                                    get_result(result);
                                }
                            }
                            @Override
                            public void onError(Exception e) {
                            }
                        });
                        // The 6 s check runs on the main looper, so a slow primary reply that
                        // lands after it still counts, but the backup has already been asked by
                        // then.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                String URL_ok = preferences.getString("URL_ok", "");
                                if (!URL_ok.equals("ok")) {
                                    NetworkUtils.fetchDataWithAsyncTask("https://update.tvmap-backup.example/update2025.txt", new NetworkUtils.NetworkCallback() {
                                        @Override
                                        public void onSuccess(String result) {
                                            if (result.contains("tvapp")) {
                                                get_result(result);
                                            }

                                        }
                                        @Override
                                        public void onError(Exception e) {
                                        }
                                    });

                                }
                            }
                        }, 6000);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        ).start();
    }
    public void get_result(String result){
        try{
            String urls = new JSONObject(result).getString("url");
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("URL_arr", urls);
            editor.putString("URL_ok", "ok");
            // 提交所有的 SharedPreferences 修改
            new Thread(editor::commit).start();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Clears only the PREFS_NAME cookie file and the cookie jar; rotation and URL preferences
     * stay. On the first call, it also fetches a new list, probes it at 9 s (3 s after the backup
     * host is asked) and restarts the app at 12 s.
     */
    public void delete_data() {
        // 删除 SharedPreferences 中的所有键
        SharedPreferences sharedPreferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        sharedPreferences.edit().clear().commit();
        // 使用 CookieManager 清除所有 cookies
        CookieManager.getInstance().removeAllCookie();
        // Runs the page's own clearCookiesALL function in the currently loaded page, if that page
        // defines it, so it can clear what it keeps on its own side.
        webView.loadUrl("javascript:clearCookiesALL()");
        // The label works as a once-only guard: it changes on the next line, so later calls clear
        // the cookies but schedule nothing further.
        if (remoteButton.getText().toString().equals("摇控器:按(下)键重新登陆,按(OK)键旋转屏幕")) {
            remoteButton.setText("正在清理缓存，请不要关闭APP...本机系统API：" + Build.VERSION.SDK_INT);
            // 获取URL
            get_URL_arr();
            // 延迟启动，第一次获取URL地址
            Handler probeHandler = new Handler(Looper.getMainLooper());
            probeHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Probes the hosts 9 s in, after both list requests have had time to store
                    // their result.
                    get_url_ok();
                }
            }, 9000);
            Handler handler = new Handler(Looper.getMainLooper());
            // Starts a fresh MainActivity through the static context and then kills this process,
            // so the new instance reads the updated preferences. This comes after the backup list
            // (asked at 6 s) and the probe have had their time.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);
                }
            }, 12000);
        }
    }

}
