/*
 * Hosts a full-screen WebView on the latest-offers page and decides where each link click goes.
 * The custom WebViewClient lets the WebView load http and https links itself and sends every other
 * scheme out of the app. For links starting with "intent", getAppPackageFromUri pulls out a
 * package name, which is then launched or, failing that, opened through openExternalWebsite. Back
 * presses walk the WebView history before leaving, and load errors show as a toast plus one shared
 * alert dialog.
 */
package com.m.ku

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import java.util.regex.Pattern

class PromotionWebviewActivity : AppCompatActivity()
{
    private var progressBar: ProgressDialog? = null
    private val TAG = "Main"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //hiding title bar of this activity
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Must come after requestWindowFeature, which the framework rejects once content has been
        // set.
        setContentView(R.layout.activity_webview)

        // resize the layout when the keyboard is shown
        this.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        val webView = findViewById<WebView>(R.id.webview)
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.setSupportMultipleWindows(true)
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        // Fixed mobile browser user-agent, so the site sees the same browser identity on every
        // device instead of the WebView default.
        webSettings.userAgentString = "Mozilla/5.0 (Linux; Android 5.0; SM-G900P Build/LRX21T) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/59.0.3071.125 Mobile Safari/537.36"

        webSettings.setGeolocationEnabled(true)
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.allowContentAccess = true
        webSettings.databaseEnabled = true
        webSettings.loadsImagesAutomatically = true
        webSettings.domStorageEnabled = true
        webSettings.setGeolocationEnabled(true)
        webSettings.useWideViewPort = true
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = true
        webSettings.setSupportZoom(true)
        webSettings.defaultTextEncodingName = "utf-8"


        webView.setInitialScale(1)
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings.textZoom = 100


        webView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        webView.setWebChromeClient(WebChromeClient())
        webView.setWebViewClient(WebViewClient())

        // One dialog reused by onReceivedError; each error overwrites its title and message before
        // it is shown again.
        val alertDialog = AlertDialog.Builder(this).create()


        webView.isScrollbarFadingEnabled = true

        webView.webViewClient = object : WebViewClient()
        {

            @SuppressLint("WrongConstant")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                when {
                    !url.startsWith("http:")&&!url.startsWith("https:") -> if (!url.startsWith("intent")) {

                        val intent = Intent(Intent.ACTION_VIEW)
                        // BROWSABLE limits the match to activities that accept links coming from a
                        // browser.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.data = Uri.parse(url)
                        try {
                            startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            // No installed app handles this scheme: the click is consumed and nothing opens.
                        }

                    } else {

                        Log.e("dddd", url)

                        val appPackage = getAppPackageFromUri(Uri.parse(url))
                        // When no package is found, nothing is launched, yet the click still
                        // counts as handled.
                        appPackage?.let {
                            val packageManager = packageManager
                            val intent = packageManager.getLaunchIntentForPackage(appPackage)
                            if (intent != null) {
                                startActivity(intent)
                            } else {
                                // The package has no launchable activity, for example because it
                                // is not installed, so its store details page is opened instead.
                                openExternalWebsite("https://play.google.com/store/apps/details?id=$appPackage")
                            }
                        }
                    }
                    else -> return false
                }

                return true
            }



            override fun onPageFinished(view: WebView, url: String) {
                Log.i("", "Finished loading URL: " + url)

            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {

                Toast.makeText(this@PromotionWebviewActivity, "Oh no! " + description, Toast.LENGTH_SHORT).show()

                alertDialog.setTitle("Error")
                alertDialog.setMessage(description)
                alertDialog.show()

            }
        }
        webView.loadUrl("https://app.example/Mobile/BonusCenter/LatestOffers")

    }

    private fun getAppPackageFromUri(intentUri: Uri): String? {
        // The lazy group stops at the first semicolon. For the fragment
        // Intent;scheme=x;package=com.example.app;end it yields com.example.app. A package field
        // with no trailing semicolon gives null, as does a URI with no fragment.
        val p = Pattern.compile("package=(.*?);")
        val m = p.matcher(intentUri.fragment ?: return null)
        return if (m.find()) {
            m.group(1)
        } else null
    }


    /**
     * Back steps through pages visited inside the WebView and closes the activity only when no
     * history is left.
     */
    override fun onBackPressed() {
        if (findViewById<WebView>(R.id.webview).canGoBack()) {
            findViewById<WebView>(R.id.webview).goBack()
        } else {
            super.onBackPressed()
        }
    }

    private fun openExternalWebsite(url: String)
    {
        val intent = Intent(Intent.ACTION_VIEW)
        // NEW_TASK starts the target in its own task instead of on top of this one.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.data = Uri.parse(url)
        startActivity(intent)
    }
}
