/*
 * Checks LockActivity, which either opens ExpensesList at once or only after the user proves who
 * they are. lockWithPassword stores a password through Prefs before creating the activity, because
 * the screen reads it during setup. startedScreen removes and returns the class name of the next
 * started activity, or null if none was started. Each call therefore sees only the starts made
 * since the previous one. The tests cover no password, a typed password, the device credential
 * through the keyguard, and stored picture paths whose files are missing.
 */
package com.dalnenix.moneyplanner

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.view.View
import android.widget.EditText
import com.dalnenix.moneyplanner.utilskotlin.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LockScreenTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun lockWithPassword(password: String): LockActivity {
        Prefs(app).passwordApp = password
        return Robolectric.buildActivity(LockActivity::class.java).setup().get()
    }

    private fun startedScreen(activity: Activity) =
        shadowOf(activity).nextStartedActivity?.component?.className

    @Test
    fun withoutPasswordTheListOpensAtOnce() {
        val lock = Robolectric.buildActivity(LockActivity::class.java).setup().get()

        assertEquals(ExpensesList::class.java.name, startedScreen(lock))
        // Opening the list without a password also finishes the lock screen.
        assertEquals(true, lock.isFinishing)
    }

    @Test
    fun onlyTheExactPasswordOpensTheList() {
        val lock = lockWithPassword("secret")
        val field = lock.findViewById<EditText>(R.id.passwordnew)

        // The list opens as the text changes, with no button press. A prefix and a longer string
        // start nothing; only the exact password does.
        field.setText("secre")
        assertNull(startedScreen(lock))
        field.setText("secret1")
        assertNull(startedScreen(lock))
        field.setText("secret")
        assertEquals(ExpensesList::class.java.name, startedScreen(lock))
    }

    @Test
    fun confirmedDeviceCredentialOpensTheListAndACancelledOneDoesNot() {
        val keyguard = shadowOf(app.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager)
        // Both flags are set so the screen treats the device as having a lock it can ask for.
        keyguard.setIsKeyguardSecure(true)
        keyguard.setIsDeviceSecure(true)
        val lock = lockWithPassword("1234")

        lock.findViewById<View>(R.id.pinlogin).performClick()
        val request = shadowOf(lock).nextStartedActivityForResult
        // A cancelled device confirmation starts no screen.
        shadowOf(lock).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        assertNull(startedScreen(lock))

        lock.findViewById<View>(R.id.pinlogin).performClick()
        shadowOf(lock).receiveResult(shadowOf(lock).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        assertEquals(ExpensesList::class.java.name, startedScreen(lock))
    }

    @Test
    fun storedPicturesWhoseFilesAreGoneAreForgotten() {
        SharedPref(app).userImage = "/nowhere/user.png"
        Application.passwordPicture = "/nowhere/login.png"

        // Just creating the lock screen clears both picture paths, because their files do not
        // exist.
        lockWithPassword("1234")

        assertEquals("", SharedPref(app).userImage)
        assertEquals("", Application.passwordPicture)
    }
}
