package com.zenvevel.android.util.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;

/**
 * The one status-bar notification of new chat messages: each new message replaces it (showing
 * the latest and how many came), opening the chat screen when tapped. init (a chat is open),
 * reset (login screen) and dismiss (logout) take it away and start the count again.
 */
public final class ProgressUtil
{
	static final int NOTIFICATION_ID = 1001;
	static final String CHANNEL_ID = "chat";
	private static int unread = 0;

	private ProgressUtil()
	{
	}

	public static synchronized void showNotification(Intent intent, String title, String text)
	{
		Context context = GlobalUtils.getAppContext();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		unread++;
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26)
		{
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "chat", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		}
		else
		{
			builder = new Notification.Builder(context);
		}
		PendingIntent content = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		builder.setSmallIcon(R.drawable.notification).setContentTitle(title).setContentText(text)
				.setNumber(unread).setAutoCancel(true).setContentIntent(content);
		manager.notify(NOTIFICATION_ID, builder.build());
	}

	public static void init()
	{
		dismiss();
	}

	public static void reset()
	{
		dismiss();
	}

	public static synchronized void dismiss()
	{
		unread = 0;
		NotificationManager manager = (NotificationManager) GlobalUtils.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(NOTIFICATION_ID);
	}
}
