/*
 * Hosts the launcher activity and the state it sets up for the process: onCreate points the
 * companion's settings at the "bravarel" preferences before starting OnLock_Service. The companion
 * also answers app-id, foreground-package and usage-access questions from system services. Until
 * initialize runs, every settings read gives its default.
 */
package com.bravarel

import android.app.Activity
import android.app.AppOpsManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Process

/**
 * The launcher activity and lock screen. Starting it starts OnLock_Service.
 */
class bravarel : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before startService, so getSettings already reads the real preferences when the
        // service starts; the companion keeps this for the whole process.
        initialize(this)
        startService(Intent(this, OnLock_Service::class.java))
    }

    /**
     * Reads SharedPreferences "bravarel"; without them (before initialize) every answer is the
     * default.
     */
    class Settings(private val preferences: SharedPreferences?) {
        fun isLockActive(): Boolean = preferences?.getBoolean("lockActive", false) ?: false
        fun isAppCheckEnabled(): Boolean = preferences?.getBoolean("appCheckEnabled", false) ?: false
        /**
         * Each stored string is parsed with toInt, so every entry must be a decimal integer; a
         * missing set gives an empty list.
         */
        fun getAllowedAppIds(): List<Int> =
            preferences?.getStringSet("allowedAppIds", null)?.map { it.toInt() } ?: emptyList()
    }

    companion object {
        private var settings = Settings(null)
        /**
         * Set once and never cleared, so it tells only whether initialize has run at least once.
         */
        private var initialized = false

        fun initialize(context: Context) {
            settings = Settings(context.getSharedPreferences("bravarel", Context.MODE_PRIVATE))
            initialized = true
        }
        fun isInitialized(): Boolean = initialized
        fun getSettings(): Settings = settings
        /**
         * The app's uid, or -1 when no such app is installed.
         */
        fun getAppId(context: Context, packageName: String): Int {
            return try {
                context.packageManager.getApplicationInfo(packageName, 0).uid
            } catch (e: PackageManager.NameNotFoundException) {
                -1
            }
        }
        /**
         * The package that last moved to the foreground within the last minute, or null.
         */
        fun getForegroundPackage(context: Context): String? {
            val manager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
            val now = System.currentTimeMillis()
            // Every event from the last 60000 ms is walked, and the last MOVE_TO_FOREGROUND wins:
            // with A at -50 s and B at -10 s, B is returned; with none, null.
            val events = manager.queryEvents(now - 60000L, now)
            val event = UsageEvents.Event()
            var foreground: String? = null
            while (events.hasNextEvent()) {
                // The one Event object is refilled in place on each call, so its package name is
                // read right away.
                events.getNextEvent(event)
                if (event.eventType == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    foreground = event.packageName
                }
            }
            return foreground
        }
        /**
         * Usage access for this app.
         */
        fun isPermission2Granted(context: Context): Boolean {
            val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            @Suppress("DEPRECATION")
            val mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName)
            // Only MODE_ALLOWED counts; MODE_DEFAULT and MODE_IGNORED both give false.
            return mode == AppOpsManager.MODE_ALLOWED
        }
    }
}
