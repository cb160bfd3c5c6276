// What the kotlin-android-extensions plugin generated for layout/item_viewpager.xml, reached from an inflated view.
package kotlinx.android.synthetic.main.item_viewpager.view

import android.view.View
import android.widget.ProgressBar
import com.ixrivex.cheese.photo.R

val View.progressBar: ProgressBar get() = findViewById(R.id.progressBar)
