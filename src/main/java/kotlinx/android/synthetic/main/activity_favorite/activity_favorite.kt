// What the kotlin-android-extensions plugin generated for layout/activity_favorite.xml (the plugin ended with Kotlin 1.7):
// one accessor per view that the activity reaches through its synthetic import.
package kotlinx.android.synthetic.main.activity_favorite

import android.app.Activity
import android.support.v7.widget.RecyclerView
import com.ixrivex.cheese.photo.R

val Activity.favoriteRecyclerView: RecyclerView get() = findViewById(R.id.favoriteRecyclerView)
