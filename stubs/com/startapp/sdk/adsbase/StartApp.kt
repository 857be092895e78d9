// Stand-in for the StartApp ad SDK, which no registry serves: the two calls that MainActivity makes,
// logged and nothing more. It shows no ads and reaches no server.
package com.startapp.sdk.adsbase

import android.app.Activity
import android.content.Context
import android.util.Log

object StartAppSDK {
    fun init(context: Context, appId: String, returnAds: Boolean) {
        Log.i("StartApp", "init $appId (stand-in: no ads)")
    }
}

object StartAppAd {
    fun onBackPressed(activity: Activity) {
        Log.i("StartApp", "back pressed in ${activity.javaClass.simpleName} (stand-in: no ad)")
    }
}
