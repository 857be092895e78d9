package com.m8.sltheme.utils

import android.content.Context
import android.widget.ImageView
import android.widget.Toast
import com.m8.sltheme.R
import com.squareup.picasso.Picasso

class Utils {

    companion object {

        /**
         * resId is a drawable resource id; spinner shows while loading, placeholder if loading
         * fails.
         */
        fun loadImage(img:ImageView,resId:Int) {
            Picasso.get().load(resId).placeholder(R.drawable.ic_spinner).error(R.drawable.ic_placeholder)
                .into(img)
        }
    }

    /**
     * Instance method, so it needs a Utils object, unlike loadImage.
     */
    fun showToast(context: Context, toastMsg : String) {
        Toast.makeText(context,toastMsg, Toast.LENGTH_SHORT).show()
    }


}
