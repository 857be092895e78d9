/*
 * Feeds a ViewPager one full-size ImageView per bundled drawable, giving two pages. Each page is
 * built on demand in instantiateItem, and the returned view doubles as the page's key.
 */
package com.m8.sltheme.module.home.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.m8.sltheme.R

class ImageAdapter(context: Context) : PagerAdapter() {
    internal var context: Context

    private var imageview: ImageView? = null
    private val imageArray: IntArray

    init {
        this.context = context
        imageArray = intArrayOf(
            R.drawable.home_001, R.drawable.home_002)
    }

    /**
     * The key is the view itself, so identity decides ownership.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun getCount(): Int = imageArray.size
    
    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val imageview = ImageView(context)
        imageview.scaleType = ImageView.ScaleType.FIT_XY
        // The position indexes imageArray directly and must stay below getCount(), here 0 or 1.
        imageview.setImageResource(imageArray[position])
        container.addView(imageview, 0)
        return imageview
    }
}
