// Stand-in for the support library's notification builder (NotificationCompat.Builder, shrunk name):
// hands on to android.app.Notification.Builder.
package a.a.a.a;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public class bh {
	private final Context context;
	private final Notification.Builder builder;
	private int priority = Notification.PRIORITY_DEFAULT;

	public bh(Context context) {
		this.context = context;
		builder = new Notification.Builder(context);
	}

	/** setOngoing */
	public bh a(boolean ongoing) {
		builder.setOngoing(ongoing);
		return this;
	}

	/** setContentIntent */
	public bh a(PendingIntent intent) {
		builder.setContentIntent(intent);
		return this;
	}

	/** setContentTitle */
	public bh a(CharSequence title) {
		builder.setContentTitle(title);
		return this;
	}

	/** setContentText */
	public bh b(CharSequence text) {
		builder.setContentText(text);
		return this;
	}

	/** setTicker */
	public bh c(CharSequence ticker) {
		builder.setTicker(ticker);
		return this;
	}

	/** setSmallIcon */
	public bh a(int icon) {
		builder.setSmallIcon(icon);
		return this;
	}

	/** setPriority */
	public bh b(int priority) {
		this.priority = priority;
		builder.setPriority(priority);
		return this;
	}

	/** build. From API 26 on the priority picks a silent channel of the matching importance. */
	public Notification a() {
		// Unlike NotificationCompat.Builder, which creates no channel, this stub on API 26 and up
		// makes a soundless channel for each clamped priority and sets its id. It maps
		// PRIORITY_MIN..PRIORITY_MAX (-2..2) to importance 1..5.
		if (Build.VERSION.SDK_INT >= 26) {
			int level = Math.max(Notification.PRIORITY_MIN, Math.min(Notification.PRIORITY_MAX, priority));
			String id = "priority" + level;
			NotificationChannel channel = new NotificationChannel(id,
					context.getApplicationInfo().loadLabel(context.getPackageManager()),
					level - Notification.PRIORITY_MIN + NotificationManager.IMPORTANCE_MIN);
			channel.setSound(null, null);
			context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
			builder.setChannelId(id);
		}
		return builder.build();
	}
}
