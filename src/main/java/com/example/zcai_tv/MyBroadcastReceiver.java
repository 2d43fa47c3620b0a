package com.example.zcai_tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.Toast;

/**
 * After boot, launches the app once the system clock agrees with network time, or after a fixed
 * number of tries if it never does.
 */
public class MyBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            // if_Time asks the network for the time, so the checks run on a thread of their own:
            // on the main thread Android refuses network access.
            HandlerThread thread = new HandlerThread("if_Time");
            thread.start();
            Handler handler = new Handler(thread.getLooper());
            // The first check waits 30 s after boot. Retries follow every 6 s, so the 10th try
            // comes at about 84 s.
            handler.postDelayed(new Runnable() {
                int attemptCount = 0;

                @Override
                public void run() {
                    attemptCount++;
                    // Launch happens in every case; a clock that is still wrong after 10 tries
                    // only adds a toast.
                    if (if_Time()) {
                        // 时间正确，调用 startAutoLaunch
                        startAutoLaunch(context);
                    } else if (attemptCount < 10) {
                        // 每6000毫秒重新执行一次 if_Time()
                        handler.postDelayed(this, 6000);
                    } else {
                        // 超过执行次数上限，提醒时间更新正确后，重新启动APP
                        Toast.makeText(context, "系统时间错误：请更新系统时间后，重新打开【示例看板】。", Toast.LENGTH_SHORT).show();
                        // 提醒用户后仍调用 startAutoLaunch
                        startAutoLaunch(context);
                    }
                }
            }, 30000);
        }
    }

    //启动 APP或 AutoStartService
    private void startAutoLaunch(Context context) {
        // From API 26 on, a foreground service is started instead of an activity, and that service
        // must call startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, AutoStartService.class));
        } else {
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    //检查NTP网络时间日期
    public static boolean if_Time() {
        // 获取本地时间
        long localTime = System.currentTimeMillis();
        // 获取NTP网络时间并比较，误差小于5分钟为正确
        // True only when network time and the local clock differ by less than 300000 ms, which is
        // 5 minutes.
        return Math.abs(NtpClient.getNtpDate().getTime() - localTime) < 300000;
    }
}
