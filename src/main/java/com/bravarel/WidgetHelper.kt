/*
 * Draws the home-screen widget and makes a tap on its text open bravarel. onUpdate and any other
 * caller reach the same updateWidgets path, which rebuilds the views of every placed instance of
 * this provider, so one call refreshes them all.
 */
package com.bravarel

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.RemoteViews

/**
 * The home-screen widget: the app's name, opening bravarel when tapped.
 */
class WidgetHelper : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        updateWidgets(context, appWidgetManager)
    }

    companion object {
        /**
         * FLAG_IMMUTABLE exists only from API 23, so older releases get FLAG_UPDATE_CURRENT alone.
         */
        fun pendingFlags(): Int {
            if (Build.VERSION.SDK_INT >= 23) {
                return PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            }
            return PendingIntent.FLAG_UPDATE_CURRENT
        }
        fun updateWidgets(context: Context, manager: AppWidgetManager) {
            // The ids come from the manager, not from onUpdate's argument; with no widget placed
            // the loop does nothing.
            val ids = manager.getAppWidgetIds(ComponentName(context, WidgetHelper::class.java))
            for (id in ids) {
                val views = RemoteViews(context.packageName, R.layout.widget)
                val launch = Intent(context, bravarel::class.java)
                views.setOnClickPendingIntent(R.id.widget_text, PendingIntent.getActivity(context, 0, launch, pendingFlags()))
                manager.updateAppWidget(id, views)
            }
        }
    }
}
