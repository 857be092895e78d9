/*
 * Plays a bundled raw video as soon as the fragment's view is created. onCreateView inflates and
 * stores the root view, then initvar attaches a MediaController anchored to it. It then points the
 * VideoView at the raw resource URI and starts playback.
 */
package com.m8.sltheme.module.video

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.MediaController
import android.widget.VideoView
import androidx.fragment.app.Fragment
import com.m8.sltheme.R
import com.m8.sltheme.baseComponent.MainActivity

class videoFragment : Fragment(), View.OnClickListener {
    var mediacontroller: MediaController? = null
    lateinit var videoplayerview: View
    lateinit var videoview: VideoView
    private var autoPlay = true
    override fun onClick(v: View?) {
        TODO("not implemented")
    }

    companion object {
        val AUTOPLAY = "autoplay"
        val CURRENT_WINDOW_INDEX = "current_window_index"
        val PLAYBACK_POSITION = "playback_position"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        videoplayerview = inflater.inflate(R.layout.fragment_video,null)
        initvar(videoplayerview)
        return videoplayerview
    }

    private fun initvar(v : View) {
        videoview = v.findViewById(R.id.videoView)
        val context = activity as MainActivity
        mediacontroller = MediaController(context)
        // The anchor is the stored root view, so onCreateView must assign videoplayerview before
        // calling initvar.
        mediacontroller!!.setAnchorView(videoplayerview)
        videoview.setMediaController(mediacontroller)

        // The android.resource URI joins the package name with the raw resource id, so the
        // VideoView opens the file from the app's own resources.
        val uri = Uri.parse("android.resource://com.m8.sltheme/${R.raw.video}")
        videoview.setVideoURI(uri)
        videoview.requestFocus()
        videoview.start()
    }
}
