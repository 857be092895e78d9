package com.m8.sltheme

import android.content.Intent
import android.content.pm.PackageManager
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.google.android.material.navigation.NavigationView
import com.m8.sltheme.baseComponent.MainActivity
import com.m8.sltheme.module.home.view.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Starts the app as a phone does: the system starts the providers that the manifest declares (Picasso's
 * among them), then the launcher's intent opens the activity that it resolves to.
 */
fun launch(): MainActivity {
    val app = RuntimeEnvironment.getApplication()
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers
        .forEach { app.contentResolver.acquireContentProviderClient(it.authority)?.close() }
    val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
    val name = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
    @Suppress("UNCHECKED_CAST")
    return Robolectric.buildActivity(Class.forName(name) as Class<MainActivity>, intent).setup().get()
}

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private lateinit var activity: MainActivity
    private val nav get() = activity.findNavController(R.id.nav_host_fragment)
    private val toolbar get() = activity.findViewById<Toolbar>(R.id.toolbar)
    private val menu get() = activity.findViewById<NavigationView>(R.id.nav_view).menu
    private val screen: Fragment
        get() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.last()

    @Before
    fun start() {
        activity = launch()
    }

    @Test
    fun startShowsHome() {
        assertEquals(R.id.homeFragment, nav.currentDestination!!.id)
        assertTrue(screen is HomeFragment)
        assertEquals("Home", toolbar.title.toString())
        assertEquals(listOf(R.id.homeFragment, R.id.wallpaperFragment, R.id.videoFragment), (0 until menu.size()).map { menu.getItem(it).itemId })
        println("Started ${activity.javaClass.simpleName}: the toolbar says '${toolbar.title}', the nav host shows ${screen.javaClass.simpleName}")
    }
}
