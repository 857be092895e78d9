/*
 * Shows the home screen as a swipeable pager of images. onCreateView inflates the layout, then
 * initvar finds the pager and attaches an ImageAdapter built with the hosting activity.
 */
package com.m8.sltheme.module.home.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.m8.sltheme.R
import com.m8.sltheme.baseComponent.MainActivity
import com.m8.sltheme.module.home.adapter.ImageAdapter

class HomeFragment : Fragment() {
    private var viewPagert: ViewPager? = null
    lateinit var homeview : View

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        homeview = inflater.inflate(R.layout.fragment_home, null)
        initvar(homeview)
        return homeview
    }

    private fun initvar(homeview: View) {
        viewPagert = homeview.findViewById(R.id.viewpagert)
        // The cast requires MainActivity as host; any other host throws ClassCastException.
        val context = activity as MainActivity
        viewPagert!!.adapter = ImageAdapter(context)
        // A limit of 5 exceeds the two pages, so both stay alive once created.
        viewPagert!!.offscreenPageLimit = 5
    }
}
