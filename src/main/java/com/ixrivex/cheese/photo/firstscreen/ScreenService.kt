package com.ixrivex.cheese.photo.firstscreen

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder

/**
 * While running, shows FirstScreenActivity each time the screen turns off, so it is the first
 * thing seen when the device wakes up.
 */
class ScreenService : Service() {

    private val screenOffReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == Intent.ACTION_SCREEN_OFF) {
                val firstScreenIntent = Intent(this@ScreenService, FirstScreenActivity::class.java)
                // Started from a service, so the activity needs a task of its own.
                firstScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                this@ScreenService.startActivity(firstScreenIntent)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // ACTION_SCREEN_OFF is only delivered to receivers registered at runtime, not to ones
        // declared in the manifest.
        registerReceiver(screenOffReceiver, IntentFilter(Intent.ACTION_SCREEN_OFF))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        unregisterReceiver(screenOffReceiver)
        super.onDestroy()
    }
}
