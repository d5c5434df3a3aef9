/*
 * Checks that the splash and the menu are the only launcher entries in the package, and how long
 * the splash waits. The timing test creates the splash and then advances the main looper by hand.
 * At 2999 ms nothing has been started and the splash is still open. After 1 ms more, the home web
 * screen has been started and the splash is finishing.
 */
package com.m.ku

import android.content.Intent
import android.os.Looper

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashScreenActivityTest {

    @Test
    fun launcherShowsSplashAndMenu() {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.m.ku")
        // Every activity with a MAIN/LAUNCHER filter comes back as its own entry, and the set
        // comparison ignores their order.
        val entries = RuntimeEnvironment.getApplication().packageManager.queryIntentActivities(launcher, 0)
        assertEquals(setOf(SplashScreenActivity::class.java.name, MainActivity::class.java.name),
            entries.map { it.activityInfo.name }.toSet())
    }

    @Test
    fun opensHomeAfter3000msAndFinishes() {
        // Only create() runs, so this test passes only if the delayed start is scheduled during
        // onCreate.
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).create().get()
        assertNull(splash.supportActionBar)

        // Splitting the wait as 2999 plus 1 ms pins the delay to exactly 3000 ms: one millisecond
        // less and nothing starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999))
        assertNull(shadowOf(splash).nextStartedActivity)
        assertFalse(splash.isFinishing)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertEquals(WebviewActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }
}
