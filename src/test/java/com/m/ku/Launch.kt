package com.m.ku

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.webkit.WebView

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import java.time.Duration

/**
 * The app's start under Robolectric, its host here (`mvn -q test -Dtest=Launch`): opens the splash
 * with the launcher's intent, lets each screen's delays pass on the main looper, opens the screen it
 * started, and prints every screen shown with the URL its WebView loaded. It asserts nothing.
 */
@RunWith(RobolectricTestRunner::class)
class Launch {

    @Test
    fun start() {
        var intent: Intent? = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(RuntimeEnvironment.getApplication(), SplashScreenActivity::class.java)
        while (intent != null) {
            val screen = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val activity = Robolectric.buildActivity(screen, intent).setup().get()
            val webView = activity.findViewById<WebView?>(R.id.webview)
            println("screen: " + screen.simpleName + (webView?.let { " " + shadowOf(it).lastLoadedUrl } ?: ""))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
            intent = shadowOf(activity).nextStartedActivity
        }
    }
}
