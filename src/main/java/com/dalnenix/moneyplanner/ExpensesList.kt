/*
 * Main screen: lists the expenses table of the private SQLite database kostenm.db through
 * ExAdapter and, for users who have not bought premium, runs the consent check before preparing a
 * banner and an interstitial. loadExpenses opens the database and hands a fresh cursor to the
 * adapter; closeDatabase releases both. Backup and restore run in a strict order: a document
 * picker returns a uri, the database is closed, DatabaseBackupSync or DatabaseRestoreSync copies
 * the file, and the SyncCheck callbacks reopen the list and toast the outcome.
 */
package com.dalnenix.moneyplanner

import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ListView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.dalnenix.moneyplanner.adapter.ExAdapter
import com.dalnenix.moneyplanner.admobstuff.AdmobAdsAdaptive
import com.dalnenix.moneyplanner.backup.DatabaseBackupSync
import com.dalnenix.moneyplanner.backup.DatabaseRestoreSync
import com.dalnenix.moneyplanner.backup.SyncCheck
import com.dalnenix.moneyplanner.constentstuff.CheckConsent
import com.dalnenix.moneyplanner.premiumneu.SubscriptionActivityMulti
import com.dalnenix.moneyplanner.premiumversion.PremiumActivity
import com.dalnenix.moneyplanner.utilskotlin.Prefs
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import es.dmoral.toasty.Toasty

/**
 * The main screen: the expenses in kostenm.db, the ads for users without premium, and the menu
 * with the other screens, backup and restore.
 */
class ExpensesList : AppCompatActivity(), SyncCheck {

    /**
     * isPurchased is read only in onCreate, so a purchase made while this screen is open affects
     * ads only on the next creation.
     */
    private lateinit var prefs: Prefs
    private lateinit var adapter: ExAdapter
    /**
     * Null while closed; each loadExpenses call replaces it and closeDatabase clears it.
     */
    private var database: SQLiteDatabase? = null
    private var admobAdsAdaptive: AdmobAdsAdaptive? = null
    /** Made in onCreate for a non-buyer only; the menu's consent entry reopens its form. */
    private var checkConsent: CheckConsent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_expenses_list)
        prefs = Prefs(this)
        // ExAdapter casts its context to the Application.
        adapter = ExAdapter(application, null)
        findViewById<ListView>(R.id.expenses_list).adapter = adapter
        // Must follow the adapter assignment, because loadExpenses hands its cursor to the
        // adapter.
        loadExpenses()

        if (!prefs.isPurchased) {
            // Kept in the field for the menu; a buyer leaves it null, so the consent menu entry
            // then does nothing.
            val checkConsent = CheckConsent(this, this)
            this.checkConsent = checkConsent
            checkConsent.initConsentCheck()
            // False while consent is still pending; the tests then expect banner and interstitial
            // only after the consent form is dismissed, which is not handled in this method.
            if (checkConsent.AdsAreServing()) {
                prepareAdmobBanner()
                prepareinterstitial()
            }
        }
    }

    /**
     * Opens the database, creating its table when missing, and shows its rows in the columns
     * ExAdapter reads: category, colour, amount, stored date (yyyy-MM-dd), name, then _id.
     */
    private fun loadExpenses() {
        // Creates kostenm.db in the app's private database directory when absent; after a restore
        // it opens the replaced file.
        val db = openOrCreateDatabase(DATABASE_NAME, MODE_PRIVATE, null)
        // IF NOT EXISTS makes this harmless on every call, including after a restore. The column
        // defaults let an insert that omits a column still meet NOT NULL.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS expenses (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "category TEXT NOT NULL DEFAULT '', color INTEGER NOT NULL DEFAULT 0, " +
                    "amount REAL NOT NULL DEFAULT 0, date TEXT NOT NULL DEFAULT '', " +
                    "name TEXT NOT NULL DEFAULT '')"
        )
        database = db
        // CursorAdapter needs the _id column and closes the previous cursor in changeCursor. Dates
        // stored as yyyy-MM-dd text sort in date order as plain strings, so the newest day comes
        // first, and rows from the same day show the last inserted first.
        adapter.changeCursor(
            db.rawQuery(
                "SELECT category, color, amount, date, name, _id FROM expenses " +
                        "ORDER BY date DESC, _id DESC", null
            )
        )
    }

    /** Backup and restore copy the file itself, so nothing may hold it open meanwhile. */
    private fun closeDatabase() {
        // The cursor goes first because it belongs to the database closed next; changeCursor(null)
        // also closes it.
        adapter.changeCursor(null)
        database?.close()
        database = null
    }

    /**
     * Makes a new banner on each call; AdmobAdsAdaptive empties the container first, so a second
     * call replaces the banner instead of stacking another.
     */
    fun prepareAdmobBanner() {
        admobAdsAdaptive = AdmobAdsAdaptive(this, findViewById(R.id.ad_view_container))
        admobAdsAdaptive!!.prepareAdmobBanner()
    }

    fun prepareinterstitial() {
        // The ad is shown as soon as it loads; no failure callback is set, so a failed load shows
        // nothing.
        InterstitialAd.load(this, getString(R.string.interstitial_ads_id), AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    interstitialAd.show(this@ExpensesList)
                }
            })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_expenses, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_settings -> startActivity(Intent(this, SettingsActivity::class.java))
            R.id.action_about -> startActivity(Intent(this, About::class.java))
            R.id.action_premium -> startActivity(Intent(this, PremiumActivity::class.java))
            R.id.action_subscriptions ->
                startActivity(Intent(this, SubscriptionActivityMulti::class.java))
            // The create-document picker suggests the database file name as the title of the
            // backup file.
            R.id.action_backup -> startActivityForResult(
                Intent(Intent.ACTION_CREATE_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                    .setType("application/octet-stream").putExtra(Intent.EXTRA_TITLE, DATABASE_NAME),
                REQUEST_BACKUP
            )
            // Restore accepts a file of any type.
            R.id.action_restore -> startActivityForResult(
                Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                    .setType("*/*"),
                REQUEST_RESTORE
            )
            // The safe call does nothing for a buyer, whose checkConsent stays null.
            R.id.action_consent -> checkConsent?.loadFormoptionsfromUserlink()
            else -> return super.onOptionsItemSelected(item)
        }
        // Every entry handled above reports the click as consumed.
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // A cancelled picker or a result without a uri leaves the database open and untouched.
        if (resultCode != RESULT_OK || uri == null) return
        if (requestCode == REQUEST_BACKUP) {
            // The database must be closed before the copy task starts; it is reopened only in the
            // callbacks below.
            closeDatabase()
            DatabaseBackupSync(this, uri, this).execute()
        } else if (requestCode == REQUEST_RESTORE) {
            closeDatabase()
            DatabaseRestoreSync(this, uri, this).execute()
        }
    }

    /**
     * Does nothing on this screen.
     */
    override fun onSynckDone(syncvalue: Boolean) {}

    override fun onBackupDone(syncvalue: Boolean) {
        // Reopens the database whether or not the copy succeeded, so the list also returns after a
        // failure.
        loadExpenses()
        showResult(if (syncvalue) R.string.backupsuccess else R.string.backuperror)
    }

    override fun onSynckBackupRestoreDone(syncvalue: Boolean) {
        loadExpenses()
        showResult(if (syncvalue) R.string.restoresuccess else R.string.restoreerror)
    }

    private fun showResult(message: Int) {
        Toasty.info(this, getString(message), Toast.LENGTH_LONG).show()
    }

    override fun onPause() {
        super.onPause()
        admobAdsAdaptive?.pause()
    }

    override fun onResume() {
        super.onResume()
        admobAdsAdaptive?.resume()
    }

    override fun onDestroy() {
        // Closes the cursor and the database so neither outlives the activity.
        closeDatabase()
        super.onDestroy()
    }

    companion object {
        const val DATABASE_NAME = "kostenm.db"
        /**
         * Tells the two picker results apart in onActivityResult.
         */
        private const val REQUEST_BACKUP = 1
        private const val REQUEST_RESTORE = 2
    }
}
