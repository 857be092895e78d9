/*
 * Hosts the app's navigation shell: a toolbar used as the action bar, a drawer holding a
 * NavigationView, and a nav host whose controller drives both. The StartApp SDK is initialised
 * before any views are wired up. On the back key, StartAppAd is handled first and the default back
 * handling runs after it.
 */
package com.m8.sltheme.baseComponent

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.navigation.NavigationView
import com.m8.sltheme.R
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.StartAppSDK

class MainActivity : AppCompatActivity() {
    private lateinit var appBarConfiguration: AppBarConfiguration
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        val drawerLayout: DrawerLayout = findViewById(R.id.drawer_layout)
        val navView: NavigationView = findViewById(R.id.nav_view)
        val navController = findNavController(R.id.nav_host_fragment)

        // The four fragments listed are top-level destinations, so the toolbar shows the drawer
        // icon on them instead of an up arrow.
        appBarConfiguration = AppBarConfiguration(
            setOf(
                R.id.homeFragment,R.id.wallpaperFragment,R.id.videoFragment,R.id.darkFragment
            ), drawerLayout
        )
        setupActionBarWithNavController(navController, appBarConfiguration)
        navView.setupWithNavController(navController)
    }
    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment)
        // Up goes through the controller first, which opens the drawer on a top-level destination.
        // The activity's default handling runs only when the controller handles nothing.
        return navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
    }

    override fun onBackPressed() {
        StartAppAd.onBackPressed(this);
        super.onBackPressed()

    }
}
