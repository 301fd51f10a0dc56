/*
 * Runs a sticky foreground service that checks, on a self-rescheduling 200 ms tick, which app is
 * in the foreground and opens the bravarel activity when that app is neither this app nor in the
 * allowed set. It also reopens that activity once a pending permission shows as granted. All state
 * lives in the Helper companion object, so the service instance, TickRunnable and outside callers
 * share one copy. onCreate fills in the context, receiver, handler, settings, allowed apps and
 * this app's own id, and onStartCommand then posts the foreground notice and starts the tick loop.
 * Each permission request is tracked as a count, raised by onStartCommand extras, and a state that
 * the tick moves up to the count once the permission is seen.
 */
package com.bravarel

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.PixelFormat
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.provider.Settings
import android.view.WindowManager

import androidx.core.app.NotificationCompat

import java.util.Calendar

/**
 * The service instance handles only lifecycle callbacks: it sets up shared state in onCreate,
 * reacts to start intents and tears down in onDestroy, while Helper and TickRunnable do the
 * recurring work.
 */
class OnLock_Service : Service() {
    /**
     * Being a companion object, these fields are static for the process, so a service instance
     * created later still sees counts, states and lastHour left by an earlier one.
     */
    companion object Helper {
        /**
         * Used both as the startForeground id and, through toString, as the channel id "-2";
         * showNotification is called with the same id, so its posts replace the foreground notice
         * under that id.
         */
        private const val NOTIFICATION_ID = -2
        /**
         * Passed to getAppId in onCreate so that appId holds this app's own id, which refreshLock
         * never locks.
         */
        private const val APP_PACKAGE = "com.bravarel"
        // Reference screen size the scale factors are computed against
        private const val BASELINE_WIDTH = 1440.0f
        private const val BASELINE_HEIGHT = 2560.0f

        /**
         * Assigned only in ensureOverlay, and only after the context and overlay checks pass;
         * reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var layoutParams: WindowManager.LayoutParams
        /**
         * Null until onCreate calls setAppContext; ensureOverlay, refreshAllowedApps and the tick
         * return early while it is null.
         */
        private var appContext: Context? = null
        private var screenReceiver: BroadcastReceiver? = null
        /**
         * Created in onCreate; the tick reposts itself only while this is non-null.
         */
        private var handler: Handler? = null
        private var screenWidth = 0
        private var screenHeight = 0
        private var scaleX = 1.0f
        private var scaleY = 1.0f
        private var serviceFlag = false
        private var lockShown = false
        private val tickRunnable: Runnable = TickRunnable
        /**
         * Used as a set: each allowed id maps to itself, and refreshLock counts an id as allowed
         * only when its entry equals the id.
         */
        private val allowedApps = HashMap<Int, Int>()
        /**
         * Wall-clock millis of the last foreground check; the initial 0 makes the first tick check
         * at once.
         */
        private var lastAppCheckMs: Long = 0
        private var lastWrite: Long = 0
        private var appId = -1
        /**
         * Starts at -1, which Calendar.HOUR (0 to 11) never returns, so the first tick with the
         * lock enabled always posts the hour notice.
         */
        private var lastHour = -1
        private var running = false
        /**
         * Each permission has a state here and a matching count below; state != count means a
         * request is still pending. Example: count 1, state 0, so the tick tests the permission
         * every 200 ms, opens the activity once when it is granted, then sets state to 1.
         */
        private var overlayState = 0
        private var usageAccessState = 0
        private var accessState = 0
        private var overlayCount = 0
        private var usageAccessCount = 0
        private var accessCount = 0
        private var configChanges = 0
        private var notificationManager: NotificationManager? = null
        private var notification: Notification? = null

        fun currentContext(): Context? = appContext
        private fun handlerRef(): Handler? = handler
        private fun tickRunnable(): Runnable = tickRunnable
        private fun screenReceiverRef(): BroadcastReceiver? = screenReceiver
        private fun setScreenReceiver(value: BroadcastReceiver?) { screenReceiver = value }
        fun setServiceFlag(value: Boolean) { serviceFlag = value }
        fun setLockShown(value: Boolean) { lockShown = value }
        fun allowedApps(): HashMap<Int, Int> = allowedApps
        fun lastAppCheckMs(): Long = lastAppCheckMs
        fun setLastAppCheckMs(value: Long) { lastAppCheckMs = value }
        fun appId(): Int = appId
        private fun setAppId(value: Int) { appId = value }
        private fun lastHour(): Int = lastHour
        private fun setLastHour(value: Int) { lastHour = value }
        private fun setLastWrite(value: Long) { lastWrite = value }
        fun overlayState(): Int = overlayState
        fun setOverlayState(value: Int) { overlayState = value }
        fun usageAccessState(): Int = usageAccessState
        fun setUsageAccessState(value: Int) { usageAccessState = value }
        fun accessState(): Int = accessState
        fun setAccessState(value: Int) { accessState = value }
        fun overlayCount(): Int = overlayCount
        fun usageAccessCount(): Int = usageAccessCount
        fun accessCount(): Int = accessCount
        fun isRunning(): Boolean = running
        private fun setRunning(value: Boolean) { running = value }
        private fun setAppContext(context: Context?) { appContext = context }
        fun currentNotificationManager(): NotificationManager? = notificationManager
        fun setNotificationManager(manager: NotificationManager?) { notificationManager = manager }
        private fun currentNotification(): Notification? = notification
        private fun setNotification(value: Notification?) { notification = value }
        /**
         * Clears before refilling so ids removed from settings drop out; duplicate ids collapse
         * into one entry. With no context the old contents stay untouched.
         */
        fun refreshAllowedApps() {
            currentContext() ?: return
            allowedApps().clear()
            bravarel.getSettings().getAllowedAppIds().forEach { id ->
                allowedApps()[id] = id
            }
        }
        /**
         * Stores the notification manager, creates the channel on API 26+, and promotes the
         * service with an ongoing, non-clearable, minimum-priority notice whose tap opens bravarel
         * with the addNotification extra. Below API 16 it returns before startForeground, so the
         * service is not promoted.
         */
        fun startForegroundNotice(service: Service) {
            setNotificationManager(service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            if (Build.VERSION.SDK_INT < 16) {
                return
            }

            if (Build.VERSION.SDK_INT >= 26) {
                // Creating a channel whose id already exists does not add a second one, so
                // repeating this on every start command is allowed; the null sound makes the
                // channel silent.
                val notificationChannel = NotificationChannel(NOTIFICATION_ID.toString(), "Channel Name", NotificationManager.IMPORTANCE_LOW)
                notificationChannel.setSound(null, null)
                currentNotificationManager()!!.createNotificationChannel(notificationChannel)
            }
            val launch = Intent(service, bravarel::class.java)
            launch.putExtra("addNotification", true)
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // showNotification builds an intent to the same class with the same extra, flags and
            // request code 1, so both notices resolve to one PendingIntent.
            val contentIntent = PendingIntent.getActivity(service, 1, launch, WidgetHelper.pendingFlags())
            val builder = NotificationCompat.Builder(service, NOTIFICATION_ID.toString())
            builder.setContentIntent(contentIntent)
            // Small icon shows the current hour on a 12-hour clock face
            when (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) % 12) {
                0 -> {
                    builder.setSmallIcon(R.drawable.h12)
                }
                1 -> {
                    builder.setSmallIcon(R.drawable.h1)
                }
                2 -> {
                    builder.setSmallIcon(R.drawable.h2)
                }
                3 -> {
                    builder.setSmallIcon(R.drawable.h3)
                }
                4 -> {
                    builder.setSmallIcon(R.drawable.h4)
                }
                5 -> {
                    builder.setSmallIcon(R.drawable.h5)
                }
                6 -> {
                    builder.setSmallIcon(R.drawable.h6)
                }
                7 -> {
                    builder.setSmallIcon(R.drawable.h7)
                }
                8 -> {
                    builder.setSmallIcon(R.drawable.h8)
                }
                9 -> {
                    builder.setSmallIcon(R.drawable.h9)
                }
                10 -> {
                    builder.setSmallIcon(R.drawable.h10)
                }
                else -> {
                    builder.setSmallIcon(R.drawable.h11)
                }
            }
            builder.setAutoCancel(true)
            builder.setOngoing(true)
            // The later false wins, so tapping the notice does not dismiss it.
            builder.setAutoCancel(false)
            builder.setPriority(NotificationCompat.PRIORITY_MIN)
            val built = builder.build()
            // FLAG_NO_CLEAR is added next to the ongoing flag so clearing all notifications leaves
            // this one in place.
            built.flags = built.flags or Notification.FLAG_ONGOING_EVENT or Notification.FLAG_NO_CLEAR
            service.startForeground(NOTIFICATION_ID, built)
        }
        @SuppressLint("ObsoleteSdkInt")
        fun showNotification(ctx: Context, notifyId: Int) {
            try {
                if (currentNotificationManager() == null) {
                    return
                }
                if (Build.VERSION.SDK_INT < 16) {
                    return
                }

                if (Build.VERSION.SDK_INT >= 26) {
                    val notificationChannel = NotificationChannel(notifyId.toString(), "Channel Name", NotificationManager.IMPORTANCE_LOW)
                    notificationChannel.setSound(null, null)
                    currentNotificationManager()!!.createNotificationChannel(notificationChannel)
                }
                val builder = NotificationCompat.Builder(ctx, notifyId.toString())

                val launch = Intent(ctx, bravarel::class.java)
                launch.putExtra("addNotification", true)
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                val contentIntent = PendingIntent.getActivity(ctx, 1, launch, WidgetHelper.pendingFlags())
                builder.setContentIntent(contentIntent)
                // Calendar.HOUR is already 0 to 11, with noon and midnight both 0, so this picks
                // the same icon as the HOUR_OF_DAY % 12 mapping above; 15:00 gives 3 and h3.
                when (Calendar.getInstance().get(Calendar.HOUR)) {
                    0 -> {
                        builder.setSmallIcon(R.drawable.h12)
                    }
                    1 -> {
                        builder.setSmallIcon(R.drawable.h1)
                    }
                    2 -> {
                        builder.setSmallIcon(R.drawable.h2)
                    }
                    3 -> {
                        builder.setSmallIcon(R.drawable.h3)
                    }
                    4 -> {
                        builder.setSmallIcon(R.drawable.h4)
                    }
                    5 -> {
                        builder.setSmallIcon(R.drawable.h5)
                    }
                    6 -> {
                        builder.setSmallIcon(R.drawable.h6)
                    }
                    7 -> {
                        builder.setSmallIcon(R.drawable.h7)
                    }
                    8 -> {
                        builder.setSmallIcon(R.drawable.h8)
                    }
                    9 -> {
                        builder.setSmallIcon(R.drawable.h9)
                    }
                    10 -> {
                        builder.setSmallIcon(R.drawable.h10)
                    }
                    11 -> {
                        builder.setSmallIcon(R.drawable.h11)
                    }
                    else -> {
                    }
                }
                builder.setAutoCancel(true)
                builder.setOngoing(true)
                builder.setAutoCancel(false)
                builder.setPriority(NotificationCompat.PRIORITY_MIN)
                setNotification(builder.build())
                currentNotification()!!.flags = currentNotification()!!.flags or Notification.FLAG_ONGOING_EVENT or Notification.FLAG_NO_CLEAR
                currentNotificationManager()!!.notify(notifyId, currentNotification())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        /**
         * Cancels this app's notifications through the stored manager, and does nothing before a
         * manager is stored; ctx is not read.
         */
        fun cancelAllNotifications(ctx: Context) {
            val manager = currentNotificationManager() ?: return
            manager.cancelAll()
        }
        /**
         * Removing any pending tick first keeps repeated start commands from running two loops;
         * the first tick then runs synchronously on the caller's thread and schedules the rest.
         */
        fun startTicks() {
            stopTicks()
            tickRunnable().run()
        }
        /**
         * Besides dropping the pending tick, this cancels notifications and dereferences
         * appContext, so it needs onCreate to have run first.
         */
        fun stopTicks() {
            val targetHandler = handlerRef()
            if (targetHandler != null) {
                targetHandler.removeCallbacks(tickRunnable())
            }
            cancelAllNotifications(currentContext()!!)
        }
        fun applyFlag(forceApply: Boolean) {
        }
        /**
         * Builds full-screen translucent overlay parameters, choosing TYPE_APPLICATION_OVERLAY on
         * API 26+ and TYPE_SYSTEM_OVERLAY below that, then refreshes the app widgets. The tick
         * calls it on every pass while the lock is enabled, so widgets are refreshed up to five
         * times a second.
         */
        fun ensureOverlay() {
            if (currentContext() == null) {
                return
            }
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(currentContext()!!)) {
                    return
                }
            }

            // The parameters are only stored; no view is added to a window in this method.
            layoutParams = if (Build.VERSION.SDK_INT >= 26) WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, 264, PixelFormat.TRANSLUCENT) else WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, 262408, PixelFormat.TRANSLUCENT)
            applyFlag(false)
            WidgetHelper.updateWidgets(currentContext()!!, AppWidgetManager.getInstance(currentContext()))
        }
        /**
         * Initializes bravarel lazily when a context exists. Without one, settings are still read.
         */
        fun isLockEnabled(): Boolean {
            if (!bravarel.isInitialized()) {
                if (currentContext() != null) {
                    bravarel.initialize(currentContext()!!)
                }
            }

            return bravarel.getSettings().isLockActive()
        }
        /**
         * Resets lockShown, then compares the foreground app's id with this app's id and with the
         * allowed map, and launches bravarel only when neither matches; lockShown ends true only
         * in that case. A null package returns with lockShown false.
         */
        fun refreshLock() {
            setLockShown(false)
            val pkg = bravarel.getForegroundPackage(currentContext()!!)
            if (pkg == null) {
                return
            }
            val topAppId = bravarel.getAppId(currentContext()!!, pkg)
            // Matching this app's own id means the activity it opens never triggers a relaunch on
            // the next check.
            if (appId() == topAppId) {
                return
            }
            // Apps listed in the cache are allowed to stay in the foreground
            if (allowedApps()[topAppId] != null) {
                // An id missing from the map reads as null and falls through to the launch below.
                if (allowedApps()[topAppId] == topAppId) {
                    return
                }
            }

            val launch = Intent()
            launch.setClass(currentContext()!!, bravarel::class.java)
            // Every activity launch in this file uses this same flag value.
            launch.addFlags(872415232)
            currentContext()!!.startActivity(launch)
            setLockShown(true)
        }
    }
    /**
     * One pass handles pending permissions, the throttled foreground check, the lock state and the
     * hour notice. The finally block reposts it 200 ms later even after an early return, so the
     * loop ends only when stopTicks removes the callback or handler is null.
     */
    private object TickRunnable : Runnable {
        override fun run() {
            try {
                if (Helper.currentContext() == null) {
                    return
                }
                // Below API 23 overlay drawing has no runtime grant to wait for, so the state
                // jumps to the count without opening anything.
                if (Helper.overlayState() != Helper.overlayCount()) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (Settings.canDrawOverlays(Helper.currentContext()!!)) {
                            val launch1 = Intent()
                            launch1.setClass(Helper.currentContext()!!, bravarel::class.java)
                            launch1.addFlags(872415232)
                            Helper.currentContext()!!.startActivity(launch1)
                            Helper.setOverlayState(Helper.overlayCount())
                        }
                    } else {
                        Helper.setOverlayState(Helper.overlayCount())
                    }
                }

                if (Helper.usageAccessState() != Helper.usageAccessCount()) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        // Same pattern as the overlay pair, with bravarel.isPermission2Granted as
                        // the grant test.
                        if (bravarel.isPermission2Granted(Helper.currentContext()!!)) {
                            val launch2 = Intent()
                            launch2.setClass(Helper.currentContext()!!, bravarel::class.java)
                            launch2.addFlags(872415232)
                            Helper.currentContext()!!.startActivity(launch2)
                            Helper.setUsageAccessState(Helper.usageAccessCount())
                        }
                    } else {
                        Helper.setUsageAccessState(Helper.usageAccessCount())
                    }
                }

                // This third pair also tests canDrawOverlays, and its launch carries the
                // bPermission3 extra.
                if (Helper.accessState() != Helper.accessCount()) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (Settings.canDrawOverlays(Helper.currentContext()!!)) {
                            val launch3 = Intent()
                            launch3.setClass(Helper.currentContext()!!, bravarel::class.java)
                            launch3.addFlags(872415232)
                            launch3.putExtra("bPermission3", true)
                            Helper.currentContext()!!.startActivity(launch3)
                            Helper.setAccessState(Helper.accessCount())
                        }
                    } else {
                        Helper.setAccessState(Helper.accessCount())
                    }
                }

                // The tick runs every 200 ms but foreground checks are limited to one per 500 ms.
                // With lastAppCheckMs at 0 the first tick checks; after a check at t=0, the ticks at 200
                // and 400 skip and the tick at 600 checks.
                if (bravarel.getSettings().isAppCheckEnabled()) {
                    if (System.currentTimeMillis() - Helper.lastAppCheckMs() > 500L) {
                        Helper.setLastAppCheckMs(System.currentTimeMillis())
                        Helper.refreshLock()
                    }
                }

                // Everything below runs only while settings report the lock active; the foreground
                // check above depends only on isAppCheckEnabled.
                if (!Helper.isLockEnabled()) {
                    return
                }
                Helper.ensureOverlay()
                Helper.setLastWrite(0L)
                // Example: at 14:59 this is 2 and matches lastHour; at 15:00 it becomes 3, so the
                // notice is re-posted once with the h3 icon and lastHour becomes 3.
                val hour = Calendar.getInstance().get(Calendar.HOUR)
                if (hour != Helper.lastHour()) {
                    Helper.setLastHour(hour)
                    Helper.showNotification(Helper.currentContext()!!, NOTIFICATION_ID)
                }
            } finally {
                if (Helper.handlerRef() != null) {
                    Helper.handlerRef()!!.postDelayed(this, 200L)
                }
            }
        }
    }
    /**
     * Returning null makes the service start-only; clients cannot bind to it.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }
    /**
     * Recomputes the screen size and scale factors after rotation or any other configuration
     * change, then counts the change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateScreenMetrics()
        configChanges++
    }
    override fun onCreate() {
        super.onCreate()
        updateScreenMetrics()
        // The context has to be set before refreshAllowedApps and getAppId below, which return early
        // or throw without it.
        Helper.setRunning(true)
        Helper.setAppContext(this)
        // Drops a receiver still held in Helper before registering; if unregistering throws, the
        // reference is kept and that same object is registered again below.
        unregisterScreenReceiver()
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_TIME_TICK)
        // ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current battery intent right
        // after registration.
        filter.addAction(Intent.ACTION_BATTERY_CHANGED)
        if (Helper.screenReceiverRef() == null) {
            Helper.setScreenReceiver(OnLock_BroadcastReceiver())
        }
        registerReceiver(Helper.screenReceiverRef(), filter)
        // The no-argument Handler binds to the looper of the thread running onCreate.
        handler = Handler()
        // Must come before refreshAllowedApps, which reads bravarel's settings.
        bravarel.initialize(this)
        Helper.refreshAllowedApps()
        // Stored so that refreshLock treats this app as always allowed.
        Helper.setAppId(bravarel.getAppId(Helper.currentContext()!!, APP_PACKAGE))
        Helper.ensureOverlay()
        configChanges++
    }
    /**
     * Unregisters the receiver, stops the tick loop and notifications, then clears running;
     * appContext and the counts stay in Helper.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterScreenReceiver()
        Helper.stopTicks()
        Helper.applyFlag(true)
        Helper.setRunning(false)
    }
    /**
     * Each start re-posts the foreground notice and restarts the tick loop. With START_STICKY the
     * system may restart the service with a null intent, which re-registers a fresh receiver; a
     * non-null intent's extras may stop the service or record permission requests.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Helper.setNotificationManager(getSystemService(NOTIFICATION_SERVICE) as NotificationManager)
        Helper.cancelAllNotifications(this)
        Helper.startForegroundNotice(this)
        Helper.startTicks()
        if (intent == null) {
            unregisterScreenReceiver()
            val filter = IntentFilter()
            filter.addAction(Intent.ACTION_SCREEN_ON)
            filter.addAction(Intent.ACTION_SCREEN_OFF)
            filter.addAction(Intent.ACTION_TIME_TICK)
            filter.addAction(Intent.ACTION_BATTERY_CHANGED)
            Helper.setScreenReceiver(OnLock_BroadcastReceiver())
            registerReceiver(Helper.screenReceiverRef(), filter)
        } else {
            if (intent.extras != null) {
                val isEnd = intent.extras!!.getBoolean("isend")
                if (isEnd) {
                    // isend stops the service only when no usage-access request is pending, that
                    // is when state equals count; the permission extras below are still read in
                    // this call.
                    if (usageAccessState == usageAccessCount) {
                        this.stopForeground(true)
                        stopSelf()
                    }
                }


                // A count rises only when the permission is still missing when the request
                // arrives, which makes the tick wait for the grant; below API 23, or with the
                // permission already held, nothing changes.
                val permission1 = intent.extras!!.getBoolean("bPermission")
                if (permission1) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (!Settings.canDrawOverlays(Helper.currentContext()!!)) {
                            overlayCount++
                        }
                    }
                }

                val permission2 = intent.extras!!.getBoolean("bPermission2")
                if (permission2) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (!bravarel.isPermission2Granted(Helper.currentContext()!!)) {
                            usageAccessCount++
                        }
                    }
                }

                val permission3 = intent.extras!!.getBoolean("bPermission3")
                if (permission3) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (!Settings.canDrawOverlays(Helper.currentContext()!!)) {
                            accessCount++
                        }
                    }
                }
            }
        }

        return START_STICKY
    }
    /**
     * Example: a 1080 x 1920 screen gives scaleX = 1080 / 1440 = 0.75 and scaleY = 1920 / 2560 =
     * 0.75.
     */
    private fun updateScreenMetrics() {
        val metrics = resources.displayMetrics
        Helper.screenWidth = metrics.widthPixels
        Helper.screenHeight = metrics.heightPixels
        scaleX = Helper.screenWidth.toFloat() / BASELINE_WIDTH
        scaleY = Helper.screenHeight.toFloat() / BASELINE_HEIGHT
    }
    /**
     * A failure is only printed and leaves the reference set, so the next registration reuses the
     * same receiver object.
     */
    private fun unregisterScreenReceiver() {
        try {
            if (Helper.screenReceiverRef() != null) {
                unregisterReceiver(Helper.screenReceiverRef())
                Helper.setScreenReceiver(null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
