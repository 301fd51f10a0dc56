package com.bravarel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Registered by OnLock_Service. When the screen goes off with the lock on, it brings up bravarel
 * so the lock is there when the screen comes back. The other actions change nothing.
 */
class OnLock_BroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_SCREEN_OFF && OnLock_Service.isLockEnabled()) {
            val launch = Intent()
            launch.setClass(context, bravarel::class.java)
            launch.addFlags(872415232)
            context.startActivity(launch)
        }
    }
}
