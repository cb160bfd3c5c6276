/*
 * Holds one named, ordered menu entry with an optional filename and a list of Item records, each
 * carrying an id, image URL, path, writer and heart flag.
 */
package com.ixrivex.cheese.photo

import java.util.ArrayList

data class PhotoData(
        val name: String? = null,
        val order: Int? = null,
        val menu: String? = null,
        val filename: String? = null,
        val items: ArrayList<Item>? = null) {
    data class Item(var id: Int = 0,
                    var imgUrl: String = "",
                    var path: String? = "",
                    var writer: String? = "",
                    var isHeart: Boolean = false)
}
