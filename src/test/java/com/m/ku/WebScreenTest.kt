/*
 * Runs every test once for each web screen in screens(), paired with the URL it must load first.
 * Each instance builds its activity through setup(), finds the WebView by id and takes the
 * WebViewClient the screen installed on it. Tests then call that client's callbacks directly, as
 * the WebView would. They check the return value and the intent recorded on the activity's shadow,
 * or the latest toast and the activity's finishing state.
 */
package com.m.ku

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Both web screens: each sets up its own WebView and WebViewClient. */
@RunWith(ParameterizedRobolectricTestRunner::class)
class WebScreenTest(private val screen: Class<out AppCompatActivity>, private val page: String) {

    /**
     * Each array holds the constructor arguments for one run, and "{0}" names that run after its
     * activity class.
     */
    companion object {
        @JvmStatic
        @Parameters(name = "{0}")
        fun screens() = listOf(
            arrayOf(WebviewActivity::class.java, "https://app.example/Mobile/Home"),
            arrayOf(PromotionWebviewActivity::class.java, "https://app.example/Mobile/BonusCenter/LatestOffers"))
    }

    /**
     * These initializers run once per test instance, so every test gets a fresh activity, WebView
     * history and list of started intents.
     */
    private val activity = Robolectric.buildActivity(screen).setup().get()
    private val webView = activity.findViewById<WebView>(R.id.webview)
    private val client = shadowOf(webView).webViewClient

    @Test
    fun loadsItsPageWithoutActionBar() {
        assertEquals(page, shadowOf(webView).lastLoadedUrl)
        assertNull(activity.supportActionBar)
    }

    @Test
    fun webLinksStayInTheWebView() {
        // Returning false lets the WebView load the URL itself, and both http and https take that
        // path.
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://app.example/a"))
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://app.example/b"))
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun otherSchemesOpenABrowsableView() {
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:123"))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE))
        assertEquals(Uri.parse("tel:123"), started.data)

        // with no app for the scheme the click is consumed and the screen stays
        shadowOf(activity.application).checkActivities(true)
        // With activity checking on, starting an intent that no activity resolves throws. The
        // client must absorb that, because it still returns true and nothing is recorded as
        // started.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:123"))
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun intentLinksOpenTheInstalledAppOrItsStorePage() {
        val app = ComponentName("com.a.b", "com.a.b.Main")
        // This registers a package with a launcher activity, so an intent link naming that package
        // resolves to the installed app.
        shadowOf(activity.packageManager).addActivityIfNotPresent(app)
        shadowOf(activity.packageManager).addIntentFilterForActivity(app,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        assertTrue(client.shouldOverrideUrlLoading(webView, "intent://x#Intent;scheme=x;package=com.a.b;end"))
        assertEquals(app, shadowOf(activity).nextStartedActivity.component)

        // The package here has no registered activity, so the client falls back to the store page
        // whose id is the package, started in a new task.
        assertTrue(client.shouldOverrideUrlLoading(webView, "intent://x#Intent;scheme=x;package=com.c.d;end"))
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.c.d"), store.data)
        assertTrue(store.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun intentLinksWithoutPackageOpenNothing() {
        // With no package in the fragment, or no fragment at all, the link is consumed and no
        // intent is started.
        assertTrue(client.shouldOverrideUrlLoading(webView, "intent://x#Intent;scheme=x;end"))
        assertTrue(client.shouldOverrideUrlLoading(webView, "intent://x"))
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun loadErrorShowsToast() {
        // The toast text is the fixed prefix "Oh no! " followed by the error description passed
        // in.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", page)
        assertEquals("Oh no! net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun backGoesBackInHistoryThenCloses() {
        // Two history entries let the first back press call goBack. That moves back to the first
        // entry and leaves nothing further back, so the second back press finishes the screen.
        shadowOf(webView).pushEntryToHistory(page)
        shadowOf(webView).pushEntryToHistory("https://app.example/next")
        activity.onBackPressed()
        assertEquals(1, shadowOf(webView).goBackInvocations)
        assertFalse(activity.isFinishing)

        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
