/*
 * Checks the menu screen by building MainActivity through its full lifecycle, clicking its first
 * three buttons in order and reading the intent each click started. The first two buttons open the
 * two web screens by class name, and the third opens a view intent for a fixed contact link.
 */
package com.m.ku

import android.content.Intent
import android.net.Uri
import android.view.ViewGroup

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun eachMenuButtonStartsItsScreen() {
        val menu = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The first child of the content view is taken as the button container, so a layout with a
        // different root or button order fails this cast or the checks below.
        val buttons = menu.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup

        buttons.getChildAt(0).performClick()
        // nextStartedActivity removes the intent it returns, so each assertion sees only the
        // intent from the click just before it.
        assertEquals(WebviewActivity::class.java.name, shadowOf(menu).nextStartedActivity.component!!.className)
        buttons.getChildAt(1).performClick()
        assertEquals(PromotionWebviewActivity::class.java.name, shadowOf(menu).nextStartedActivity.component!!.className)
        buttons.getChildAt(2).performClick()
        val contact = shadowOf(menu).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, contact.action)
        assertEquals(Uri.parse("https://line.me/ti/p/@example.contact"), contact.data)
    }
}
