/*
 * Drives the app under Robolectric the way a user would, and checks what the user would see.
 * launch creates the content providers that the manifest declares and opens the launcher activity.
 * Each test then acts through the drawer menu, the toolbar, the grid cells and the buttons, and
 * checks the nav destination, the toolbar text, the shown bitmaps, the toasts and the wallpaper
 * state. The @Before method gives every test a fresh MainActivity. The nav, toolbar, menu and
 * screen getters look up their views again on each read, so they reflect the state after the last
 * action. Actions are followed by idle or waitFor, because navigation and image loading finish
 * only once the main looper's clock moves.
 */
package com.m8.sltheme

import android.app.WallpaperManager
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
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager
import com.google.android.material.navigation.NavigationView
import com.m8.sltheme.baseComponent.MainActivity
import com.m8.sltheme.module.home.view.HomeFragment
import com.m8.sltheme.module.wallpaper.view.wallpaperDetailFragment
import com.m8.sltheme.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVideoView
import java.time.Duration

/**
 * Starts the app as a phone does: the system starts the providers that the manifest declares (Picasso's
 * among them), then the launcher's intent opens the activity that it resolves to.
 */
fun launch(): MainActivity {
    // Acquiring a client for each provider authority makes the provider get created, so any
    // start-up work it does is finished before the activity runs. The client is closed at once
    // because only the creation matters, and the ?. skips authorities that return no client.
    val app = RuntimeEnvironment.getApplication()
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers
        .forEach { app.contentResolver.acquireContentProviderClient(it.authority)?.close() }
    // The launcher intent is resolved through the manifest rather than naming the class, so the
    // test opens whatever activity the launcher would open. The !! fails the launch if nothing
    // matches.
    val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
    val name = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
    // The cast is unchecked, so a launcher activity of another class fails only where the result
    // is used as a MainActivity. setup() drives the activity through create, start and resume, and
    // makes it visible.
    @Suppress("UNCHECKED_CAST")
    return Robolectric.buildActivity(Class.forName(name) as Class<MainActivity>, intent).setup().get()
}

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * The gallery's seven drawables, indexed by adapter position in the grid and tap tests.
     */
    private val wallpapers = listOf(R.drawable.default_wallpaper, R.drawable.default_wallpaper0, R.drawable.default_wallpaper1,
        R.drawable.default_wallpaper2, R.drawable.default_wallpaper3, R.drawable.default_wallpaper4, R.drawable.default_wallpaper5)
    private lateinit var activity: MainActivity
    private val nav get() = activity.findNavController(R.id.nav_host_fragment)
    private val toolbar get() = activity.findViewById<Toolbar>(R.id.toolbar)
    private val menu get() = activity.findViewById<NavigationView>(R.id.nav_view).menu
    /**
     * The nav host's last child fragment is taken as the screen on show. The !! fails if the host
     * fragment is absent.
     */
    private val screen: Fragment
        get() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.last()

    @Before
    fun start() {
        activity = launch()
    }

    /**
     * Runs the main looper's tasks that fall due within the next 100 ms of its clock, which lets
     * navigation transactions and posted callbacks complete.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** Lets Picasso's threads work while the main looper's clock moves, until [done]. */
    private fun waitFor(done: () -> Boolean) {
        // done is checked before each round, so a condition that is already true costs nothing.
        // The full 100 rounds come to about 2 s of real sleep and 10 s of looper time before the
        // test fails.
        repeat(100) { if (done()) return; Thread.sleep(20); idle() }
        fail("timed out")
    }

    /**
     * Reads the resource id that Robolectric's bitmap shadow recorded. It throws if the view holds
     * no BitmapDrawable yet.
     */
    private fun resId(view: ImageView) = shadowOf((view.drawable as BitmapDrawable).bitmap).createdFromResId

    private fun pick(item: Int) {
        // Fires the item as a drawer tap would, with no flags, then idles so that the navigation
        // it starts has settled.
        menu.performIdentifierAction(item, 0)
        idle()
    }

    private fun openWallpaper(position: Int): wallpaperDetailFragment {
        pick(R.id.wallpaperFragment)
        // findViewHolderForAdapterPosition finds only holders that are laid out, so the position
        // must be on screen, as 0 and 1 are.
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
        // On a top-level destination the toolbar button is the drawer toggle. This is checked
        // after each pick, including the return to Home.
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
        // The up button is taken as the toolbar's first ImageButton child. Its first click pops
        // the detail screen to the gallery, a top-level destination, so its second click opens the
        // drawer instead.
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
            // Two backs pop the detail screen and then the gallery. Home is checked not to be
            // finishing before the third back, so only that back finishes the activity.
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
        // Sorting by left edge orders the pages by position, not by the order in which the pager
        // added them.
        val pages = (0 until pager.childCount).map { pager.getChildAt(it) as ImageView }.sortedBy { it.left }
        assertEquals(listOf(R.drawable.home_001, R.drawable.home_002), pages.map(::resId))
    }

    @Test
    fun galleryLoadsEachWallpaperInTwoColumns() {
        pick(R.id.wallpaperFragment)
        val grid = activity.findViewById<RecyclerView>(R.id.rvImage)
        val layout = grid.layoutManager as StaggeredGridLayoutManager
        assertEquals(2, layout.spanCount)
        assertEquals(StaggeredGridLayoutManager.VERTICAL, layout.orientation)
        assertEquals(7, grid.adapter!!.itemCount)
        val cells = (0 until grid.childCount).map { grid.getChildAt(it) as ImageView }
        assertTrue(cells.isNotEmpty())
        // Each visible cell must show the wallpaper for its own adapter position. The loads finish
        // off the main thread, hence waitFor.
        waitFor { cells.all { resId(it) == wallpapers[grid.getChildAdapterPosition(it)] } }
        cells.forEach { assertTrue(it.layoutParams.height in 600..1199) }
    }

    @Test
    fun loadImageShowsSpinnerThenPlaceholderOnError() {
        val view = ImageView(activity)
        // Setting the low 16 bits keeps the drawable's package and type bits but points at an
        // entry that does not exist. The spinner is checked at once, before any idling, while the
        // load is still pending.
        Utils.loadImage(view, R.drawable.home_001 or 0xffff) // an id in the drawable range that holds no drawable
        assertEquals(R.drawable.ic_spinner, resId(view))
        waitFor { resId(view) == R.drawable.ic_placeholder }
    }

    @Test
    fun tappingCellsOpensTheirOwnWallpaper() {
        for (position in 0..1) {
            val detail = openWallpaper(position)
            // The arguments carry the drawable id under "imageurl" and the grid position under
            // "pos".
            assertEquals(wallpapers[position], detail.requireArguments().getInt("imageurl"))
            assertEquals(position, detail.requireArguments().getInt("pos"))
            assertEquals(wallpapers[position], resId(detail.ivwallpaper))
        }
    }

    @Test
    fun setButtonSetsSystemWallpaper() {
        openWallpaper(1).btnSet.performClick()
        assertTrue(WallpaperManager.getInstance(activity).hasResourceWallpaper(wallpapers[1]))
        assertEquals("Wallpaper successfully changed", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun videoPlaysBundledClip() {
        pick(R.id.videoFragment)
        val video = shadowOf(activity.findViewById<VideoView>(R.id.videoView))
        // START means playback was requested on the URI built from the package name and the raw
        // id. The read returns -1 only at end of stream, so a result of 0 or more shows the clip
        // has bytes.
        assertEquals("android.resource://com.m8.sltheme/${R.raw.video}", video.videoURIString)
        assertEquals(ShadowVideoView.START, video.currentVideoState)
        assertTrue(activity.resources.openRawResource(R.raw.video).use { it.read() } >= 0)
    }

    @Test
    fun showToastShowsText() {
        Utils().showToast(activity, "Hello")
        assertEquals("Hello", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun newInstanceShowsFirstWallpaper() {
        // commitNow attaches the fragment synchronously, so ivwallpaper exists at once. With empty
        // arguments the view falls back to default_wallpaper.
        val detail = wallpaperDetailFragment.newInstance("a", "b")
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, detail).commitNow()
        assertTrue(detail.requireArguments().isEmpty)
        assertEquals(R.drawable.default_wallpaper, resId(detail.ivwallpaper))
    }
}
