/*
 * Shows ContentData items as a RecyclerView list of rows, each with a thumbnail and a title. Items
 * arrive only through addAll, which appends to the list and rebinds every row. Each bind loads the
 * thumbnail with Glide, sets the title and reports a tap on the row to the single ItemClick
 * listener, if one is set.
 */
package com.ixrivex.cheese.photo

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.ixrivex.cheese.photo.data.ContentData

class HightlightAdapter(private val context: Context) : RecyclerView.Adapter<HightlightAdapter.ViewHolder>() {

    interface ItemClick {
        fun itemClick(item: ContentData.Item)
    }

    private val list = ArrayList<ContentData.Item>()
    /**
     * Null until setItemClick is called, so taps before that do nothing; a later call replaces the
     * earlier listener.
     */
    private var itemClick: ItemClick? = null

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = view.findViewById(R.id.highlightThumbnailImageView)
        val title: TextView = view.findViewById(R.id.highlightTitleTextView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the root's layout_* attributes apply.
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_highlight, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]

        // Placeholder and error are both bg_placeholder, so a failed load looks the same as one
        // still loading.
        Glide.with(holder.itemView.context)
                .load(item.thumbnails)
                .apply(RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.bg_placeholder)
                        .error(R.drawable.bg_placeholder))
                .into(holder.thumbnail)

        holder.title.text = item.title

        // itemClick is read when the row is tapped, not when it is bound, so a listener set after
        // binding still gets taps on rows already shown.
        holder.itemView.setOnClickListener {
            itemClick?.itemClick(item)
        }
    }

    fun addAll(items: List<ContentData.Item>) {
        // Appends rather than replaces, so passing the same items twice shows them twice.
        list.addAll(items)
        notifyDataSetChanged()
    }

    fun setItemClick(itemClick: ItemClick) {
        this.itemClick = itemClick
    }
}
