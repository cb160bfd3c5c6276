/*
 * Receives the outcome of each back-press dialog choice; the message passed to onError may be
 * null.
 */
package com.ixrivex.cheese.photo.util

interface OnBackPressListener {
    fun onReviewClick()
    fun onError(errorMessage: String?)
    fun onAdShow()
    fun onFinish()
}
