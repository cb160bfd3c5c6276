/*
 * Backs the favorites grid: each item's image is loaded into a tile, a tap reports its url and id
 * through clickCallback, and the remove button deletes the item from SharedHelper and then from
 * this adapter's list. The list is the only source for the item count and for binding, so it must
 * change through setItems or removeItem to keep the grid in step.
 */
package com.ixrivex.cheese.photo

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class FavoriteAdapter(val clickCallback: (String?, Int?) -> (Unit)): RecyclerView.Adapter<FavoriteAdapter.ViewHolder>() {

    val list = ArrayList<PhotoData.Item>()

    class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val thumnail = view.findViewById<ImageView>(R.id.video_thumbnails)
        val removeView = view.findViewById<ImageView>(R.id.removeImageView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflaterView = LayoutInflater.from(parent.context).inflate(R.layout.item_favorite, parent, false)
        return ViewHolder(inflaterView)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]

        // setDefaultRequestOptions sets these as defaults on the request manager for this context.
        // Images are decoded at 600x400, and the placeholder shows both while loading and on
        // failure.
        Glide.with(holder.itemView.context)
                .setDefaultRequestOptions(RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(600,400)
                        .placeholder(R.drawable.bg_placeholder)
                        .error(R.drawable.bg_placeholder)
                )
                .load(item.imgUrl)
                .into(holder.thumnail)

        holder.itemView.setOnClickListener {
            clickCallback(item.imgUrl, item.id)
        }

        holder.removeView.setOnClickListener { view ->
            SharedHelper.remove(item)
            removeItem(item)
            Toast.makeText(view.context,"담아두기에서 삭제되었습니다", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * A null argument leaves the grid empty, and the whole list is redrawn.
     */
    fun setItems(items: ArrayList<PhotoData.Item>?) {
        list.clear()
        if (items != null) {
            list.addAll(items)
        }
        this.notifyDataSetChanged()
    }

    /**
     * Removes the first equal element. With no match the list stays the same but is still redrawn.
     */
    fun removeItem(item: PhotoData.Item) {
        list.remove(item)
        this.notifyDataSetChanged()
    }
}
