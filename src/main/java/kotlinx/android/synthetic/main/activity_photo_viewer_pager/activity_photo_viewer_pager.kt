// What the kotlin-android-extensions plugin generated for layout/activity_photo_viewer_pager.xml (the plugin ended with Kotlin 1.7):
// one accessor per view that the activity reaches through its synthetic import.
package kotlinx.android.synthetic.main.activity_photo_viewer_pager

import android.app.Activity
import android.widget.TextView
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import com.google.android.gms.ads.AdView
import com.ixrivex.cheese.photo.R
import com.tmall.ultraviewpager.UltraViewPager

/**
 * Each getter runs findViewById on every access, so it finds the view only after this layout is
 * the activity's content, and reading it in a loop repeats the search.
 */
val Activity.ultraViewpager: UltraViewPager get() = findViewById(R.id.ultraViewpager)
val Activity.originalImageTextView: TextView get() = findViewById(R.id.originalImageTextView)
val Activity.bannerView4: AdView get() = findViewById(R.id.bannerView4)
/**
 * The 1 suffix keeps these accessors apart from fabMenu, wallpaperFab, downloadFab, firstScreeFab,
 * reportFab and favoriteFab declared for activity_photo_viewer, so both packages can be imported
 * together without ambiguous names.
 */
val Activity.fabMenu1: FloatingActionMenu get() = findViewById(R.id.fabMenu1)
val Activity.wallpaperFab1: FloatingActionButton get() = findViewById(R.id.wallpaperFab1)
val Activity.downloadFab1: FloatingActionButton get() = findViewById(R.id.downloadFab1)
val Activity.firstScreeFab1: FloatingActionButton get() = findViewById(R.id.firstScreeFab1)
val Activity.reportFab1: FloatingActionButton get() = findViewById(R.id.reportFab1)
/**
 * shareFab1 has no counterpart among the activity_photo_viewer accessors.
 */
val Activity.shareFab1: FloatingActionButton get() = findViewById(R.id.shareFab1)
val Activity.favoriteFab1: FloatingActionButton get() = findViewById(R.id.favoriteFab1)
