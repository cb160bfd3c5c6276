/*
 * On process start, sets up Crashlytics through Fabric, then initializes SharedHelper with the
 * application context.
 */
package com.ixrivex.cheese.photo

import android.support.multidex.MultiDexApplication

import com.crashlytics.android.Crashlytics

import io.fabric.sdk.android.Fabric

class PhotoApp: MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()

        Fabric.with(this, Crashlytics())
        SharedHelper.init(this)
    }
}
