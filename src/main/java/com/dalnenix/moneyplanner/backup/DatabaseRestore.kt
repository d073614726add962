/*
 * Replaces the app's database file kostenm.db with the bytes of a backup read from a Uri, as a
 * background task. onPreExecute shows a progress dialog and doInBackground does the copy.
 * onPostExecute then dismisses the dialog and shows a restore success or error toast. The old file
 * is deleted and recreated before the copy starts. So a copy that stops partway leaves a partial
 * file in place of the old database.
 */
package com.dalnenix.moneyplanner.backup

import android.app.ProgressDialog
import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import android.os.ParcelFileDescriptor
import android.util.Log
import android.widget.Toast

import com.dalnenix.moneyplanner.R
import com.dalnenix.moneyplanner.storageutils.MediaStoreQueries

import es.dmoral.toasty.Toasty

import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

class DatabaseRestore (private val xContext: Context, private val backupuri: Uri) :
    AsyncTask<String, Int, Boolean>() {
    internal var result: Boolean? = false
    internal var mProgressDialog: ProgressDialog? = ProgressDialog(xContext)


    override fun doInBackground(vararg params: String?): Boolean? {
        try {
            // Any exception from the size lookup is caught and printed here, including a null size
            // hitting !!, so it never stops the restore below.
            val ps = MediaStoreQueries.getSize(xContext, backupuri)
            ps!!.toLong()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        try {
            //database is called kostenm.db
            val currentDB = xContext.getDatabasePath("kostenm.db")

            //copy the backup into the database file
            // The backup is opened before the database is touched, so one that can't be opened
            // leaves the database as it is.
            val backupDescriptor: ParcelFileDescriptor = xContext.contentResolver.openFileDescriptor(
                backupuri,
                "r"
            )!!
            // use closes the descriptor and both streams, also when a step throws.
            backupDescriptor.use {
                // The current database is removed and recreated empty before the backup is read.
                // If delete or createNewFile fails, only the log line is skipped.
                if (currentDB.exists()) {
                    if (currentDB.delete()) {
                        Log.e("Recipebook", " Database import deleted")
                    }
                }
                if (currentDB.createNewFile()) {
                    Log.e("Recipebook", " Database new file created for import")
                }
                // FileOutputStream opens without append, so an existing file is truncated and
                // writing starts at byte 0.
                FileOutputStream(currentDB).use { destinationCurrentDB ->
                    val backupFile = backupDescriptor.fileDescriptor
                    FileInputStream(backupFile).use { source ->
                        val buf = ByteArray(1024 * 8)
                        var len: Int
                        // A 10000-byte backup is written as 8192 bytes and then 1808, and the next
                        // read returns -1.
                        while (source.read(buf).also { len = it } > 0) {
                            destinationCurrentDB.write(buf, 0, len)
                        }
                        destinationCurrentDB.flush()
                    }
                }
            }

            // true means every byte of the backup was copied. It does not check that those bytes
            // form a usable database.
            result = true
        } catch (e: IOException) {
            result = false
            e.printStackTrace()
        } catch (e: NullPointerException) {
            result = false
            e.printStackTrace()
        }
        return result
    }

    protected fun onProgressUpdate() {}

    protected override fun onPreExecute() {
        mProgressDialog!!.setMessage("Importing Database")
        mProgressDialog!!.setIndeterminate(true)
        mProgressDialog!!.setCancelable(true)
        mProgressDialog!!.show()
    }

    protected override fun onPostExecute(result: Boolean?) {
        super.onPostExecute(result)
        if (mProgressDialog != null) {
            if (mProgressDialog!!.isShowing()) {
                mProgressDialog!!.dismiss()
            }
        }
        // result is never null, since doInBackground returns only true or false.
        if (result!!) {
            Toasty.info(
                xContext, xContext.getResources()
                .getString(R.string.restoresuccess), Toast.LENGTH_LONG)
                .show()
        } else {
            Toasty.info(
                xContext, xContext.getResources()
                .getString(R.string.restoreerror), Toast.LENGTH_LONG)
                .show()
        }
    }
}
