/*
 * Binds drawable resource ids to cells inflated from image_item, giving each cell an image height
 * of 600 to 1199 pixels before Utils.loadImage fills it. The holder keeps the listener it was
 * built with and sends taps on the image view to clickItemListiner with request code 100 and an
 * empty message.
 */
package com.m8.sltheme.module.wallpaper.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.m8.sltheme.R
import com.m8.sltheme.module.wallpaper.view.wallpaperFragment
import com.m8.sltheme.utils.Utils

import java.util.Random

/**
 * Shows each drawable in images as a grid cell; a tap reports the cell's adapter position to
 * galleryClickListener, which maps it back into its own array.
 */
class ImageViewAdapter(
    private val galleryClickListener: wallpaperFragment,
    private val images: IntArray
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val random = Random()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v: View = LayoutInflater.from(parent.context).inflate(R.layout.image_item, parent, false)
        return ImageViewHolder(v, galleryClickListener)
    }

    override fun getItemCount(): Int {
        return images.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ImageViewHolder) {
            // Both arguments are 600, so the result is random.nextInt(600) + 600, a height from
            // 600 to 1199, chosen again on every bind.
            holder.imgview.layoutParams.height = getRandomIntInRange(600, 600)
            Utils.loadImage(holder.imgview, images[position])

        }
    }

    /**
     * The expression max - min + min reduces to max, so the result lies from min to min + max - 1;
     * max must be positive or nextInt throws.
     */
    private fun getRandomIntInRange(max: Int, min: Int): Int {
        return random.nextInt(max - min + min) + min
    }


    private inner class ImageViewHolder(view: View, internal var galleryClickListener: wallpaperFragment) :
        RecyclerView.ViewHolder(view),
        View.OnClickListener {

        internal var imgview: ImageView

        init {
            imgview=view.findViewById(R.id.imgView)
            imgview.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            if (v==imgview)
            // adapterPosition is passed on unchecked, so the listener must accept any index it
            // gets.
            galleryClickListener.clickItemListiner(100, adapterPosition, "")
        }
    }
}
