/*
 * Shows the preload layout full-screen for 3000 ms, then replaces itself with WebviewActivity.
 */
package com.m.ku

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

class SplashScreenActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        setContentView(R.layout.activity_preload)

        Handler().postDelayed(object : Runnable {

            override fun run() {

                // Finishing first keeps the splash off the back stack, so Back from the web view
                // does not come back here.
                finish()

                val intent = Intent(applicationContext, WebviewActivity::class.java)
                startActivity(intent)

            }
        }, 3000)

    }
}
