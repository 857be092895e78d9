/*
 * Lists seven wallpaper drawables in a two-column staggered grid and opens the detail screen for
 * the one tapped. The adapter gets this fragment and galImages. Its taps come back through
 * clickItemListiner, which puts the resource id and position in a bundle and follows the
 * navigation action to wallpaperDetailFragment. That screen reads the same "imageurl" and "pos"
 * keys and uses the position as an index.
 */
package com.m8.sltheme.module.wallpaper.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.m8.sltheme.R
import com.m8.sltheme.module.wallpaper.adapter.ImageViewAdapter
import com.m8.sltheme.utils.AdapterClickListiner

class wallpaperFragment : Fragment(), View.OnClickListener,AdapterClickListiner {

    lateinit var wallpaperView:View
    lateinit var rvImage: RecyclerView
    val galImages = intArrayOf(R.drawable.default_wallpaper, R.drawable.default_wallpaper0, R.drawable.default_wallpaper1,R.drawable.default_wallpaper2,R.drawable.default_wallpaper3,R.drawable.default_wallpaper4,R.drawable.default_wallpaper5)


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        wallpaperView=inflater.inflate(R.layout.fragment_wallpaper,null)

        initvar(wallpaperView)
    return wallpaperView
    }

    private fun initvar(view: View) {
        rvImage=view.findViewById(R.id.rvImage)
        msetRecyclerView()
    }

    private fun msetRecyclerView() {
        rvImage.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // The grid's item count comes from the fixed galImages array and never changes.
        rvImage.setHasFixedSize(true)

        rvImage.adapter = ImageViewAdapter(this, galImages)
    }

    override fun onClick(v: View?) {
        TODO("not implemented")
    }

    override fun clickItemListiner(requestCode: Int, position: Int, message: String) {
        // The position comes from the adapter built on this same array, so it selects the tapped
        // drawable.
        val imageResId=galImages[position]
        val bundle=Bundle()
        bundle.putInt("imageurl", imageResId)
        bundle.putInt("pos", position)

        // The NavController is found through wallpaperView, so this works only when the fragment
        // sits in a navigation graph that defines this action.
        Navigation.findNavController(wallpaperView).navigate(R.id.action_wallpaperFragment_to_wallpaperDetailFragment,bundle)

    }
}
