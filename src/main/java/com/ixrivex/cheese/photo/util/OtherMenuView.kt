/*
 * Builds a vertical, full-width LinearLayout holding two MenuTextView rows made by createEntry.
 * When tapped, each row starts its target activity from this view's context. The order of the
 * addView calls fixes the child indices: 0 is favorites and 1 is notices, which is the order
 * CatalogueTest relies on.
 */
package com.ixrivex.cheese.photo.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.LinearLayout

import com.ixrivex.cheese.photo.FavoriteActivity
import com.ixrivex.cheese.photo.NoticeActivity
import com.ixrivex.cheese.photo.R

/**
 * The fixed drawer entries under the category entries: favorites and notices.
 */
class OtherMenuView(context: Context) : LinearLayout(context) {

    init {
        orientation = VERTICAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        addView(createEntry(context.getString(R.string.menu_favorite), FavoriteActivity::class.java))
        addView(createEntry(context.getString(R.string.menu_notice), NoticeActivity::class.java))
    }

    private fun createEntry(text: String, target: Class<out Activity>): MenuTextView {
        val entry = MenuTextView(context)
        entry.setTabText(text)
        entry.setOnClickListener {
            context.startActivity(Intent(context, target))
        }
        return entry
    }
}
