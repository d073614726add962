/*
 * Drives the ExpensesList screen through its options menu: restoring a database file, backing it
 * up to a chosen document and opening the other screens. pickDocument clicks a menu entry and
 * answers the document picker that the screen starts with a file URI. It then idles the main
 * looper so the backup or restore task and its toast finish. backupFile writes a real SQLite file
 * with an expenses table, so a restore replaces the app database with known rows. rowTexts reads
 * the four text views of a row built by the list adapter.
 */
package com.dalnenix.moneyplanner

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Looper
import android.widget.ListView
import android.widget.TextView
import com.dalnenix.moneyplanner.premiumneu.SubscriptionActivityMulti
import com.dalnenix.moneyplanner.premiumversion.PremiumActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ExpensesListTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var list: ExpensesList

    @Before
    fun setUp() {
        // AsyncTask work runs on the calling thread, so a restore or backup has finished before
        // pickDocument idles the looper.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        list = Robolectric.buildActivity(ExpensesList::class.java).setup().get()
    }

    /** A database file as another install of the app would have written it. */
    private fun backupFile(vararg rows: ContentValues): File {
        val file = File(app.cacheDir, "backup.db")
        // use closes the database, so the file is complete on disk before it is handed to the
        // restore.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE expenses (_id INTEGER PRIMARY KEY AUTOINCREMENT, category TEXT, " +
                    "color INTEGER, amount REAL, date TEXT, name TEXT)")
            for (row in rows) db.insert("expenses", null, row)
        }
        return file
    }

    private fun expense(category: String, amount: Double, date: String, name: String) = ContentValues().apply {
        put("category", category)
        put("color", 0xFF2E7D32.toInt())
        put("amount", amount)
        put("date", date)
        put("name", name)
    }

    /** Picks the menu entry and answers the document picker with the file. */
    private fun pickDocument(menuItem: Int, file: File) {
        shadowOf(list).clickMenuItem(menuItem)
        // The menu click starts the document picker for a result, and its intent is needed to
        // route the answer back to the screen.
        val picker = shadowOf(list).nextStartedActivityForResult
        shadowOf(list).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun rowTexts(position: Int): List<CharSequence> {
        val listView = list.findViewById<ListView>(R.id.expenses_list)
        // The row view is built straight from the adapter, so the ListView does not need to be
        // laid out.
        val row = listView.adapter.getView(position, null, listView)
        return listOf(R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4)
            .map { row.findViewById<TextView>(it).text }
    }

    @Test
    fun aRestoredDatabaseShowsItsRows() {
        // The freshly set up screen shows no rows, so the counts below come only from the restored
        // file.
        assertEquals(0, list.findViewById<ListView>(R.id.expenses_list).adapter.count)

        pickDocument(R.id.action_restore, backupFile(
            expense("Food", 12.5, "2024-03-01", "Lunch"),
            expense("Rent", 700.0, "2024-03-05", "")))

        assertEquals(app.getString(R.string.restoresuccess), ShadowToast.getTextOfLatestToast())
        assertEquals(2, list.findViewById<ListView>(R.id.expenses_list).adapter.count)
        // Row 0 is the second inserted row, the one with the later date. Here 700.0 is printed
        // with two decimals and the currency symbol after it, and the empty name stays empty text.
        assertEquals(listOf("Rent", "700.00 €", "Mar 5, 2024", ""), rowTexts(0).map { it.toString() })
        assertEquals(listOf("Food", "12.50 €", "Mar 1, 2024", "Lunch"), rowTexts(1).map { it.toString() })

        // A file that does not exist makes the restore fail, and the list keeps its two rows.
        pickDocument(R.id.action_restore, File(app.cacheDir, "missing.db"))
        assertEquals(app.getString(R.string.restoreerror), ShadowToast.getTextOfLatestToast())
        assertEquals(2, list.findViewById<ListView>(R.id.expenses_list).adapter.count)
    }

    @Test
    fun backupWritesTheDatabaseToTheChosenDocument() {
        // A one-row file is restored first so the app database exists and has known content to
        // back up.
        pickDocument(R.id.action_restore, backupFile(expense("Food", 3.0, "2024-01-02", "Bread")))
        val copy = File(app.cacheDir, "copy.db")

        pickDocument(R.id.action_backup, copy)

        assertEquals(app.getString(R.string.backupsuccess), ShadowToast.getTextOfLatestToast())
        // The backup is a byte-for-byte copy of the app database, and backing up leaves the list
        // as it was.
        assertArrayEquals(app.getDatabasePath("kostenm.db").readBytes(), copy.readBytes())
        assertEquals(1, list.findViewById<ListView>(R.id.expenses_list).adapter.count)
    }

    @Test
    fun eachMenuEntryOpensItsScreen() {
        val screens = mapOf(
            R.id.action_settings to SettingsActivity::class.java,
            R.id.action_about to About::class.java,
            R.id.action_premium to PremiumActivity::class.java,
            R.id.action_subscriptions to SubscriptionActivityMulti::class.java)
        for ((item, screen) in screens) {
            shadowOf(list).clickMenuItem(item)
            // nextStartedActivity removes the start it returns, so each pass of the loop sees only
            // the screen its own menu click opened.
            assertEquals(screen.name, shadowOf(list).nextStartedActivity.component!!.className)
        }
        shadowOf(list).clickMenuItem(R.id.action_backup)
        // Backup starts the system document-creation picker for a result instead of a screen of
        // the app.
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, shadowOf(list).nextStartedActivityForResult.intent.action)
    }
}
