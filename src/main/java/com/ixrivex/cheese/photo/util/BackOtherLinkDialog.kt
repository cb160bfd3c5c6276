/*
 * Builds a three-button MaterialDialog from the activity's strings and passes each choice to an
 * optional OnBackPressListener. Positive calls onFinish, neutral opens this app's store page, and
 * negative only dismisses. Instances come only from Builder, where the listener is optional;
 * without one, choosing exit calls nothing and review reports nothing.
 */
package com.ixrivex.cheese.photo.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import com.afollestad.materialdialogs.MaterialDialog
import com.ixrivex.cheese.photo.R

/**
 * Asked on back press: exit the app, leave a review on the store page, or stay.
 */
class BackOtherLinkDialog private constructor(private val activity: Activity,
                                              private val listener: OnBackPressListener?) {

    fun show() {
        MaterialDialog.Builder(activity)
                .content(activity.getString(R.string.dialog_exit_content))
                .positiveText(activity.getString(R.string.dialog_exit))
                .neutralText(activity.getString(R.string.dialog_review))
                .negativeText(activity.getString(R.string.dialog_negative_text))
                .onPositive { _, _ -> listener?.onFinish() }
                .onNeutral { _, _ -> openStorePage() }
                .onNegative { dialog, _ -> dialog.dismiss() }
                .show()
    }

    private fun openStorePage() {
        // The link is built from the running app's packageName, so it points at whichever package
        // this code is built into.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName))
        try {
            activity.startActivity(intent)
            // Reached only when startActivity returns without throwing.
            listener?.onReviewClick()
        } catch (e: ActivityNotFoundException) {
            // No store app installed to handle the market:// link.
            listener?.onError(e.message)
        }
    }

    class Builder(private val activity: Activity) {

        private var listener: OnBackPressListener? = null

        fun setOnBackPressListener(listener: OnBackPressListener): Builder {
            this.listener = listener
            return this
        }

        /**
         * create does not show the dialog; the caller must call show on the result.
         */
        fun create(): BackOtherLinkDialog {
            return BackOtherLinkDialog(activity, listener)
        }
    }
}
