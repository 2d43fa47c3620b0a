/*
 * Runs as a started service that briefly goes foreground with a low-importance notification,
 * launches MainActivity in a new task, then stops itself at once. On Android 8.0+ the channel is
 * created before the notification is built, and the channel id string must match the one given to
 * the builder.
 */
package com.example.zcai_tv;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

public class AutoStartService extends Service {
    // 服务启动入口
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 创建前台服务通知
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
        Notification notification = new NotificationCompat.Builder(this, "autostart_channel")
                .setContentTitle("应用正在运行")
                .setContentText("开机自启动服务")
                .setSmallIcon(R.drawable.ic_service)
                .build();
        // Id 1 is nonzero, as startForeground requires, and the notification is posted before any
        // other work.
        startForeground(1, notification);

        // 启动主界面
        launchMainActivity();

        // 启动主界面后立即停止服务
        stopSelf();

        // 表示服务不会自动重启
        return START_NOT_STICKY;
    }
    // 启动主界面
    private void launchMainActivity() {
        Intent launchIntent = new Intent(this, MainActivity.class);
        // A Service has no activity task of its own, so the activity needs FLAG_ACTIVITY_NEW_TASK
        // to start.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(launchIntent);
    }

    // 创建通知渠道（Android 8.0+）
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "autostart_channel",
                    "自启动服务",
                    NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only: binding clients get no interface.
        return null;
    }
}
