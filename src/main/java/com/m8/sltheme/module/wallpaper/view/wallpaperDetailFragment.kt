/*
 * Shows the wallpaper chosen on the list screen and sets it as the system wallpaper when btnSet is
 * tapped. onCreateView calls initvar, which reads the "imageurl" and "pos" arguments. Both the
 * preview and setWallaper index galImages by pos, so this array must keep the list screen's order.
 */
package com.m8.sltheme.module.wallpaper.view

import android.app.WallpaperManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.m8.sltheme.R
import com.m8.sltheme.baseComponent.MainActivity

class wallpaperDetailFragment : Fragment(), View.OnClickListener {

    lateinit var detailView:View
    lateinit var ivwallpaper: ImageView
    lateinit var btnSet: Button
    var imageResId: Int =0
    /**
     * Index into galImages; valid values are 0 to 6.
     */
    var position: Int =0

    /**
     * Same seven drawables in the same order as wallpaperFragment.galImages, whose grid positions
     * arrive here as "pos".
     */
    val galImages = intArrayOf(R.drawable.default_wallpaper, R.drawable.default_wallpaper0, R.drawable.default_wallpaper1,R.drawable.default_wallpaper2,R.drawable.default_wallpaper3,R.drawable.default_wallpaper4,R.drawable.default_wallpaper5)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        detailView=inflater.inflate(R.layout.wallpaper,null)
         initvar(detailView)
        return detailView
    }

    private fun initvar(detailView: View) {

        ivwallpaper=detailView.findViewById(R.id.ivwallpaper)
        btnSet=detailView.findViewById(R.id.btnSet)

        // Bundle.getInt returns 0 for a missing key, so !! throws only when no arguments bundle
        // was set at all.
        imageResId=arguments?.getInt("imageurl")!!
        position=arguments?.getInt("pos")!!

        btnSet.setOnClickListener(this)
    // Indexes by "pos" rather than using imageResId, so an out-of-range position throws here.
    ivwallpaper.setImageResource(galImages[position])

    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            wallpaperDetailFragment().apply {
                // The bundle stays empty, so a fragment made here reads pos as 0 and shows the
                // first drawable.
                arguments = Bundle().apply {

                }
            }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnSet -> setWallaper()
        }
    }

    fun setWallaper() {
        // The cast throws if the fragment is detached or hosted by another activity.
        val wallpaperManager = WallpaperManager.getInstance(activity as MainActivity)
        // setResource may throw an IOException, which is not caught here, so the toast appears
        // only after a successful change.
        wallpaperManager.setResource(galImages[position])
        Toast.makeText(activity as MainActivity,"Wallpaper successfully changed",Toast.LENGTH_SHORT).show()

    }
}
