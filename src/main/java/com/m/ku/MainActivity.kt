/*
 * Home screen whose button handlers each start one screen: the main web view, the promotion web
 * view, or an outside viewer for a contact link.
 */
package com.m.ku

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }

    fun actionContact() {

    }

    fun actionPromotion(view: View) {
        startActivity(Intent(this, PromotionWebviewActivity::class.java))
    }


    fun actionMain(view: View) {

        startActivity(Intent(this, WebviewActivity::class.java))
    }

    fun actionContact(view: View) {
        val contactUri = Uri.parse("https://line.me/ti/p/@example.contact")
        // Implicit intent: whichever installed app claims this link opens it.
        startActivity(Intent(Intent.ACTION_VIEW,contactUri)  )
    }
}
