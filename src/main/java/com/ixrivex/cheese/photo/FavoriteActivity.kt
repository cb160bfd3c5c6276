/*
 * Shows the favorites saved in SharedHelper in a three-column vertical grid, and a tapped tile
 * passes its url and id, with the favorite member name, to PhotoViewerActivity.createIntent.
 */
package com.ixrivex.cheese.photo

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import kotlinx.android.synthetic.main.activity_favorite.*

class FavoriteActivity: AppCompatActivity() {

    private lateinit var adapter: FavoriteAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favorite)
        // Zero resources turn off the enter and exit animation for this screen.
        overridePendingTransition(0, 0)

        adapter = FavoriteAdapter { url, id ->
            PhotoViewerActivity.createIntent(this, url, id, SharedHelper.getFavoriteMemberName())
        }
        favoriteRecyclerView.adapter = adapter
        favoriteRecyclerView.layoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)

        adapter.setItems(SharedHelper.getFavoriteData())
    }


}
