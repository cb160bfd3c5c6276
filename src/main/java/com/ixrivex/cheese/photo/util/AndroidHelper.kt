/*
 * Holds small Android helpers: a file-to-Uri conversion, and two activity checks that log an
 * Answers custom event tagged with the caller's where label.
 */
package com.ixrivex.cheese.photo.util

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Build
import android.support.v4.content.FileProvider

import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent

import java.io.File

fun getUri(context: Context, file: File): Uri {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        FileProvider.getUriForFile(context, context.applicationContext.packageName + ".provider", file)
    } else {
        Uri.fromFile(file)
    }
}


fun isActivityFinished(activity: Activity?, where: String): Boolean {

    if (activity != null && !activity.isFinishing) {
        return false
    } else {
        Answers.getInstance().logCustom(CustomEvent("activity is finished : " + where))
        return true
    }


}


fun isAdActivityFinished(activity: Activity?, where: String): Boolean {

    if (activity != null && !activity.isFinishing) {
        return false
    } else {
        Answers.getInstance().logCustom(CustomEvent("when ad, activity is finished : " + where))
        return true
    }


}
