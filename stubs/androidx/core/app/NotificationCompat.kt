/*
 * Stand-in for androidx.core's NotificationCompat, which the registries here do not serve. It holds
 * only the Builder members that OnLock_Service calls, under the names it calls them by, and hands
 * each on to android.app.Notification.Builder.
 */
package androidx.core.app

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.os.Build

class NotificationCompat {
    @Suppress("DEPRECATION")
    class Builder(context: Context, channelId: String) {
        private val builder =
            if (Build.VERSION.SDK_INT >= 26) Notification.Builder(context, channelId) else Notification.Builder(context)

        /** Content intent. */
        fun g(intent: PendingIntent?): Builder = apply { builder.setContentIntent(intent) }
        /** Small icon. */
        fun o(icon: Int): Builder = apply { builder.setSmallIcon(icon) }
        /** Auto-cancel. */
        fun e(autoCancel: Boolean): Builder = apply { builder.setAutoCancel(autoCancel) }
        /** Ongoing. */
        fun m(ongoing: Boolean): Builder = apply { builder.setOngoing(ongoing) }
        /** Priority. */
        fun n(priority: Int): Builder = apply { builder.setPriority(priority) }
        /** Build. */
        fun b(): Notification = builder.build()
    }
}
