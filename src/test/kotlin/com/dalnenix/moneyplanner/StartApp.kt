/*
 * Walks the app's start-up the way a launch would. It creates the content providers listed in the
 * manifest, builds the launcher activity from its launch intent, then keeps building whichever
 * activity each screen starts next until one starts nothing. For that last activity it prints the
 * class, the title and every shown non-empty text, walking the view tree depth first from the
 * window's decor view. The test asserts nothing, so it fails only when setup or a started screen
 * throws.
 */
package com.dalnenix.moneyplanner

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app as the launcher would and prints the screen that ends up showing:
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val packageManager = app.packageManager
        // Android creates the manifest's content providers when the app's process starts.
        val providers = packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers
        for (provider in providers.orEmpty()) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.setupContentProvider(Class.forName(provider.name) as Class<ContentProvider>, provider.authority)
        }
        var intent: Intent? = packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
            // Each activity is built with the intent that started it, so it sees the same extras.
            // The looper is idled so starts posted during setup are picked up.
            activity = Robolectric.buildActivity(activityClass, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            intent = shadowOf(activity).nextStartedActivity
        }
        // activity is non-null here only when the package has a launch intent.
        println("Screen: " + activity!!.javaClass.name)
        println("Title: " + activity.title)
        printTexts(activity.window.decorView)
    }

    private fun printTexts(view: View) {
        // A hidden view is skipped together with all its children, so only visible text is
        // printed.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotEmpty()) println("Text: " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
