/*
 * Shows a branded splash image, makes sure the storage and phone-state permissions are granted,
 * then opens MainActivity after a 2.5 second delay. When either permission is missing, a dialog
 * that cannot be dismissed asks the user to continue. The system request follows, and
 * onRequestPermissionsResult either schedules the same delayed start or closes the screen with a
 * toast. startMainActivity is the only way forward, and it finishes the splash so back does not
 * return to it.
 */
package com.ixrivex.cheese.photo

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.widget.ImageView
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.ixrivex.cheese.photo.util.isActivityFinished

class SplashActivity : AppCompatActivity() {
    private val PERMISSION_REQUEST_CODE = 1000
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // The groupName resource picks the splash drawable, and any name not in the list falls
        // back to ic_launcher_app.
        val idolName = getString(R.string.groupName)
        val profileImg = when (idolName) {
            "bts" -> R.drawable.ic_launcher_bts
            "exo" -> R.drawable.ic_launcher_exo
            "twice" -> R.drawable.ic_launcher_twice
            "redvelvet" -> R.drawable.ic_launcher_redvelvet
            "grande" -> R.drawable.ic_launcher_grande
            "blackpink" -> R.drawable.ic_launcher_blackpink
            "girl" -> R.drawable.ic_launcher_girl
            "wannaone" -> R.drawable.ic_launcher_wannaone
            "cute" -> R.drawable.drawer_cute
            "cool" -> R.drawable.drawer_cool
            "flower" -> R.drawable.ic_launcher_flower
            "winter" -> R.drawable.drawer_newyear
            "santa" -> R.drawable.drawer_winter
            "valentines" -> R.drawable.ic_launcher_valen

            else -> R.drawable.ic_launcher_app
        }
        // The image is cached on disk in every form and resized to 600 by 400 pixels.
        Glide.with(this).setDefaultRequestOptions(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).override(600, 400)).load(profileImg).into(findViewById<ImageView>(R.id.splashView))

        // Missing either permission routes through the dialog; only when both are granted does the
        // delayed start run directly.
        if (hasNotStoragePermission() || hasNotWallpaperPermission()) {
            // Stops here when isActivityFinished reports true, so no dialog is shown and no start
            // is scheduled.
            if (isActivityFinished(this, "SplashActivity")) {
                return
            }
            MaterialDialog.Builder(this)
                    .content(getString(R.string.permission_dialog_title))
                    .cancelable(false)
                    .positiveText(getString(R.string.positive_permission))
                    .onPositive { _, _ -> checkPermission() }
                    .show()
        } else {
            // Handler() binds to the current main-thread looper, so the start runs on the UI
            // thread 2500 ms later.
            Handler().postDelayed({ startMainActivity() }, 2500)
        }
    }

    private fun checkPermission() {
        // Both permissions go in one request under PERMISSION_REQUEST_CODE. Storage is listed
        // first, and that is the entry the result handler checks.
        ActivityCompat.requestPermissions(this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE),
                PERMISSION_REQUEST_CODE)
    }

    private fun hasNotStoragePermission(): Boolean {
        return ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
    }

    private fun hasNotWallpaperPermission(): Boolean {
        return ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only grantResults[0], the storage permission, is checked. An empty array, as from a
        // cancelled request, counts as a denial.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Handler().postDelayed({ startMainActivity() }, 2500)
        } else {
            // Denial closes the splash and shows a short toast instead of continuing.
            finish()
            Toast.makeText(this, getString(R.string.toast_permission), Toast.LENGTH_SHORT).show()
        }

    }

    private fun startMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        // Zero animations make the switch to MainActivity immediate, and finish removes the splash
        // from the back stack.
        overridePendingTransition(0, 0)
        finish()
    }

}
