// What the kotlin-android-extensions plugin generated for layout/activity_firstscree.xml (the plugin ended with Kotlin 1.7):
// one accessor per view that the activity reaches through its synthetic import.
package kotlinx.android.synthetic.main.activity_firstscree

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import com.google.android.gms.ads.AdView
import com.ixrivex.cheese.photo.R
import com.ixrivex.cheese.photo.TextClock

val Activity.firstScreeImageView: ImageView get() = findViewById(R.id.firstScreeImageView)
val Activity.clock: TextClock get() = findViewById(R.id.clock)
val Activity.moreImageView: ImageView get() = findViewById(R.id.moreImageView)
val Activity.bannerLayout2: FrameLayout get() = findViewById(R.id.bannerLayout2)
val Activity.bannerView2: AdView get() = findViewById(R.id.bannerView2)
