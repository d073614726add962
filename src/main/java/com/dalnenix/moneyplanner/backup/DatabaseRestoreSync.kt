package com.dalnenix.moneyplanner.backup

import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import android.os.ParcelFileDescriptor
import android.util.Log

import com.dalnenix.moneyplanner.storageutils.MediaStoreQueries

import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

/**
 * Does the same restore as DatabaseRestore but shows no progress dialog; the outcome goes to
 * listener.onSynckBackupRestoreDone.
 */
class DatabaseRestoreSync(private val xContext: Context, private val backupuri: Uri, private val listener:SyncCheck):
    AsyncTask<String, Int, Boolean>() {
    internal var result: Boolean? = false

    override fun doInBackground(vararg params: String?): Boolean? {
        try {
            // Any failure of the size lookup is caught here, so it never blocks the restore.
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
                if (currentDB.exists()) {
                    if (currentDB.delete()) {
                        Log.e("Recipebook", " Database import deleted")
                    }
                }
                if (currentDB.createNewFile()) {
                    Log.e("Recipebook", " Database new file created for import")
                }
                // Opening the stream truncates kostenm.db, so after the copy it holds exactly the
                // backup's bytes.
                FileOutputStream(currentDB).use { destinationCurrentDB ->
                    val backupFile = backupDescriptor.fileDescriptor
                    FileInputStream(backupFile).use { source ->
                        val buf = ByteArray(1024 * 8)
                        var len: Int
                        while (source.read(buf).also { len = it } > 0) {
                            destinationCurrentDB.write(buf, 0, len)
                        }
                        destinationCurrentDB.flush()
                    }
                }
            }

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

    /**
     * Unlike DatabaseRestore, this task shows no dialog.
     */
    protected override fun onPreExecute() {
    }

    protected override fun onPostExecute(result: Boolean?) {
        super.onPostExecute(result)
        // result is only ever true or false, so !! does not throw.
        if (result!!) {
            listener.onSynckBackupRestoreDone(true)
        } else {
            listener.onSynckBackupRestoreDone(false)
        }
    }
}
