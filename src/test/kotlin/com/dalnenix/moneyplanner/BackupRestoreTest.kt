/*
 * Checks that DatabaseBackup copies the app database file to a chosen URI and that DatabaseRestore
 * copies a chosen file over it, with each reporting success or failure in a toast. setUp makes
 * AsyncTask run its work on the calling thread. That lets toastAfter execute a task, drain the
 * main looper for the result step and read the latest toast. Each test first succeeds with a file
 * URI and then fails with a URI no provider answers. The restore test also checks that a failure
 * leaves the data as it was.
 */
package com.dalnenix.moneyplanner

import android.app.Activity
import android.net.Uri
import android.os.Looper
import com.dalnenix.moneyplanner.backup.DatabaseBackup
import com.dalnenix.moneyplanner.backup.DatabaseRestore
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The toast versions, which the app does not call itself. */
@RunWith(RobolectricTestRunner::class)
class BackupRestoreTest {

    private lateinit var activity: Activity
    /**
     * No provider answers this content URI, so opening it for reading or writing fails, which
     * drives both error paths.
     */
    private val unopenable = Uri.parse("content://com.dalnenix.nowhere/backup.db")

    @Before
    fun setUp() {
        // Running the task body inline means it has finished when execute() returns; otherwise no
        // toast would be posted yet when toastAfter reads it.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun toastAfter(task: android.os.AsyncTask<String, Int, Boolean>): String {
        task.execute()
        // Idling the main looper delivers the post-execute step, which is where the toast is
        // shown.
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun backupCopiesTheDatabaseOrToastsTheError() {
        val database = activity.getDatabasePath("kostenm.db")
        database.parentFile!!.mkdirs()
        // The database file is created by hand with known bytes, so the copy can be compared byte
        // for byte.
        database.writeBytes(byteArrayOf(1, 2, 3))
        val copy = File(activity.cacheDir, "copy.db")

        assertEquals(activity.getString(R.string.backupsuccess), toastAfter(DatabaseBackup(activity, Uri.fromFile(copy))))
        assertArrayEquals(byteArrayOf(1, 2, 3), copy.readBytes())
        assertEquals(activity.getString(R.string.backuperror), toastAfter(DatabaseBackup(activity, unopenable)))
    }

    @Test
    fun restoreReplacesTheDatabaseOrToastsTheError() {
        val backup = File(activity.cacheDir, "backup.db")
        backup.writeBytes(byteArrayOf(4, 5))

        assertEquals(activity.getString(R.string.restoresuccess), toastAfter(DatabaseRestore(activity, Uri.fromFile(backup))))
        assertArrayEquals(byteArrayOf(4, 5), activity.getDatabasePath("kostenm.db").readBytes())
        assertEquals(activity.getString(R.string.restoreerror), toastAfter(DatabaseRestore(activity, unopenable)))
        // The failed restore leaves the bytes from the earlier successful restore in place.
        assertArrayEquals(byteArrayOf(4, 5), activity.getDatabasePath("kostenm.db").readBytes())
    }
}
