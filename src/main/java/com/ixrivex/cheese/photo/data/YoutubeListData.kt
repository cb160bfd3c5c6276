package com.ixrivex.cheese.photo.data

import java.io.Serializable

/**
 * The parts of a YouTube list entry that VideoDetailActivity reads. Every nested object exists
 * from the start, so callers can fill fields without creating them.
 */
class YoutubeListData {

    class Item : Serializable {
        val id = Id()
        val snippet = Snippet()
    }

    class Id : Serializable {
        var videoId: String? = null
    }

    class Snippet : Serializable {
        var title: String? = null
        var channelId: String? = null
        val thumbnails = Thumbnails()
    }

    class Thumbnails : Serializable {
        val high = Thumbnail()
    }

    class Thumbnail : Serializable {
        var url: String? = null
    }
}
