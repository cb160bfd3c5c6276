package com.ixrivex.cheese.photo.data

import java.util.ArrayList

/**
 * A video list asset: {"items":[{"videoId":..,"title":..,"thumbnails":..,"channelId":..}]}.
 * thumbnails is the thumbnail image url.
 */
data class ContentData(val items: ArrayList<Item>? = null) {
    data class Item(val videoId: String? = null,
                    val title: String? = null,
                    val thumbnails: String? = null,
                    val channelId: String? = null)
}
