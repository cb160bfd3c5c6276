// What the kotlin-android-extensions plugin generated for layout/activity_main.xml (the plugin ended with Kotlin 1.7):
// one accessor per view that the activity reaches through its synthetic import.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.support.design.widget.NavigationView
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.google.android.gms.ads.AdView
import com.ixrivex.cheese.photo.R

/**
 * Every read calls findViewById again and searches the current content view. The id must be in the
 * layout given to setContentView, so code that reads an accessor often can keep the result in a
 * local.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.drawer_layout: DrawerLayout get() = findViewById(R.id.drawer_layout)
val Activity.nav_view: NavigationView get() = findViewById(R.id.nav_view)
val Activity.groupImageView: ImageView get() = findViewById(R.id.groupImageView)
val Activity.menuLinearLayout: LinearLayout get() = findViewById(R.id.menuLinearLayout)
/**
 * CatalogueTest reads this RecyclerView as the photo grid and casts its adapter to PhotoAdapter.
 */
val Activity.photoRecyclerView1: RecyclerView get() = findViewById(R.id.photoRecyclerView1)
val Activity.splash: FrameLayout get() = findViewById(R.id.splash)
val Activity.splashView: ImageView get() = findViewById(R.id.splashView)
/**
 * The number keeps this name apart from bannerView, bannerView2 and bannerView4 in the other
 * layout packages, so several of those packages can be imported into one file without clashing
 * names.
 */
val Activity.bannerView1: AdView get() = findViewById(R.id.bannerView1)
