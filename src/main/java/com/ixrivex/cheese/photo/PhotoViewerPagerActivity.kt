/*
 * Displays a swipeable pager of remote images whose URLs, numeric ids and category name arrive as
 * launch-intent extras, and offers per-image actions from a floating button menu: set as
 * wallpaper, set as first screen, save to storage, share, report by email, or add to favorites.
 * Every action indexes imageUrlList and idList with the pager's current item, so the two lists are
 * treated as parallel, one entry per page. UltraPagerAdapter inflates each page, loads its image
 * with Glide and records the page view by position, and actions that need the rendered picture
 * fetch it back through getView. Wallpaper and first-screen actions are gated by wallpaperAd,
 * while saving and GIF sharing use mInterstitialAd; when an ad is loaded it is shown and the real
 * work is handed to setInterstitialAdListener as a callback, otherwise the work runs at once, and
 * in both paths the ad is reloaded afterwards.
 */
package com.ixrivex.cheese.photo

import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.view.PagerAdapter
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.ixrivex.cheese.photo.firstscreen.ScreenService
import com.ixrivex.cheese.photo.util.AdKey
import com.ixrivex.cheese.photo.util.createOnlyInterstitialAd
import com.ixrivex.cheese.photo.util.getStringForKorOrEng
import com.ixrivex.cheese.photo.util.getUri
import com.ixrivex.cheese.photo.util.isActivityFinished
import com.ixrivex.cheese.photo.util.setInterstitialAdListener
import com.koushikdutta.ion.Ion
import kotlinx.android.synthetic.main.activity_photo_viewer_pager.*
import kotlinx.android.synthetic.main.item_viewpager.view.*
import java.io.File

class PhotoViewerPagerActivity : AppCompatActivity() {

    private val categoryName: String by lazy {
        // Falls back to an empty string when the extra is absent; the value ends up in favorites
        // data and in the report email subject.
        intent.getStringExtra("name") ?: ""
    }
    private val position: Int by lazy {
        // A null or missing position reads back as 0, so the pager opens on the first image.
        intent.getIntExtra("position", 0)
    }
    private val imageUrlList : ArrayList<String> by lazy {
        // A missing list becomes empty, which gives the adapter a count of 0.
        intent.getStringArrayListExtra("list") ?: arrayListOf()
    }
    private val idList : ArrayList<Int> by lazy {
        // Must hold one id per URL in imageUrlList at the same index, because actions read both
        // lists with one pager position.
        intent.getIntegerArrayListExtra("idList") ?: arrayListOf()
    }

    /**
     * Created in onCreate before any click handler can reach it.
     */
    private lateinit var adapter: UltraPagerAdapter

    /**
     * Interstitial shown before saving an image or sharing a downloaded GIF, and reloaded after
     * every use.
     */
    private lateinit var mInterstitialAd: InterstitialAd
    /**
     * Interstitial shown before setting the wallpaper or the first screen, and reloaded after
     * every use.
     */
    private lateinit var wallpaperAd: InterstitialAd

    /**
     * Set to true in onDestroy just before the superclass call; public so other code can read it.
     */
    var isFinish = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_viewer_pager)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
        }

        wallpaperAd = createOnlyInterstitialAd(this, getString(R.string.admob_wallpaper_front_key))
        wallpaperAd.loadAd(AdKey.getAdRequest())

        mInterstitialAd = createOnlyInterstitialAd(this, getString(R.string.admob_download_front_key))
        mInterstitialAd.loadAd(AdKey.getAdRequest())

        val adView = AdView(this)
        adView.adSize = AdSize.BANNER
        adView.adUnitId = getString(R.string.admob_banner_key)
        bannerView4.loadAd(AdKey.getAdRequest())

        adapter = UltraPagerAdapter(this)
        ultraViewpager.adapter = adapter
        // With looping off, currentItem is used directly as the index into imageUrlList and idList
        // throughout this class.
        ultraViewpager.setInfiniteLoop(false)

        // Items are supplied before the starting page is selected, since the pager can only select
        // a page the adapter already counts.
        adapter.setItems(imageUrlList)

        ultraViewpager.currentItem = position

        ultraViewpager.refresh()

        originalImageTextView.setOnClickListener {
            val item = ultraViewpager.currentItem
            val id = idList[item]
            val url = imageUrlList[item]
            PhotoViewerActivity.createIntent(this, url, id, categoryName)
        }

        wallpaperFab1.setOnClickListener {
            setWallpaper()
            fabMenu1.close(true)
        }


        downloadFab1.setOnClickListener {
            fabMenu1.close(true)
            saveGallery()
        }


        firstScreeFab1.setOnClickListener {
            fabMenu1.close(true)
            setFirstScree()
        }


        reportFab1.setOnClickListener {
            fabMenu1.close(true)
            reportImage()
        }

        shareFab1.setOnClickListener {
            fabMenu1.close(true)
            // Compares the groupName resource to a fixed value to choose the link-message share;
            // every other value shares the image itself.
            if (getString(R.string.groupName) == "izone") {
                shareKakaoLink()
            } else {
                // A GIF is sent to the download-then-share dialog, because shareImage expects a
                // BitmapDrawable and would drop into its failure toast for an animated drawable.
                val imageView = adapter.getView(ultraViewpager.currentItem).findViewById<ImageView>(R.id.imageView)
                if (imageView.drawable is GifDrawable) {
                    showMaterialDialog()
                } else {
                    shareImage()
                }
            }
        }

        favoriteFab1.setOnClickListener {
            fabMenu1.close(true)
            addFavorite()
            Toast.makeText(this, getString(R.string.success_add_favorite), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Asks for confirmation before sharing a GIF; only the positive button downloads, because the
     * GIF must first be written to a file that can be shared.
     */
    private fun showMaterialDialog() {
        if (isActivityFinished(this@PhotoViewerPagerActivity, "PhotoViewerPagerActivity")) {
            return
        }

        // cancelable(false) means the dialog closes only through its two buttons.
        MaterialDialog.Builder(this@PhotoViewerPagerActivity)
                .content(getString(R.string.dialog_gif))
                .cancelable(false)
                .negativeText(getString(R.string.dialog_negative_text))
                .positiveText(getString(R.string.dialog_share))
                .onPositive { _, _ ->
                    downloadGifAndShare()
                }
                .onNegative { dialog, _ ->
                    dialog.cancel()
                }
                .show()
    }


    /**
     * Pairs the id and URL at the current index into one favorite entry and records the category
     * name beside it.
     */
    private fun addFavorite() {
        val currentItem = ultraViewpager.currentItem
        val url = imageUrlList[currentItem]
        val item = PhotoData.Item(idList[currentItem], url)
        SharedHelper.addFavoriteData(item)
        SharedHelper.setFavoriteMemberName(categoryName)
    }


    // 첫화면 설정
    private fun setFirstScree() {
        // Shows no dialog when isActivityFinished returns true.
        if (isActivityFinished(this@PhotoViewerPagerActivity, "PhotoViewerPagerActivity")) {
            return
        }

        MaterialDialog.Builder(this@PhotoViewerPagerActivity)
                .content(getString(R.string.dialog_firstscree))
                .cancelable(false)
                .negativeText(getString(R.string.dialog_negative_text))
                .positiveText(getString(R.string.dialog_set))
                .onPositive { _, _ ->
                    if (wallpaperAd.isLoaded) {
                        // The first-screen work is passed as the listener callback instead of
                        // running here, so it runs through setInterstitialAdListener once the ad
                        // is shown.
                        wallpaperAd.show()
                        setInterstitialAdListener(wallpaperAd, this@PhotoViewerPagerActivity, "PhotoViewerPagerActivity") {
                            settingFirstScreen()
                            wallpaperAd.loadAd(AdKey.getAdRequest())
                        }
                    } else {
                        // With no ad ready the setting is applied at once, and a new ad load
                        // starts for the next action.
                        settingFirstScreen()
                        wallpaperAd.loadAd(AdKey.getAdRequest())
                    }
                }
                .onNegative { dialog, _ ->
                    dialog.cancel()
                }
                .show()
    }




    /**
     * Shares the bitmap as already decoded on screen, not the source file: it is inserted into
     * MediaStore, whose returned URI string is parsed and sent with ACTION_SEND. Any failure,
     * including a drawable that is not a BitmapDrawable, ends in a toast.
     */
    private fun shareImage() {
        val view = adapter.getView(ultraViewpager.currentItem).findViewById<ImageView>(R.id.imageView)
        try {
            val b = (view?.drawable as BitmapDrawable).bitmap
            val bitmapPath = MediaStore.Images.Media.insertImage(contentResolver, b, "Image Description", null)
            val uri = Uri.parse(bitmapPath)
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "image/jpeg"
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            startActivity(Intent.createChooser(intent, "Share Image"))
        } catch (e: Exception) {
            Toast.makeText(this, getString(R.string.fail_share_jpg_img), Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Downloads the current image to a timestamp-named .gif in the app folder on external storage,
     * registers it with the media scanner, then shares it, placing the download interstitial in
     * between when one is loaded.
     */
    private fun downloadGifAndShare() {
        Toast.makeText(this, "Loading...", Toast.LENGTH_SHORT).show()

        val url = imageUrlList[ultraViewpager.currentItem]
        // The name is the current epoch milliseconds, so a value of 123456 gives the file
        // 123456.gif.
        val dateTime = String.format("%d", System.currentTimeMillis())
        var fileName = dateTime
        fileName += ".gif"
        val path = File(Environment.getExternalStorageDirectory().absolutePath + "/" + getString(R.string.folderName))

        // The folder is created on first use, before Ion writes into it.
        if (!path.exists()) {
            path.mkdirs()
        }

        // Logs an analytics event whose name carries the shared URL.
        Answers.getInstance().logCustom(CustomEvent("shareGif $url"))

        Ion.with(this)
                .load("GET", url)
                .write(File(path, fileName))
                .setCallback { e, _ ->
                    if (e == null) {
                        // Rebuilds the same absolute path that Ion wrote to, so the scanner
                        // indexes exactly the new file.
                        galleryAddPic(Environment.getExternalStorageDirectory().absolutePath + "/" + getString(R.string.folderName) + "/" + fileName)

                        if (mInterstitialAd.isLoaded) {
                            mInterstitialAd.show()
                            setInterstitialAdListener(mInterstitialAd, this, "PhotoViewerPagerActivity") {
                                shareGif(path, fileName)
                                mInterstitialAd.loadAd(AdKey.getAdRequest())
                            }
                        } else {
                            shareGif(path, fileName)
                            mInterstitialAd.loadAd(AdKey.getAdRequest())
                        }
                    } else {
                        Toast.makeText(this, getString(R.string.fail_share_gif), Toast.LENGTH_SHORT).show()
                    }
                }
    }



    /**
     * Sends the saved GIF through a chooser, with the stream URI produced by getUri for the file
     * written in downloadGifAndShare; a failure shows a toast instead.
     */
    internal fun shareGif(path: File, fileName: String) {
        try {
            val imageFile = File(path, fileName)
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "image/gif"
            intent.putExtra(Intent.EXTRA_STREAM, getUri(this, imageFile))
            startActivity(Intent.createChooser(intent, "Share GIF"))
        } catch (e: Exception) {
            Toast.makeText(this, getString(R.string.fail_share_jpg_img), Toast.LENGTH_SHORT).show()
        }
    }



    /**
     * Stores the current URL as the first-screen image with center crop turned on, starts
     * ScreenService, then sets the enabled flag and confirms with a toast.
     */
    internal fun settingFirstScreen() {
        val url = imageUrlList[ultraViewpager.currentItem]
        SharedHelper.setFirstScree(url)
        SharedHelper.setCenterCrop(true)
        startService(Intent(this@PhotoViewerPagerActivity, ScreenService::class.java))
        SharedHelper.setFirstScreeEnabled(true)
        Toast.makeText(this@PhotoViewerPagerActivity, getString(R.string.success_set_first_scree), Toast.LENGTH_SHORT).show()
    }




    // 월페퍼 설정 dialog
    private fun setWallpaper() {
        // Shows no dialog when isActivityFinished returns true.
        if (isActivityFinished(this@PhotoViewerPagerActivity, "PhotoViewerPagerActivity")) {
            return
        }

        MaterialDialog.Builder(this@PhotoViewerPagerActivity)
                .content(getString(R.string.dialog_wallpaper))
                .cancelable(false)
                .negativeText(getString(R.string.dialog_negative_text))
                .positiveText(getString(R.string.dialog_set))
                .onPositive { dialog, _ ->
                    if (wallpaperAd.isLoaded) {
                        // The wallpaper change is passed as the listener callback, so it runs
                        // through setInterstitialAdListener after the ad is shown.
                        wallpaperAd.show()
                        setInterstitialAdListener(wallpaperAd, this@PhotoViewerPagerActivity, "PhotoViewerPagerActivity") {
                            settingWallPaper()
                            wallpaperAd.loadAd(AdKey.getAdRequest())
                        }
                    } else {
                        // Without an ad the dialog is dismissed first, so it is gone before the
                        // wallpaper is set.
                        dialog.dismiss()
                        settingWallPaper()
                        wallpaperAd.loadAd(AdKey.getAdRequest())
                    }
                }
                .onNegative { dialog, _ ->
                    dialog.cancel()
                }
                .show()
    }




    // 월페퍼 설정
    internal fun settingWallPaper() {
        // Builds the wallpaper from the ImageView's drawing cache, so the bitmap is the image as
        // drawn at the view's size rather than the downloaded original. Any exception shows a
        // failure toast and is logged.
        Toast.makeText(this, getString(R.string.loading_wallpaper), Toast.LENGTH_SHORT).show()
        val wm = WallpaperManager.getInstance(this@PhotoViewerPagerActivity)
        try {
            val view = adapter.getView(ultraViewpager.currentItem).findViewById<ImageView>(R.id.imageView)
            view.isDrawingCacheEnabled = true
            wm.setBitmap(view.drawingCache)
            Toast.makeText(this, getString(R.string.success_as_wallpaper), Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Toast.makeText(this@PhotoViewerPagerActivity, getString(R.string.fail_set_wallpaper), Toast.LENGTH_SHORT).show()
            Log.e("hhh", "error")
        }
    }


    /**
     * Sends a link message holding the app name, a share title, the current image scaled to 480 by
     * 260, and a button whose parameter is url= followed by the image URL.
     */
    private fun shareKakaoLink() {
        val imageUrl = imageUrlList[ultraViewpager.currentItem]
        val message = KakaoLinkWrapper.Builder(getString(R.string.app_bar_name))
        message.addText(getString(R.string.kakao_app_share_title) + " " + getString(R.string.app_bar_name))
        message.addImage(imageUrl, 480, 260)
        message.setAppButtonText("보러가기", "url=$imageUrl")
        message.build().send(this)
    }


    // 이미지 신고하기
    private fun reportImage() {
        // The id is read before the finished check, so it reflects the page that was showing when
        // the menu was tapped.
        val id = idList[ultraViewpager.currentItem]
        if (isActivityFinished(this@PhotoViewerPagerActivity, "PhotoViewerPagerActivity")) {
            return
        }

        MaterialDialog.Builder(this@PhotoViewerPagerActivity)
                .content(getString(R.string.dialog_report))
                .cancelable(false)
                .negativeText(getString(R.string.dialog_negative_text))
                .positiveText(getString(R.string.dialog_report_ok))
                .onPositive { _, _ ->
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "message/rfc822"
                    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("report@photo.example"))
                    // The subject joins the app name in Korean or English, the category, the id
                    // followed by 번, and the report text; category A with id 42 gives the app
                    // name, then A 42번, then the report string.
                    intent.putExtra(Intent.EXTRA_SUBJECT, getStringForKorOrEng(this, R.string.app_bar_name, R.string.app_bar_name_eng) + " " + categoryName + " " + id + "번 " + getString(R.string.report_image))
                    startActivity(Intent.createChooser(intent, getString(R.string.chooser_email_name)))

                }.onNegative { dialog, _ -> dialog.cancel() }
                .show()
    }


    private fun saveGallery() {
        // Saving writes to external storage, so the write permission is checked first and
        // downloadImage runs only once it is granted.
        val permissionCheck = ContextCompat.checkSelfPermission(this@PhotoViewerPagerActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)

        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            downloadImage()
        } else {
            val permissions = arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE)
            // Request code 1000 is the only permission request made in this class; the outcome
            // arrives in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this@PhotoViewerPagerActivity, permissions, 1000)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only the first result is checked, which belongs to WRITE_EXTERNAL_STORAGE as the first
        // permission requested; the request code is not examined.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            downloadImage()
        } else {
            Toast.makeText(this@PhotoViewerPagerActivity, getString(R.string.toast_permission), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Writes the current image to a timestamp-named file in the app folder and registers it with
     * the media scanner. The success toast comes after the download interstitial when one is
     * loaded, or at once otherwise.
     */
    private fun downloadImage() {
        val imageUrl = imageUrlList[ultraViewpager.currentItem]
        val imageView = adapter.getView(ultraViewpager.currentItem).findViewById<ImageView>(R.id.imageView)

        val dateTime = String.format("%d", System.currentTimeMillis())
        var fileName = dateTime
        // The extension follows the displayed drawable when the page view exists, and falls back
        // to the URL text otherwise: a URL containing .gif anywhere, such as a.gif?x=1, gives
        // .gif, and any other URL gives .jpg.
        if (imageView != null) {
            if (imageView.drawable is GifDrawable) {
                fileName += ".gif"
            } else {
                fileName += ".jpg"
            }
        } else {
            if (imageUrl.contains(".gif")) {
                fileName += ".gif"
            } else {
                fileName += ".jpg"
            }
        }

        val path = File(Environment.getExternalStorageDirectory().absolutePath + "/" + getString(R.string.folderName))
        if (!path.exists()) {
            path.mkdirs()
        }

        Ion.with(this).load("GET", imageUrl)
                .write(File(path, fileName))
                .setCallback { e, _ ->
                    if (e == null) {
                        galleryAddPic(Environment.getExternalStorageDirectory().absolutePath + "/" + getString(R.string.folderName) + "/" + fileName)


                        if (mInterstitialAd.isLoaded) {
                            mInterstitialAd.show()
                            setInterstitialAdListener(mInterstitialAd, this, "PhotoViewerPagerActivity") {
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



    /**
     * Broadcasts a media-scan request for the file URI so gallery apps pick up the saved file.
     */
    internal fun galleryAddPic(imagePath: String) {
        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val f = File(imagePath)
        val contentUri = Uri.fromFile(f)
        mediaScanIntent.data = contentUri
        this@PhotoViewerPagerActivity.sendBroadcast(mediaScanIntent)
    }


    /**
     * Passing 0 and 0 after finishing turns off the exit transition animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    /**
     * Builds one page per URL and keeps each live page view in collection under its position, so
     * the activity can reach the current page's ImageView.
     */
    class UltraPagerAdapter(val activity: AppCompatActivity) : PagerAdapter() {

        /**
         * Holds only instantiated pages: instantiateItem adds each view and destroyItem removes
         * it.
         */
        var collection = SparseArray<View>()
        var images = arrayListOf<String>()

        fun setItems(items: ArrayList<String>) {
            // Keeps the caller's list instance itself, so the activity and the adapter share one
            // list.
            images = items
        }

        override fun getCount(): Int = images.size

        /**
         * The key returned by instantiateItem is the page view itself, so identity is a direct
         * comparison.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

        override fun instantiateItem(container: ViewGroup, i: Int): Any {
            // Inflated without a parent and then added by hand, so the container owns the page
            // view.
            val view = LayoutInflater.from(container.context).inflate(R.layout.item_viewpager, null)
            container.addView(view)
            val url = images[i]
            view.progressBar.visibility = View.VISIBLE
            val imageView = view.findViewById<ImageView>(R.id.imageView)

            // DiskCacheStrategy.ALL caches both the original data and the decoded result, so
            // revisiting a page does not download it again.
            Glide.with(activity)
                    .setDefaultRequestOptions(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .load(url)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                            Toast.makeText(activity, "Fail to load image", Toast.LENGTH_SHORT).show()
                            // Returning false lets Glide continue its normal failure handling on
                            // the target; the progress bar is not hidden here.
                            return false
                        }

                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            // The spinner is hidden only on success; returning false lets Glide
                            // still set the drawable into the ImageView.
                            view.progressBar.visibility = View.GONE
                            return false
                        }
                    })
                    .into(imageView)

            // Recorded here so getView can return this page while the pager keeps it alive.
            collection.put(i, view)
            return view
        }

        override fun destroyItem(container: ViewGroup, i: Int, obj: Any) {
            container.removeView(obj as View)
            // Removes the entry as well, so getView never hands back a page the pager has dropped.
            collection.remove(i)
        }

        /**
         * Callers pass the pager's current item, whose page the adapter has instantiated.
         */
        fun getView(i: Int): View {
            return collection.get(i)
        }
    }

    override fun onDestroy() {
        isFinish = true
        super.onDestroy()
    }

    companion object {
        /**
         * Starts the activity itself and also returns the intent it used. The list and idList
         * arguments must line up index by index, and position picks the first page shown.
         */
        fun createIntent(context: Context, id: Int?, position: Int?, name: String?, list: ArrayList<String>, idList: ArrayList<Int>): Intent {
            val intent = Intent(context, PhotoViewerPagerActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("position", position)
            intent.putExtra("name", name)
            intent.putExtra("list", list)
            intent.putExtra("idList", idList)
            context.startActivity(intent)
            return intent
        }
    }
}
