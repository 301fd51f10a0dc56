/*
 * Stand-in for androidx.core's NotificationCompat, which the registries here do not serve. It holds
 * only the Builder members and the constant that OnLock_Service uses, and hands each on to
 * android.app.Notification.Builder.
 */
package androidx.core.app

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.os.Build

@Suppress("DEPRECATION")
class NotificationCompat {
    companion object {
        const val PRIORITY_MIN = Notification.PRIORITY_MIN
    }

    class Builder(context: Context, channelId: String) {
        private val builder =
            if (Build.VERSION.SDK_INT >= 26) Notification.Builder(context, channelId) else Notification.Builder(context)

        fun setContentIntent(intent: PendingIntent?): Builder = apply { builder.setContentIntent(intent) }
        fun setSmallIcon(icon: Int): Builder = apply { builder.setSmallIcon(icon) }
        fun setAutoCancel(autoCancel: Boolean): Builder = apply { builder.setAutoCancel(autoCancel) }
        fun setOngoing(ongoing: Boolean): Builder = apply { builder.setOngoing(ongoing) }
        fun setPriority(priority: Int): Builder = apply { builder.setPriority(priority) }
        fun build(): Notification = builder.build()
    }
}
