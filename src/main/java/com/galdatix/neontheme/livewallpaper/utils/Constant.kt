/*
 * Holds app-wide mutable state and helpers shared by activities, fragments and ad listeners: the
 * interstitial countdown and flags, the server base URL, a connectivity check, the policy and
 * rating actions, and image and category URLs built from baseUrl. The ad listeners reset
 * adCountdown to AD_INTERVAL after each interstitial. baseUrl must be set before getImageUrl or
 * fetchCategories is called.
 */
package com.galdatix.neontheme.livewallpaper.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.ui.DialogDismissListener
import com.galdatix.neontheme.livewallpaper.R
import com.galdatix.neontheme.livewallpaper.model.CategoryResponse
import com.google.gson.Gson
import java.net.URL

object Constant {
    /** Taps on a wallpaper or category between two interstitials. */
    const val AD_INTERVAL = 3

    /** The wallpaper server, from R.string.server_url; NeonApp sets it. */
    var baseUrl = ""
    /**
     * The interstitial listeners set this to true once an ad is on screen.
     */
    var isAdShown = false
    var isResumed = false

    /** Taps left before the next interstitial is shown. */
    var adCountdown = AD_INTERVAL

    fun isNetworkConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // False as well when there is no active network at all.
        return manager.activeNetworkInfo?.isConnected == true
    }

    fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * An activity that is finishing or destroyed can no longer show a dialog.
     */
    fun shouldShowPolicy(activity: Activity): Boolean = !activity.isFinishing && !activity.isDestroyed

    fun showPolicy(activity: Activity) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.privacy_policy)
            .setMessage(R.string.policy_text)
            .setPositiveButton(R.string.ok, DialogDismissListener(1))
            .show()
    }

    /** Opens the app's page in the store app, or on the store's web site without one. */
    fun onExitDialogAction(activity: Activity) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName))
            )
        }
    }

    /**
     * With baseUrl "x/", dir "neon" and index 4 this gives "x/neon/4.png"; a null dir or index is
     * written as "null".
     */
    fun getImageUrl(dir: String?, index: Int?): String = "$baseUrl$dir/$index.png"

    fun fetchCategories(): CategoryResponse =
        Gson().fromJson(URL(baseUrl + "categories").readText(), CategoryResponse::class.java)
}
