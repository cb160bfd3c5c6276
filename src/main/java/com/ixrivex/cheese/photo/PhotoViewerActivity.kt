/*
 * Shows one remote image full screen, chosen by the URL, id and category name passed in the
 * launching intent. It offers floating-button actions on that image: setting it as wallpaper, as
 * the first-screen image, saving it to external storage, reporting it by email and adding it to
 * favorites. Startup waits on the banner ad: the image is requested through Glide only once the
 * banner loads or fails. Wallpaper and first-screen changes share the wallpaperAd interstitial,
 * and saving uses mInterstitialAd; each is shown first if loaded, with the actual work handed to
 * setInterstitialAdListener, and is reloaded afterwards so the next action can show it again.
 */
package com.ixrivex.cheese.photo

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.app.WallpaperManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.ixrivex.cheese.photo.firstscreen.ScreenService
import com.ixrivex.cheese.photo.util.AdKey
import com.ixrivex.cheese.photo.util.createOnlyInterstitialAd
import com.ixrivex.cheese.photo.util.getStringForKorOrEng
import com.ixrivex.cheese.photo.util.isActivityFinished
import com.ixrivex.cheese.photo.util.setInterstitialAdListener
import com.koushikdutta.ion.Ion
import kotlinx.android.synthetic.main.activity_photo_viewer.*

import java.io.File

class PhotoViewerActivity : AppCompatActivity() {

    /**
     * These intent extras are read lazily on first use; a missing url or name becomes an empty
     * string and a missing id becomes 0.
     */
    private val imageUrl: String by lazy { intent.getStringExtra("url") ?: "" }
    private val categoryName: String by lazy { intent.getStringExtra("name") ?: "" }
    private val id: Int by lazy { intent.getIntExtra("id", 0) }
    private val photoView: ImageView
        get() = image_viewer_image

    private lateinit var mInterstitialAd: InterstitialAd
    private lateinit var wallpaperAd: InterstitialAd
    /**
     * Set in onDestroy so that a late banner callback does not start an image load for a destroyed
     * activity.
     */
    var isFinish: Boolean = false

    companion object {
        /**
         * Starts the activity itself and then returns the intent, so callers should not start the
         * returned intent a second time.
         */
        fun createIntent(context: Context, url: String?, id: Int?, categoryName: String?): Intent {
            val photoIntent = Intent(context, PhotoViewerActivity::class.java)
            photoIntent.putExtra("url", url)
            photoIntent.putExtra("id", id)
            photoIntent.putExtra("name", categoryName)
            context.startActivity(photoIntent)
            return photoIntent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_viewer)

        val adView = AdView(this)
        adView.adSize = AdSize.BANNER
        adView.adUnitId = getString(R.string.admob_banner_key)
        // Both banner callbacks hide the progress layout and request the image, so the photo
        // appears only after the ad request succeeds or fails.
        bannerView.loadAd(AdKey.getAdRequest())
        bannerView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                progressLayout.visibility = View.GONE
                requestLoadImage()
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                progressLayout.visibility = View.GONE
                requestLoadImage()
            }
        }
        wallpaperAd = createOnlyInterstitialAd(this, getString(R.string.admob_wallpaper_front_key))
        wallpaperAd.loadAd(AdKey.getAdRequest())
        mInterstitialAd = createOnlyInterstitialAd(this, getString(R.string.admob_download_front_key))
        mInterstitialAd.loadAd(AdKey.getAdRequest())

        wallpaperFab.setOnClickListener {
            setWallpaper()
            fabMenu.close(true)
        }
        downloadFab.setOnClickListener {
            fabMenu.close(true)
            saveGallery()
        }

        firstScreeFab.setOnClickListener {
            fabMenu.close(true)
            setFirstScree()
        }

        reportFab.setOnClickListener {
            fabMenu.close(true)
            reportImage()
        }

        favoriteFab.setOnClickListener {
            fabMenu.close(true)
            addFavorite()
            Toast.makeText(this, getString(R.string.success_add_favorite), Toast.LENGTH_SHORT).show()
        }
    }

    private fun addFavorite() {
        // Stores the current id and URL as a favorite item and records the category name alongside
        // it.
        val item = PhotoData.Item(id, imageUrl)
        SharedHelper.addFavoriteData(item)
        SharedHelper.setFavoriteMemberName(categoryName)
    }

    private fun setFirstScree() {
        // Skips showing a dialog when isActivityFinished reports this activity as finished.
        if (isActivityFinished(this, "PhotoViewerActivity"))
            return

        MaterialDialog.Builder(this)
                .content(getString(R.string.dialog_firstscree))
                .cancelable(false)
                .negativeText(getString(R.string.dialog_negative_text))
                .positiveText(getString(R.string.dialog_set))
                .onPositive { _, _ ->
                    if (wallpaperAd.isLoaded) {
                        wallpaperAd.show()
                        setInterstitialAdListener(wallpaperAd, this, "PhotoViewerActivity") {
                            settingFirstScree()
                            wallpaperAd.loadAd(AdKey.getAdRequest())
                        }
                    } else {
                        settingFirstScree()
                        wallpaperAd.loadAd(AdKey.getAdRequest())
                    }
                }
                .onNegative { dialog, _ -> dialog.cancel() }.show()
    }

    @SuppressWarnings("unused")
    private fun shareImage() {
        val bitmap = image_viewer_image.drawable as BitmapDrawable
        val bitmapImage = bitmap.bitmap
        val bitmapPath = MediaStore.Images.Media.insertImage(contentResolver, bitmapImage, "Image Description", null)

        val uri = Uri.parse(bitmapPath)
        val share = Intent(Intent.ACTION_SEND)
        share.type = "image/jpeg"
        share.putExtra(Intent.EXTRA_STREAM, uri)
        startActivity(Intent.createChooser(share, "Share Image"))
    }

    @SuppressWarnings("deprecation")
    fun settingFirstScree() {
        // Saves the URL and display options before starting ScreenService and only then turns on
        // the enabled flag.
        SharedHelper.setFirstScree(imageUrl)
        SharedHelper.setCenterCrop(false)
        startService(Intent(this, ScreenService::class.java))
        SharedHelper.setFirstScreeEnabled(true)
        Toast.makeText(this, getString(R.string.success_set_first_scree), Toast.LENGTH_SHORT).show()
    }

    private fun setWallpaper() {
        if (isActivityFinished(this, "PhotoViewerActivity"))
            return

        MaterialDialog.Builder(this)
                .content(getString(R.string.dialog_wallpaper))
                .cancelable(false)
                .negativeText(getString(R.string.dialog_negative_text))
                .positiveText(getString(R.string.dialog_set))
                .onPositive { dialog, _ ->
                    if (wallpaperAd.isLoaded) {
                        // Unlike the fallback branch, this branch does not dismiss the dialog
                        // explicitly.
                        wallpaperAd.show()
                        setInterstitialAdListener(wallpaperAd, this, "PhotoViewerActivity") {
                            settingWallPaper()
                            wallpaperAd.loadAd(AdKey.getAdRequest())
                        }
                    } else {
                        dialog.dismiss()
                        settingWallPaper()
                        wallpaperAd.loadAd(AdKey.getAdRequest())
                    }
                }
                .onNegative { dialog, _ -> dialog.cancel() }.show()
    }

    fun settingWallPaper() {
        val wallpaperManager = WallpaperManager.getInstance(this)
        try {
            // Uses the view's drawing cache, so the wallpaper is the image as the ImageView
            // currently renders it, not the downloaded original file; any exception shows the
            // failure toast instead.
            image_viewer_image.isDrawingCacheEnabled = true
            wallpaperManager.setBitmap(image_viewer_image.drawingCache)
            Toast.makeText(this, getString(R.string.success_as_wallpaper), Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Toast.makeText(this, getString(R.string.fail_set_wallpaper), Toast.LENGTH_SHORT).show()
            Log.e("hhh", "error")
        }
    }

    @SuppressWarnings("unused")
    private fun shareKakaoLink() {
        // Builds a share message from the app name and the image URL, then sends it from this
        // activity.
        val params = KakaoLinkWrapper.Builder(getString(R.string.app_bar_name))
        params.addText(getString(R.string.kakao_app_share_title) + " " + getString(R.string.app_bar_name))
        params.addImage(imageUrl, 480, 260)
        params.setAppButtonText("보러가기", "url=" + imageUrl)
        params.build().send(this)

    }

    @SuppressWarnings("deprecation")
    private fun reportImage() {

        if (isActivityFinished(this, "PhotoViewerActivity"))
            return

        MaterialDialog.Builder(this)
                .content(getString(R.string.dialog_report))
                .cancelable(false)
                .negativeText(getString(R.string.dialog_negative_text))
                .positiveText(getString(R.string.dialog_report_ok))
                .onPositive { _, _ ->

                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "message/rfc822"
                    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("report@mail.example"))
                    // The subject combines the app name, chosen in Korean or English by
                    // getStringForKorOrEng, with the category name and the image id, so the report
                    // identifies which image is meant.
                    intent.putExtra(Intent.EXTRA_SUBJECT, getStringForKorOrEng(this, R.string.app_bar_name, R.string.app_bar_name_eng) + " " + categoryName + " " + id + "번 " + getString(R.string.report_image))
                    startActivity(Intent.createChooser(intent, getString(R.string.chooser_email_name)))
                }
                .onNegative { dialog, _ -> dialog.cancel() }.show()

    }

    @SuppressWarnings("deprecation")
    private fun saveGallery() { // Gallery에 추가
        // Downloads immediately when write permission is already granted; otherwise requests it,
        // and onRequestPermissionsResult continues the download.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            downloadImage()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE), 1000)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only the first result is checked, which matches WRITE_EXTERNAL_STORAGE as the first
        // permission requested in saveGallery; the request code is not inspected.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            downloadImage()
        } else {
            Toast.makeText(this, getString(R.string.toast_permission), Toast.LENGTH_SHORT).show()
        }
    }

    @SuppressWarnings("deprecation")
    private fun downloadImage() {

        // The file name is the current time in milliseconds plus an extension, e.g.
        // 1500000000000.jpg.
        val timeStamp = String.format("%d", System.currentTimeMillis())
        // With the view present, the extension is .gif only when the displayed drawable is a
        // GifDrawable; without it, .gif is chosen when imageUrl contains ".gif", e.g. ".../a.gif"
        // gives 1500000000000.gif.
        val path = if (image_viewer_image != null) timeStamp + if (image_viewer_image?.drawable is GifDrawable) ".gif" else ".jpg" else timeStamp + if (imageUrl.contains(".gif")) ".gif" else ".jpg"
        // The target folder under external storage is created, along with any missing parents,
        // before the download writes into it.
        val extStorageDirectory = Environment.getExternalStorageDirectory().absolutePath + "/" + getString(R.string.folderName)
        val folder = File(extStorageDirectory)
        if (!folder.exists()) {
            folder.mkdirs()

        }

        // Downloads the URL again through Ion instead of saving the displayed bitmap, so the file
        // keeps the server's bytes, including GIF animation.
        Ion.with(this).load("GET", imageUrl).write(File(folder, path))
            .setCallback { error, downloadedFile ->
                if (error == null) {
                    // Rebuilds the same absolute path the file was written to, so the media
                    // scanner is pointed at the new file.
                    val url = Environment.getExternalStorageDirectory().absolutePath + "/" + getString(R.string.folderName) + "/" + path
                    galleryAddPic(url)

                    // The success toast and the ad reload are deferred to the listener block when
                    // the ad is shown; without a loaded ad both happen at once.
                    if (mInterstitialAd.isLoaded) {
                        mInterstitialAd.show()
                        setInterstitialAdListener(mInterstitialAd, this@PhotoViewerActivity, "PhotoViewerActivity") {
                            Toast.makeText(this, getString(R.string.success_save_image), Toast.LENGTH_SHORT).show()
                            mInterstitialAd.loadAd(AdKey.getAdRequest())
                        }
                    } else {
                        mInterstitialAd.loadAd(AdKey.getAdRequest())
                        Toast.makeText(this, getString(R.string.success_save_image), Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(this, getString(R.string.fail_save_image), Toast.LENGTH_SHORT).show()
                }
            }

    }

    fun galleryAddPic(imagePath: String) {
        // Broadcasts a media-scan request for the saved file so gallery apps can list it.
        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val file = File(imagePath)
        val contentUri = Uri.fromFile(file)
        mediaScanIntent.data = contentUri
        sendBroadcast(mediaScanIntent)
    }

    override fun finish() {
        super.finish()
        // Turns off the exit animation for every finish call, including the one after a failed
        // image load.
        overridePendingTransition(0, 0)
    }

    private fun requestLoadImage() {
        // Guards against a banner callback arriving after the activity has finished or been
        // destroyed.
        if (isFinish || isFinishing) return
        Glide.with(this).load(imageUrl).listener(
            object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    Toast.makeText(this@PhotoViewerActivity, getString(R.string.fail_load_image), Toast.LENGTH_SHORT).show()
                    finish()
                    // Returning false lets Glide continue its normal failure handling after the
                    // toast, and the viewer closes because there is no image to act on.
                    return false
                }

                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    onImageLoaded()
                    // Returning false lets Glide set the drawable into photoView itself; this
                    // callback only makes the view visible.
                    return false
                }
            }
        ).into(photoView)
    }

    override fun onDestroy() {
        // Set before the superclass call so any later requestLoadImage sees the flag.
        isFinish = true
        super.onDestroy()
    }

    private fun onImageLoaded() {
        photoView.visibility = View.VISIBLE
    }
}
