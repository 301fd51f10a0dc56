package com.bravarel

import android.app.Notification
import android.content.Intent
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The README's start command: the app started as Android starts it, with Robolectric as the host.
 * Left out of the plain test run, as its name does not end in Test.
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The launcher starts the launcher activity; the host then starts the service it asked for.
        Robolectric.buildActivity(bravarel::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup()
        val service = Robolectric.buildService(OnLock_Service::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1).get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val notice = shadowOf(service).lastForegroundNotification
        val icon = app.resources.getResourceEntryName(notice.smallIcon.resId)
        val ongoing = notice.flags and Notification.FLAG_ONGOING_EVENT != 0
        println("notification ${shadowOf(service).lastForegroundNotificationId} on channel ${notice.channelId}: icon $icon, ongoing $ongoing")
        println("OnLock_Service running: ${OnLock_Service.isRunning()}")
    }
}
