// What the kotlin-android-extensions plugin generated for layout/activity_highlight.xml (the plugin ended with Kotlin 1.7):
// one accessor per view that the activity reaches through its synthetic import.
package kotlinx.android.synthetic.main.activity_highlight

import android.app.Activity
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import com.ixrivex.cheese.photo.R

val Activity.backImageView: ImageView get() = findViewById(R.id.backImageView)
val Activity.titleView: TextView get() = findViewById(R.id.titleView)
val Activity.swipeRefreshLayout: SwipeRefreshLayout get() = findViewById(R.id.swipeRefreshLayout)
val Activity.highlightRecyclerView: RecyclerView get() = findViewById(R.id.highlightRecyclerView)
