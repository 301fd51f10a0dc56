/*
 * Robolectric tests drive OnLock_Service the way a real start does: launch bravarel, take the
 * service intent it asked for, and build the service from that intent. Helpers send later commands
 * as boolean extras, advance the main looper, write the "bravarel" preferences and pop recorded
 * activity starts. The controller and the default time zone are shared per test, and stop tears
 * both down afterwards. Preferences are read live, so a test may change them before or after
 * launch.
 */
package com.bravarel

import android.app.AppOpsManager
import android.app.Notification
import android.app.NotificationManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.os.Process
import android.view.WindowManager
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowSettings
import java.time.Duration
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class OnLockServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Null until launch; stop destroys it so no service or receiver outlives a test.
     */
    private var controller: ServiceController<OnLock_Service>? = null
    /**
     * Captured at construction so stop can restore the zone the hour test changes.
     */
    private val timeZone = TimeZone.getDefault()

    @After
    fun stop() {
        controller?.destroy()
        TimeZone.setDefault(timeZone)
    }

    /** Launches bravarel as the launcher does, then starts the service it asked for, as Android does. */
    private fun launch(): OnLock_Service {
        // setup runs onCreate, whose startService call Robolectric records instead of running.
        Robolectric.buildActivity(bravarel::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup()
        val asked = shadowOf(app).nextStartedService
        assertEquals(OnLock_Service::class.java.name, asked.component!!.className)
        // Start id 1 for the first start; later commands use 2.
        controller = Robolectric.buildService(OnLock_Service::class.java, asked).create().startCommand(0, 1)
        return controller!!.get()
    }

    private fun command(vararg extras: String) {
        val intent = Intent(app, OnLock_Service::class.java)
        // Each named extra is set to true and delivered through the same controller, as a further
        // start.
        extras.forEach { intent.putExtra(it, true) }
        controller!!.withIntent(intent).startCommand(0, 2)
    }

    /**
     * Moves the main looper clock forward by ms, 200 by default, running the posts that fall due
     * within it.
     */
    private fun tick(ms: Long = 200) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * commit writes synchronously, so the values are in place before the next step.
     */
    private fun settings(edit: SharedPreferences.Editor.() -> Unit) =
        app.getSharedPreferences("bravarel", Context.MODE_PRIVATE).edit().apply(edit).commit()

    /** The lock screen started since the last call, checked for the service's flags; null when none. */
    private fun startedLock(): Intent? {
        // Pops the oldest recorded start, so each call consumes one; two calls read two starts.
        val started = shadowOf(app).nextStartedActivity ?: return null
        assertEquals(bravarel::class.java.name, started.component!!.className)
        // The whole flags value must equal the one OnLock_BroadcastReceiver also adds.
        assertEquals(872415232, started.flags)
        return started
    }

    /**
     * Calendar.HOUR runs 0..11 with twelve o'clock as 0, so index 0 is h12; at 15:00 HOUR is 3 and
     * h3 is picked. It uses the default zone at call time, so it follows TimeZone.setDefault.
     */
    private fun hourIcon(): Int = intArrayOf(R.drawable.h12, R.drawable.h1, R.drawable.h2, R.drawable.h3,
        R.drawable.h4, R.drawable.h5, R.drawable.h6, R.drawable.h7, R.drawable.h8, R.drawable.h9,
        R.drawable.h10, R.drawable.h11)[Calendar.getInstance().get(Calendar.HOUR)]

    private val notificationManager = app.getSystemService(NotificationManager::class.java)!!

    private fun notifications() = shadowOf(notificationManager)

    /**
     * Counts only OnLock_BroadcastReceiver registrations, so other receivers do not affect the
     * sizes checked.
     */
    private fun screenReceivers() =
        shadowOf(app).registeredReceivers.map { it.broadcastReceiver }.filterIsInstance<OnLock_BroadcastReceiver>()

    @Test
    fun launchStartsTheForegroundServiceWithTheHourIcon() {
        val service = launch()

        assertTrue(OnLock_Service.isRunning())
        assertEquals(1, screenReceivers().size)
        val notice = shadowOf(service).lastForegroundNotification
        // Id -2 and channel "-2" are expected for the foreground notice.
        assertEquals(-2, shadowOf(service).lastForegroundNotificationId)
        assertEquals("-2", notice.channelId)
        assertEquals(hourIcon(), notice.smallIcon.resId)
        assertTrue(notice.flags and Notification.FLAG_ONGOING_EVENT != 0)
        val open = shadowOf(notice.contentIntent).savedIntent
        assertEquals(bravarel::class.java.name, open.component!!.className)
        assertTrue(open.getBooleanExtra("addNotification", false))
    }

    @Test
    fun appCheckLocksOnlyDisallowedForegroundAppsAtMostEvery500Ms() {
        // The allowed app is installed with uid 10123, and the allowed list stores uids as
        // strings.
        val allowed = PackageInfo().apply {
            packageName = "com.allowed"
            applicationInfo = ApplicationInfo().apply { packageName = "com.allowed"; uid = 10123 }
        }
        shadowOf(app.packageManager).installPackage(allowed)
        settings { putBoolean("appCheckEnabled", true); putStringSet("allowedAppIds", setOf("10123")) }
        val usage = shadowOf(app.getSystemService(UsageStatsManager::class.java))
        Thread.sleep(600)
        launch()
        assertNull(startedLock())

        for (own in listOf(app.packageName, "com.allowed")) {
            // Events are stamped 100 ms back so they fall inside the 60000 ms query window.
            usage.addEvent(own, System.currentTimeMillis() - 100, UsageEvents.Event.MOVE_TO_FOREGROUND)
            Thread.sleep(600)
            tick()
            assertNull(startedLock())
        }
        usage.addEvent("com.other", System.currentTimeMillis() - 100, UsageEvents.Event.MOVE_TO_FOREGROUND)
        Thread.sleep(600)
        tick()
        assertTrue(startedLock() != null)
        // A further 400 ms after a lock must bring no second one, which keeps locks at least 500
        // ms apart.
        tick(400)
        assertNull(startedLock())
    }

    @Test
    fun lockPostsTheHourNotificationFirstAndOnEachNewHour() {
        // The service is expected to set this to TYPE_APPLICATION_OVERLAY once overlays are
        // allowed.
        OnLock_Service.layoutParams = WindowManager.LayoutParams()
        ShadowSettings.setCanDrawOverlays(true)
        settings { putBoolean("lockActive", true) }
        // Moving from GMT+06:00 to GMT+07:00 shifts the hour by one, giving a new hour without
        // waiting.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+06:00"))
        launch()

        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, OnLock_Service.layoutParams.type)
        assertEquals(hourIcon(), notifications().getNotification(-2).smallIcon.resId)
        // After cancelAll, a tick within the same hour must not post the notice again.
        notificationManager.cancelAll()
        tick()
        assertNull(notifications().getNotification(-2))
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+07:00"))
        tick()
        assertEquals(hourIcon(), notifications().getNotification(-2).smallIcon.resId)
    }

    @Test
    fun overlayRequestsReopenTheLockOnceAfterTheGrant() {
        launch()
        command("bPermission")
        command("bPermission3")
        // With overlays still denied, a second passes with no reopen.
        tick(1000)
        assertNull(startedLock())

        ShadowSettings.setCanDrawOverlays(true)
        tick()
        // One tick after the grant gives two starts, one per request; they are sorted because
        // their order is not fixed.
        val reopened = listOf(startedLock()!!, startedLock()!!).map { it.getBooleanExtra("bPermission3", false) }
        assertEquals(listOf(false, true), reopened.sorted())
        tick(1000)
        assertNull(startedLock())
    }

    @Test
    fun endStopsUnlessUsageAccessIsPending() {
        val appOps = shadowOf(app.getSystemService(AppOpsManager::class.java))
        // MODE_IGNORED makes isPermission2Granted false, so usage access stays pending.
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_IGNORED)
        val service = launch()
        command("bPermission2")
        command("isend")
        assertFalse(shadowOf(service).isStoppedBySelf)

        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        tick()
        // Granting usage access reopens the lock on the next tick; only then does isend stop the
        // service.
        assertTrue(startedLock() != null)
        command("isend")
        assertTrue(shadowOf(service).isStoppedBySelf)

        controller!!.destroy()
        // Cleared so stop does not destroy the service a second time.
        controller = null
        assertFalse(OnLock_Service.isRunning())
        assertEquals(0, notifications().size())
        assertTrue(screenReceivers().isEmpty())
    }

    @Test
    fun stickyRestartRegistersAFreshScreenReceiver() {
        val service = launch()
        val before = screenReceivers().single()

        // A null intent is what a sticky restart passes; single fails unless exactly one receiver
        // remains.
        service.onStartCommand(null, 0, 2)

        assertNotEquals(before, screenReceivers().single())
    }

    @Test
    fun screenOffBringsUpTheLockOnlyWhileItIsOn() {
        launch()
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        tick()
        assertNull(startedLock())

        // Written after launch; the earlier screen-off, with the lock still off, brought nothing.
        settings { putBoolean("lockActive", true) }
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        tick()
        assertNull(startedLock())
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        tick()
        assertTrue(startedLock() != null)
    }

    @Test
    fun lockRefreshesTheWidgetToOpenTheLock() {
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // Binding id 7 to this provider puts it in getAppWidgetIds, so updateWidgets covers it.
        widgets.bindAppWidgetId(7, ComponentName(app, WidgetHelper::class.java))
        ShadowSettings.setCanDrawOverlays(true)
        settings { putBoolean("lockActive", true) }
        launch()

        val view = widgets.getViewFor(7) as TextView
        assertEquals("bravarel", view.text.toString())
        view.performClick()
        // Read with nextStartedActivity rather than startedLock, since the widget's Intent is
        // built without the flags startedLock expects.
        assertEquals(bravarel::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
