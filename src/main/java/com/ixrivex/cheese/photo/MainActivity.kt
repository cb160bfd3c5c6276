/*
 * Shows a three-column grid of photos for one category, with a navigation drawer listing
 * categories taken from stored photo info. On create it starts the ads and sets up the grid. It
 * then either fetches every category once from Firebase Realtime Database, when SharedHelper
 * reports an update is needed, or reads the saved map directly. Both paths fill the adapter with
 * the group named by R.string.groupName and build the drawer menu. categoryName follows the
 * category last shown and is handed to the photo viewer on a tap. A front interstitial hides the
 * splash overlay once it loads or fails.
 */
package com.ixrivex.cheese.photo

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.NavigationView
import android.support.v4.content.ContextCompat
import android.support.v4.view.GravityCompat
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.messaging.FirebaseMessaging
import com.ixrivex.cheese.photo.util.AdKey
import com.ixrivex.cheese.photo.util.BackOtherLinkDialog
import com.ixrivex.cheese.photo.util.MenuTextView
import com.ixrivex.cheese.photo.util.OnBackPressListener
import com.ixrivex.cheese.photo.util.OtherMenuView
import com.ixrivex.cheese.photo.util.createInterstitialAd
import com.ixrivex.cheese.photo.util.createOnlyInterstitialAd
import com.ixrivex.cheese.photo.util.isActivityFinished
import com.ixrivex.cheese.photo.util.setInterstitialAdListener

import java.util.LinkedHashMap
import java.util.Random

import kotlinx.android.synthetic.main.activity_main.*

import me.leolin.shortcutbadger.ShortcutBadger

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * Built at the end of onCreate; onBackPressed shows it only while it is non-null.
     */
    private var linkDialog: BackOtherLinkDialog? = null
    private lateinit var adapter: PhotoAdapter

    private lateinit var mInterstitialAd: InterstitialAd
    private lateinit var wallpaperAd: InterstitialAd
    /**
     * Set to the app's group after setup, then replaced by drawer clicks and header taps; it is
     * passed to PhotoViewerPagerActivity.createIntent.
     */
    var categoryName: String? = ""
    /**
     * Kept so onDestroy can detach the fetch listener if data has not arrived yet.
     */
    private var databaseListener: ValueEventListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)
        setSupportActionBar(toolbar)
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))

        overridePendingTransition(0, 0)

        FirebaseMessaging.getInstance().subscribeToTopic("wallpaper")

        addAds()
        // Must run before the branch below, because the saved-data path calls adapter.setItems at
        // once and adapter is lateinit.
        setUpView()

        // On the fetch path the drawer menu is built inside the database callback, after the data
        // is saved; otherwise it is built here from the saved map.
        if(SharedHelper.isNeedUpdate()){
            fetchFromDatabase()
        }else {
            setUpMenuView()

            // fetch 가 필요없는 경우 저장된 photoInfo 로 바로 표시
            val photoInfo = SharedHelper.getPhotoInfo()
            // A group missing from the map gives an empty list, so the grid shows nothing rather
            // than failing.
            val photoData = photoInfo[getString(R.string.groupName)]
            val photoList = photoData?.items ?: arrayListOf<PhotoData.Item>()
            adapter.setItems(photoList)
        }
        categoryName = getString(R.string.groupName)

        setUpToggleView()
        clearNotification()

        // Splash image chosen by group name; any name not listed falls back to the default
        // launcher image.
        val groupImageResource = when (getString(R.string.groupName)) {
            "flower" -> R.drawable.ic_launcher_flower
            "winter" -> R.drawable.drawer_newyear
            "izone" -> R.drawable.ic_launcher_app
            "twice" -> R.drawable.ic_launcher_twice
            "santa" -> R.drawable.drawer_winter
            "wannaone" -> R.drawable.ic_launcher_wannaone
            "bts" -> R.drawable.ic_launcher_bts
            "cool" -> R.drawable.drawer_cool
            "girl" -> R.drawable.ic_launcher_girl
            "cute" -> R.drawable.drawer_cute
            "exo" -> R.drawable.ic_launcher_exo
            "grande" -> R.drawable.ic_launcher_grande
            "valentines" -> R.drawable.ic_launcher_valen
            "blackpink" -> R.drawable.ic_launcher_blackpink
            "redvelvet" -> R.drawable.ic_launcher_redvelvet
            else -> R.drawable.ic_launcher_app
        }

        // These request options become the defaults for this request manager: cache everything on
        // disk and resize to 600 by 400.
        Glide.with(this)
                .setDefaultRequestOptions(RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(600, 400))
                .load(groupImageResource)
                .into(splashView)

        // The drawer header uses its own mapping, which differs from the splash one for several
        // groups.
        val navImageResource = when (getString(R.string.groupName)) {
            "flower" -> R.drawable.ic_launcher_flower
            "winter" -> R.drawable.drawer_newyear
            "izone" -> R.drawable.drawer_izone
            "twice" -> R.drawable.drawer_twice
            "santa" -> R.drawable.drawer_winter
            "wannaone" -> R.drawable.drawer_wannaone
            "bts" -> R.drawable.drawer_bts
            "cool" -> R.drawable.drawer_cool
            "girl" -> R.drawable.ic_launcher_girl
            "cute" -> R.drawable.drawer_cute
            "exo" -> R.drawable.drawer_exo
            "grande" -> R.drawable.drawer_grande
            "valentines" -> R.drawable.ic_launcher_valen
            "blackpink" -> R.drawable.drawer_blackpink
            "redvelvet" -> R.drawable.drawer_redvelvet
            else -> R.drawable.drawer_izone
        }

        Glide.with(this)
                .load(navImageResource)
                .into(groupImageView)

        // Tapping the header rereads the saved map and returns the grid to the app's own group.
        groupImageView.setOnClickListener {
            val photoInfo = SharedHelper.getPhotoInfo()

            val photoData = photoInfo[getString(R.string.groupName)]
            val photoList = photoData?.items ?: arrayListOf<PhotoData.Item>()
            categoryName = getString(R.string.groupName)
            adapter.setItems(photoList)
            drawer_layout.closeDrawer(GravityCompat.START)
        }

        // Exit dialog shown on back press; only onFinish acts, by ending the activity.
        linkDialog = BackOtherLinkDialog.Builder(this)
                .setOnBackPressListener(object : OnBackPressListener {
                    override fun onReviewClick() {

                    }

                    override fun onError(errorMessage: String?) {

                    }

                    override fun onAdShow() {

                    }

                    override fun onFinish() {
                        finish()
                    }
                })
                .create()
    }


    /**
     * Keeps only categories with a non-empty menu label, in map order, then sorts by order. sortBy
     * is stable, so orders 2, 1, 2 become 1, 2, 2 with the two 2s in their map order. One
     * MenuTextView is added per category, and OtherMenuView is added last.
     */
    private fun setUpMenuView() {
        val photoInfo = SharedHelper.getPhotoInfo()

        val sortedArray = arrayListOf<PhotoData>()
        val mappedData = LinkedHashMap<String, PhotoData>()
        for((key, data) in photoInfo.entries){
            if(!data.menu.isNullOrEmpty()){
                mappedData[key] = data
            }
        }
        for((_, data) in mappedData) {
            sortedArray.add(data)
        }

        //order 처리
        if(sortedArray.size > 1) {
            sortedArray.sortBy {
                it.order
            }
        }

        for(photoData in sortedArray) {

            val menuTextView = MenuTextView(this)
            menuTextView.setTabText(photoData.menu)
            // Keys "live" and "official" open HighlightActivity with this entry's filename and
            // menu. Any other key loads that category's items into the grid.
            menuTextView.setMenuClickListener(photoData.name) { key ->
                if(key == "live" || key == "official") {
                    val intent = Intent(this@MainActivity, HighlightActivity::class.java)
                    intent.putExtra("filename", photoData.filename)
                    intent.putExtra("menu", photoData.menu)
                    startActivity(intent)
                } else {
                    // Looks up the map captured when the menu was built, so it does not reread
                    // SharedHelper.
                    val photoData = photoInfo[key]
                    val photoList = photoData?.items ?: arrayListOf<PhotoData.Item>()
                    adapter.setItems(photoList)
                }
                // Updated even for highlight keys, so a later photo tap passes that key as the
                // category.
                categoryName = key
                drawer_layout.closeDrawer(GravityCompat.START)
            }
            menuLinearLayout.addView(menuTextView)
        }

        val otherMenuView = OtherMenuView(this)
        menuLinearLayout.addView(otherMenuView)
    }

    private fun setUpView() {

        // On a thumbnail tap, if ads are allowed and the wallpaper ad is loaded, the ad is shown
        // and opening the viewer is passed to setInterstitialAdListener. Otherwise the viewer
        // opens at once. Both branches then request a fresh wallpaper ad for the next tap.
        adapter = PhotoAdapter { id, position, urlList, idList ->

            if (SharedHelper.canShowAd() && wallpaperAd.isLoaded) {
                wallpaperAd.show()
                setInterstitialAdListener(wallpaperAd, this, "MainActivity") {
                    PhotoViewerPagerActivity.createIntent(this, id, position, categoryName, urlList, idList)
                    wallpaperAd.loadAd(AdKey.getAdRequest())
                }
            } else {
                PhotoViewerPagerActivity.createIntent(this, id, position, categoryName, urlList, idList)
                wallpaperAd.loadAd(AdKey.getAdRequest())
            }

        }
        photoRecyclerView1.adapter = adapter
        // Three columns, scrolling vertically, not reversed.
        photoRecyclerView1.layoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
    }

    private fun clearNotification() {
        // Resets the stored notification count and removes the launcher badge together.
        SharedHelper.clearNotificationCount()
        ShortcutBadger.removeCount(this)
    }

    private fun setUpToggleView() {
        val toggle = ActionBarDrawerToggle(
                this, drawer_layout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawer_layout.addDrawerListener(toggle)
        // syncState makes the toolbar icon match the drawer's current open or closed state.
        toggle.syncState()
        nav_view.setNavigationItemSelectedListener(this)
    }

    private fun addAds() {
        // The SDK is initialized before any of the ad requests below.
        MobileAds.initialize(this, getString(R.string.admob_key))

        // The splash stays visible until one of these callbacks runs. On load, the ad is shown and
        // the splash is hidden 500 ms later. On failure, the splash is hidden at once.
        mInterstitialAd = createInterstitialAd(this, "MainActivity", getString(R.string.admob_front_key),
                onLoaded = {
                    if (mInterstitialAd.isLoaded) {
                        mInterstitialAd.show()
                    }

                    Handler().postDelayed({ splash.visibility = View.GONE }, 500)
                },
                onFail = {
                    splash.visibility = View.GONE
                })

        mInterstitialAd.loadAd(AdKey.getAdRequest())

        // Requested up front so it may already be loaded by the first thumbnail tap.
        wallpaperAd = createOnlyInterstitialAd(this, getString(R.string.admob_wallpaper_front_key))

        wallpaperAd.loadAd(AdKey.getAdRequest())

        val adView = AdView(this)
        adView.adSize = AdSize.BANNER
        adView.adUnitId = getString(R.string.admob_banner_key)
        // The banner request goes to bannerView1 from the layout.
        bannerView1.loadAd(AdKey.getAdRequest())
    }


    private fun fetchFromDatabase() {
        val databaseReference = FirebaseDatabase.getInstance().reference

        // Listens at the database root, so each top-level child is read as one category keyed by
        // its name.
        databaseListener = databaseReference.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val photoInfo = LinkedHashMap<String, PhotoData>()

                for (postSnapshot in dataSnapshot.children) {
                    val photoData = postSnapshot.getValue<PhotoData>(PhotoData::class.java)
                    if (photoData != null) {
                        for (item in photoData.items!!) {
                            // nextInt(50) returns 0 to 49, and values below 10 mark the item. That
                            // is 10 of 50 values, so about one item in five is marked. The flags
                            // are saved below and stay until the next fetch.
                            val hotPercent = Random().nextInt(50)
                            if (hotPercent < 10) {
                                item.isHeart = true
                            }

                        }
                        photoInfo[postSnapshot.key!!] = photoData
                    }
                }

                // Saving and then clearing the flag means the next launch takes the saved-data
                // path without fetching.
                SharedHelper.savePhotoInfo(photoInfo)
                SharedHelper.setNeedUpdate(false)

                val photoData = photoInfo[getString(R.string.groupName)]
                val photoList = photoData?.items ?: arrayListOf<PhotoData.Item>()
                adapter.setItems(photoList)

                // Detaches after the first delivery, so later database changes do not reset the
                // grid or add a second set of menu views.
                databaseReference.removeEventListener(this)
                databaseReference.onDisconnect()

                setUpMenuView()
            }

            override fun onCancelled(databaseError: DatabaseError) {}
        })

    }

    // A fetch still running when the activity goes away must not reach its views.
    override fun onDestroy() {
        databaseListener?.let { FirebaseDatabase.getInstance().reference.removeEventListener(it) }
        super.onDestroy()
    }

    /**
     * Back closes an open drawer first. Otherwise it shows the exit dialog, unless
     * isActivityFinished reports true, in which case the default back runs.
     */
    override fun onBackPressed() {
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START)
        } else if (linkDialog != null) {
            if (isActivityFinished(this, "MainActivity link dialog")) {
                super.onBackPressed()
            } else {
                linkDialog?.show()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The settings item opens SettingActivity and consumes the event; other items go to the
        // default handling.
        if (id == R.id.action_settings) {

            startActivity(Intent(this@MainActivity, SettingActivity::class.java))

            return true
        }

        return super.onOptionsItemSelected(item)
    }


    /**
     * Drawer categories are handled by the MenuTextView clicks, so any item selected here only
     * closes the drawer.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        drawer_layout.closeDrawer(GravityCompat.START)
        return true
    }
}
