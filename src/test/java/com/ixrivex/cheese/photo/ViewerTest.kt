/*
 * Tests both photo viewers and the deep link into the single one. setUp serves three solid red,
 * green and blue 40 by 30 PNGs at /p0.png to /p2.png from a local HttpServer, paired with ids 101
 * to 103. pager() opens the paged viewer at a position and swipe() moves it. single() opens the
 * one-photo viewer and waits until its image view is visible. Each action is triggered through its
 * fab and, where there is one, its confirm dialog. until() polls with settle(1) so Glide and other
 * background loads can finish before the assertions.
 */
package com.ixrivex.cheese.photo

import android.Manifest
import android.app.Activity
import android.app.Instrumentation
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.IBinder
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.ixrivex.cheese.photo.firstscreen.ScreenService
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Locale

/** Jobs 5-11 and 19: the pager and single photo viewers, and the deep link that opens the latter. */
@RunWith(RobolectricTestRunner::class)
class ViewerTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Solid colours make the wallpaper checks possible: the centre pixel alone tells which photo
     * was used.
     */
    private val pngs = listOf(Color.RED, Color.GREEN, Color.BLUE).map { c ->
        ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(c) }.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
    }
    private val ids = arrayListOf(101, 102, 103)
    private lateinit var server: HttpServer
    private lateinit var urls: ArrayList<String>

    @Before
    fun setUp() {
        resetPrefs()
        // Only a single digit after /p matches, and that digit indexes pngs. Every other path gets
        // null and so a 404.
        server = serve { path -> Regex("/p(\\d)\\.png").matchEntire(path)?.let { pngs[it.groupValues[1].toInt()] } }
        urls = (0..2).mapTo(ArrayList()) { server.url("/p$it.png") }
    }

    @After
    fun tearDown() {
        Glide.tearDown()
        server.stop(0)
    }

    private fun until(what: String, cond: () -> Boolean) {
        // Up to 200 rounds of settle(1), each about 50 ms, after which the condition is asserted
        // once more with the message as the failure text.
        repeat(200) { if (cond()) return; settle(1) }
        assertTrue(what, cond())
    }

    /**
     * A bare, set-up Activity serves only as the context that the createIntent helpers need.
     */
    private fun host(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun pager(position: Int, name: String = "cat", list: ArrayList<String> = urls): PhotoViewerPagerActivity {
        // The photo id passed is the one at the start position, so pager(1) opens on urls[1] with
        // id 102.
        val intent = PhotoViewerPagerActivity.createIntent(host(), ids[position], position, name, list, ids)
        return Robolectric.buildActivity(PhotoViewerPagerActivity::class.java, intent).setup().get().also { settle() }
    }

    private fun swipe(a: PhotoViewerPagerActivity, item: Int) {
        // Sets the page directly rather than dragging, so the test depends only on the pager's
        // current item.
        a.findViewById<ViewPager>(R.id.ultraViewpager).currentItem = item
        settle()
    }

    /**
     * Reads the ImageView of the page being shown from the adapter's view for the current item.
     */
    private fun pageImage(a: PhotoViewerPagerActivity): ImageView = a.findViewById<ViewPager>(R.id.ultraViewpager)
        .let { (it.adapter as PhotoViewerPagerActivity.UltraPagerAdapter).getView(it.currentItem).findViewById(R.id.imageView) }

    private fun single(intent: Intent): PhotoViewerActivity =
        Robolectric.buildActivity(PhotoViewerActivity::class.java, intent).setup().get()

    private fun single(url: String, id: Int, name: String): PhotoViewerActivity =
        single(PhotoViewerActivity.createIntent(host(), url, id, name)).also { a ->
            until("photo shown") { a.findViewById<View>(R.id.image_viewer_image).visibility == View.VISIBLE }
        }

    private fun confirm(a: Activity, fab: Int) {
        // Clicks the fab, then confirms in the MaterialDialog it opened, then settles twice so the
        // confirmed work can post back.
        a.findViewById<View>(fab).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        settle(2)
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /**
     * The !! makes a missing bitmap fail here, before any colour is compared.
     */
    private fun centre(b: Bitmap?) = b!!.getPixel(b.width / 2, b.height / 2)

    /** Job 5: a swipe then "original" opens the single viewer on the current photo, which shows it once loaded. */
    @Test
    fun originalOpensTheCurrentPhotoInTheSingleViewer() {
        val p = pager(1, "wonyoung")
        // Starting at position 1 and swiping to 2 shows that "original" follows the current page,
        // not the start position.
        swipe(p, 2)
        p.findViewById<View>(R.id.originalImageTextView).performClick()
        val started = shadowOf(p).nextStartedActivity
        assertEquals(PhotoViewerActivity::class.java.name, started.component!!.className)
        assertEquals(urls[2], started.getStringExtra("url"))
        assertEquals(103, started.getIntExtra("id", 0))
        assertEquals("wonyoung", started.getStringExtra("name"))

        val s = single(started)
        val image = s.findViewById<ImageView>(R.id.image_viewer_image)
        // Both visibility and a drawable are required, so a shown but empty view does not pass.
        until("photo shown") { image.visibility == View.VISIBLE && image.drawable != null }
        assertFalse(s.isFinishing)
    }

    /** Job 5: a photo that can't load closes the single viewer with a toast. */
    @Test
    fun singleViewerClosesWhenThePhotoCannotLoad() {
        val s = single(PhotoViewerActivity.createIntent(host(), server.url("/missing.png"), 7, "cat"))
        until("viewer closed") { s.isFinishing }
        assertEquals(app.getString(R.string.fail_load_image), toast())
        // The failed image stays INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, s.findViewById<View>(R.id.image_viewer_image).visibility)
    }

    /** Job 6: "set as wallpaper" in both viewers confirms, then hands the shown image to WallpaperManager. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun setAsWallpaperFromBothViewers() {
        val wm = shadowOf(WallpaperManager.getInstance(app))
        val p = pager(0)
        swipe(p, 2)
        // Waits for the page's image so the wallpaper is taken from a loaded drawable.
        until("page shown") { pageImage(p).drawable != null }
        confirm(p, R.id.wallpaperFab1)
        val fromPager = wm.getBitmap(WallpaperManager.FLAG_SYSTEM)
        assertNotNull(fromPager)
        // Page 2 is the blue PNG, so a blue centre shows that the pager used the current page. The
        // single viewer below loads urls[1] and must give green.
        assertEquals(Color.BLUE, centre(fromPager))
        assertEquals(app.getString(R.string.success_as_wallpaper), toast())

        val s = single(urls[1], 102, "cat")
        confirm(s, R.id.wallpaperFab)
        val fromSingle = wm.getBitmap(WallpaperManager.FLAG_SYSTEM)
        assertEquals(Color.GREEN, centre(fromSingle))
        assertEquals(app.getString(R.string.success_as_wallpaper), toast())
    }

    private fun folder() = File(Environment.getExternalStorageDirectory(), app.getString(R.string.folderName))

    private fun assertSaved(a: Activity, fab: Int, served: ByteArray) {
        // The start time and the existing file set are taken first, so exactly one new file can be
        // found and its name checked against the click window.
        val before = System.currentTimeMillis()
        val old = folder().listFiles()?.toSet().orEmpty()
        // Old broadcasts are cleared so the scan check below can only match this save.
        shadowOf(app).clearBroadcastIntents()
        a.findViewById<View>(fab).performClick()
        until("saved") { toast() == app.getString(R.string.success_save_image) }
        val file = folder().listFiles()!!.single { it !in old }
        // The file name must be the save time in milliseconds plus .jpg. For example, a click at
        // 1700000000000 ms must give a file named 1700000000000.jpg or later, up to the time of
        // the check.
        val millis = Regex("(\\d+)\\.jpg").matchEntire(file.name)!!.groupValues[1].toLong()
        assertTrue(millis in before..System.currentTimeMillis())
        // The saved bytes must equal the served PNG exactly, so the download is written as
        // received, without re-encoding.
        assertArrayEquals(served, file.readBytes())
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == Intent.ACTION_MEDIA_SCANNER_SCAN_FILE && it.data == Uri.fromFile(file) })
    }

    /** Job 7: with storage permission both viewers download the photo into <folderName>/<millis>.jpg and have it scanned. */
    @Test
    fun saveToGalleryFromBothViewers() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val p = pager(0)
        swipe(p, 2)
        until("page shown") { pageImage(p).drawable != null }
        assertSaved(p, R.id.downloadFab1, pngs[2])
        // Clears the first save's success toast, so the second until() waits for a new one.
        ShadowToast.reset()
        assertSaved(single(urls[1], 102, "cat"), R.id.downloadFab, pngs[1])
    }

    /** Job 7: a url that can't be downloaded (its server is gone) gives the failure toast. */
    @Test
    fun saveToGalleryFailsOnABadUrl() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The server is started and stopped at once, so its URL points at a closed port and the
        // download fails.
        val gone = serve { null }.run { url("/p0.png").also { stop(0) } }
        val p = pager(0, list = arrayListOf(gone, urls[1], urls[2]))
        // Reset so that only a toast raised by this click can satisfy the wait.
        ShadowToast.reset()
        p.findViewById<View>(R.id.downloadFab1).performClick()
        until("failure toast") { toast() == app.getString(R.string.fail_save_image) }
    }

    /** Job 7: without storage permission saving asks for it, and a denial gives the permission toast. */
    @Test
    fun saveToGalleryAsksForPermissionAndADenialToasts() {
        val s = single(urls[0], 101, "cat")
        s.findViewById<View>(R.id.downloadFab).performClick()
        val asked = shadowOf(s).lastRequestedPermission
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0])
        // The denial is delivered by hand, with the recorded request code and one DENIED entry per
        // permission asked for.
        s.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        assertEquals(app.getString(R.string.toast_permission), toast())
        // Nothing was written: the folder is either absent or empty.
        assertTrue(folder().listFiles().isNullOrEmpty())
    }

    private fun assertLockScreen(a: Activity, fab: Int, url: String, centerCrop: Boolean) {
        confirm(a, fab)
        assertEquals(url, SharedHelper.getFirstScreeImageUrl())
        // Setting an image also turns off canPlayVideo.
        assertFalse(SharedHelper.canPlayVideo())
        assertEquals(centerCrop, SharedHelper.getCenterCrop())
        assertTrue(SharedHelper.getFirstScreeEnabled())
        // nextStartedService consumes the recorded start, so each call of this helper checks only
        // its own viewer's start.
        assertEquals(ScreenService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertEquals(app.getString(R.string.success_set_first_scree), toast())
    }

    /** Job 8: both viewers save the shown url, their crop mode and the lock-screen switch, then start ScreenService. */
    @Test
    fun setAsLockScreenImageFromBothViewers() {
        val p = pager(0)
        swipe(p, 2)
        // The pager stores center-crop as true and the single viewer as false, so the stored mode
        // tells which viewer wrote it.
        assertLockScreen(p, R.id.firstScreeFab1, urls[2], true)
        // Cleared between viewers so the second viewer's values cannot be left over from the
        // first.
        resetPrefs()
        assertLockScreen(single(urls[1], 102, "cat"), R.id.firstScreeFab, urls[1], false)
    }

    private fun assertReport(a: Activity, fab: Int, category: String, id: Int) {
        confirm(a, fab)
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        val subject = mail.getStringExtra(Intent.EXTRA_SUBJECT)!!
        val appName = app.getString(if (Locale.getDefault().language == "ko") R.string.app_bar_name else R.string.app_bar_name_eng)
        // The subject must contain the app name for the locale, the category name, and the photo
        // id followed by 번. For page 2 of "yujin", that means 103번.
        assertTrue(subject, subject.contains(appName) && subject.contains(category) && subject.contains("${id}번"))
    }

    /** Job 9: reporting from either viewer opens an e-mail chooser naming the app, category and photo id. */
    @Test
    fun reportFromBothViewers() {
        val p = pager(0, "yujin")
        swipe(p, 2)
        assertReport(p, R.id.reportFab1, "yujin", 103)
        assertReport(single(urls[1], 102, "chaewon"), R.id.reportFab, "chaewon", 102)
    }

    /** Job 10: sharing from the pager sends a Kakao link with the current photo, or toasts without KakaoTalk. */
    @Test
    fun shareSendsAKakaoLinkWithTheCurrentPhoto() {
        val p = pager(0)
        swipe(p, 2)
        p.findViewById<View>(R.id.shareFab1).performClick()
        // Without the com.kakao.talk package installed, the share shows this literal toast and
        // starts nothing.
        assertEquals("KakaoTalk is not installed", toast())

        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.kakao.talk" })
        p.findViewById<View>(R.id.shareFab1).performClick()
        val sent = shadowOf(p).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals("com.kakao.talk", sent.`package`)
        assertEquals(urls[2], sent.getStringExtra("imageUrl"))
        // The current photo's URL is sent both as imageUrl and as a single url= execution
        // parameter for the link to carry back.
        assertEquals(listOf("url=${urls[2]}"), sent.getStringArrayListExtra("androidExecutionParams"))
    }

    /** Job 11: favourites store the shown photo (id, url) first, newest on top, and remember its category. */
    @Test
    fun favouritesStoreTheShownPhotoNewestFirst() {
        val p = pager(0, "yujin")
        swipe(p, 2)
        p.findViewById<View>(R.id.favoriteFab1).performClick()
        assertEquals(app.getString(R.string.success_add_favorite), toast())
        // Each add also overwrites the remembered category with that viewer's name.
        assertEquals("yujin", SharedHelper.getFavoriteMemberName())

        single(urls[1], 102, "chaewon").findViewById<View>(R.id.favoriteFab).performClick()
        val favs = SharedHelper.getFavoriteData()!!
        // 102, added second from the single viewer, comes before 103 from the pager, so the newest
        // entry is first.
        assertEquals(listOf(102 to urls[1], 103 to urls[2]), favs.map { it.id to it.imgUrl })
        assertEquals("chaewon", SharedHelper.getFavoriteMemberName())
        assertEquals(app.getString(R.string.success_add_favorite), toast())
    }

    /** Job 19: a kakaolink deep link opens the single viewer for its url over MainActivity. */
    @Test
    @Config(shadows = [RecordingTaskStacks::class])
    fun deepLinkOpensTheSingleViewerOverMainActivity() {
        val u = urls[0]
        // The photo URL is encoded into the link's url query parameter.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("kakaoapp://kakaolink?url=" + Uri.encode(u)))
        // The manifest must route this scheme and host to DispatchActivity.
        assertEquals(DispatchActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        val d = Robolectric.buildActivity(DispatchActivity::class.java, link).setup().get()
        // nextStartedActivity hands back the most recent start first, so the viewer comes out
        // before MainActivity, which sits under it in the stack.
        val viewer = shadowOf(d).nextStartedActivity
        assertEquals(PhotoViewerActivity::class.java.name, viewer.component!!.className)
        assertEquals(u, viewer.getStringExtra("url"))
        assertEquals(MainActivity::class.java.name, shadowOf(d).nextStartedActivity.component!!.className)
    }
}

/** Records TaskStackBuilder's execStartActivitiesAsUser (SDK 35), which Robolectric 4.18 leaves unrecorded. */
@Implements(Instrumentation::class)
class RecordingTaskStacks : ShadowInstrumentation() {
    /**
     * Replaces the SDK method that TaskStackBuilder calls when it starts its whole stack.
     */
    @Implementation
    protected fun execStartActivitiesAsUser(who: Context, thread: IBinder, token: IBinder?, target: Activity?,
                                            intents: Array<Intent>, options: Bundle?, userId: Int): Int {
        // Forwards to the parent's recording of a batch, so each intent in the array is added to
        // the started-activity record in array order.
        execStartActivities(who, thread, token, target, intents, options)
        return 0
    }
}
