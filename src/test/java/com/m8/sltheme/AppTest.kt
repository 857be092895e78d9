package com.m8.sltheme

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.VideoView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.navigation.NavigationView
import com.m8.sltheme.baseComponent.MainActivity
import com.m8.sltheme.module.home.view.HomeFragment
import com.m8.sltheme.module.wallpaper.view.wallpaperDetailFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVideoView
import java.time.Duration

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

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun resId(view: ImageView) = shadowOf((view.drawable as BitmapDrawable).bitmap).createdFromResId

    private fun pick(item: Int) {
        menu.performIdentifierAction(item, 0)
        idle()
    }

    private fun openWallpaper(position: Int): wallpaperDetailFragment {
        pick(R.id.wallpaperFragment)
        activity.findViewById<RecyclerView>(R.id.rvImage).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
        return screen as wallpaperDetailFragment
    }

    @Test
    fun startShowsHome() {
        assertEquals(R.id.homeFragment, nav.currentDestination!!.id)
        assertTrue(screen is HomeFragment)
        assertEquals("Home", toolbar.title.toString())
        assertEquals(listOf(R.id.homeFragment, R.id.wallpaperFragment, R.id.videoFragment), (0 until menu.size()).map { menu.getItem(it).itemId })
        println("Started ${activity.javaClass.simpleName}: the toolbar says '${toolbar.title}', the nav host shows ${screen.javaClass.simpleName}")
    }

    @Test
    fun drawerShowsEachScreenWithTheToggle() {
        val toggle = activity.getString(androidx.navigation.ui.R.string.nav_app_bar_open_drawer_description)
        for ((item, title) in listOf(R.id.wallpaperFragment to "Wallpaper", R.id.videoFragment to "Video", R.id.homeFragment to "Home")) {
            pick(item)
            assertEquals(item, nav.currentDestination!!.id)
            assertEquals(title, toolbar.title.toString())
            assertEquals(toggle, toolbar.navigationContentDescription)
        }
    }

    @Test
    fun upGoesBackToGalleryThenOpensDrawer() {
        openWallpaper(0)
        assertEquals(activity.getString(androidx.navigation.ui.R.string.nav_app_bar_navigate_up_description), toolbar.navigationContentDescription)
        val up = (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }
        up.performClick()
        idle()
        assertEquals(R.id.wallpaperFragment, nav.currentDestination!!.id)
        up.performClick()
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        // Robolectric draws nothing, so the drawer's slide moves on only as drawing would move it.
        repeat(10) { idle(); drawer.computeScroll() }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
    }

    @Test
    fun backPopsThenFinishesOnHome() {
        openWallpaper(0)
        for (destination in listOf(R.id.wallpaperFragment, R.id.homeFragment)) {
            activity.onBackPressed()
            idle()
            assertEquals(destination, nav.currentDestination!!.id)
        }
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun homePagerShowsBothImagesInOrder() {
        val pager = activity.findViewById<ViewPager>(R.id.viewpagert)
        assertEquals(2, pager.adapter!!.count)
        val pages = (0 until pager.childCount).map { pager.getChildAt(it) as ImageView }.sortedBy { it.left }
        assertEquals(listOf(R.drawable.home_001, R.drawable.home_002), pages.map(::resId))
    }

    @Test
    fun videoPlaysBundledClip() {
        pick(R.id.videoFragment)
        val video = shadowOf(activity.findViewById<VideoView>(R.id.videoView))
        assertEquals("android.resource://com.m8.sltheme/2131820544", video.videoURIString)
        assertEquals(ShadowVideoView.START, video.currentVideoState)
        assertTrue(activity.resources.openRawResource(2131820544).use { it.read() } >= 0)
    }
}
