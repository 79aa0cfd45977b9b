/*
 * Creates a notification builder. On Lollipop and later it sets the accent colour, the given small
 * icon and a large icon bitmap. On older versions it ignores the given icon and uses the
 * notification drawable as the small icon.
 */
package de.mirorix.framework;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.NotificationCompat;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.image.ImageHelper;

public class NotificationHelper
{
	public static NotificationCompat.Builder createNotification(Context context, int iconResId)
	{
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			builder.setColor(ContextCompat.getColor(context, R.color.colorAccent));
			builder.setSmallIcon(iconResId)
					.setLargeIcon(ImageHelper.decodeResource(R.drawable.icon_notification));
		}
		else
		{
			builder.setSmallIcon(R.drawable.icon_notification);
		}

		return builder;
	}
}
