/*
 * Turns an incoming link into a photo viewer launch: the url query parameter becomes the "url"
 * extra, and the viewer starts on top of the parent stack declared for this activity.
 */
package com.ixrivex.cheese.photo

import android.app.TaskStackBuilder
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

class DispatchActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = Intent(this, PhotoViewerActivity::class.java).apply {
            putExtra("url", getUrlFromIntent())
        }

        TaskStackBuilder.create(this).apply {
            addParentStack(DispatchActivity::class.java)
            addNextIntent(intent)
            startActivities()
        }
    }

    /**
     * Null when the launching URI has no url parameter.
     */
    private fun getUrlFromIntent(): String? {
        return intent.data.getQueryParameter("url")
    }

}
