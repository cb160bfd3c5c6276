// What the kotlin-android-extensions plugin generated for layout/activity_photo_viewer.xml (the plugin ended with Kotlin 1.7):
// one accessor per view that the activity reaches through its synthetic import.
package kotlinx.android.synthetic.main.activity_photo_viewer

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import com.google.android.gms.ads.AdView
import com.ixrivex.cheese.photo.R

val Activity.image_viewer_image: ImageView get() = findViewById(R.id.image_viewer_image)
val Activity.progressLayout: FrameLayout get() = findViewById(R.id.progressLayout)
val Activity.bannerView: AdView get() = findViewById(R.id.bannerView)
val Activity.fabMenu: FloatingActionMenu get() = findViewById(R.id.fabMenu)
val Activity.wallpaperFab: FloatingActionButton get() = findViewById(R.id.wallpaperFab)
val Activity.downloadFab: FloatingActionButton get() = findViewById(R.id.downloadFab)
val Activity.firstScreeFab: FloatingActionButton get() = findViewById(R.id.firstScreeFab)
val Activity.reportFab: FloatingActionButton get() = findViewById(R.id.reportFab)
val Activity.favoriteFab: FloatingActionButton get() = findViewById(R.id.favoriteFab)
