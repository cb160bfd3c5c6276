/*
 * Shows photo thumbnails in a RecyclerView, in the reverse of the order they were given. setItems
 * copies the items reversed and rebuilds two parallel lists of image URLs and ids in that same
 * order, so one adapter position indexes all three alike. A tap passes the item's id, its position
 * and both lists to clickCallback.
 */
package com.ixrivex.cheese.photo

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class PhotoAdapter(val clickCallback: (Int, Int, ArrayList<String>, ArrayList<Int>) -> Unit): RecyclerView.Adapter<PhotoAdapter.ViewHolder>() {

    val list = ArrayList<PhotoData.Item>()
    /**
     * Holds each entry's imgUrl at the same index as in list; clickCallback gets this same
     * instance rather than a copy, so a later setItems call changes what the receiver holds.
     */
    val categoryPhotoList = ArrayList<String>()
    val photoIdList = ArrayList<Int>()

    override fun getItemCount(): Int {
        return list.count()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_photo, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        list[position].let {
            holder.itemView.apply {
                // Glide loads each thumbnail at a 600 by 400 override with all disk caching, and
                // shows the placeholder both while loading and on error.
                Glide.with(context)
                        .setDefaultRequestOptions(RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .override(600, 400)
                                .placeholder(R.drawable.bg_placeholder)
                                .error(R.drawable.bg_placeholder))
                        .load(it.imgUrl)
                        .into(holder.thumnail)
            }
            // The position sent is the one captured when this row was bound.
            holder.itemView.setOnClickListener { _ ->
                clickCallback(it.id, position, categoryPhotoList, photoIdList)
            }
            // The number label is hidden on every bind.
            holder.debugNumberTextView.visibility = View.GONE
        }
    }

    fun setItems(items: ArrayList<PhotoData.Item>) {
        list.clear()
        list.addAll(items)
        list.reverse()
        notifyDataSetChanged()
        categoryPhotoList.clear()
        for(item in list) {
            categoryPhotoList.add(item.imgUrl)
        }
        photoIdList.clear()
        for(item in list) {
            photoIdList.add(item.id)
        }
    }

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val thumnail: ImageView = itemView.findViewById(R.id.video_thumbnails)
        val debugNumberTextView: TextView = itemView.findViewById(R.id.numberTextView)
    }
}
