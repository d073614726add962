/*
 * Does the same background copy of kostenm.db to the given Uri, but reports the outcome to a
 * SyncCheck listener instead of showing a toast. A progress dialog is shown before the copy and
 * dismissed after it. Then onBackupDone gets true only when the whole copy finished without an
 * IOException or NullPointerException.
 */
package com.dalnenix.moneyplanner.backup

import android.app.ProgressDialog
import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import android.os.ParcelFileDescriptor

import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

class DatabaseBackupSync(private val xContext: Context, private val backupuri: Uri,
                         private val listener: SyncCheck): AsyncTask<String, Int, Boolean>() {
    internal var result: Boolean? = false
    internal var mProgressDialog: ProgressDialog? = ProgressDialog(xContext)


    override fun doInBackground(vararg params: String?): Boolean? {
        try {
            // Mode "w" opens the target for writing. A null descriptor makes !! throw, and the
            // catch below turns that into false.
            val backupDescriptor: ParcelFileDescriptor = xContext.contentResolver.openFileDescriptor(
                backupuri,
                "w"
            )!!

            // use closes the descriptor and both streams, also when a step throws.
            backupDescriptor.use {
                val outFile = backupDescriptor.fileDescriptor

                FileOutputStream(outFile).use { output ->
                    //database is called kostenm.db
                    val currentDB = xContext.getDatabasePath("kostenm.db")
                    FileInputStream(currentDB).use { input ->
                        val buf = ByteArray(1024 * 8)
                        var len: Int
                        // The loop ends when read returns -1. A 20000-byte database takes three
                        // passes of 8192, 8192 and 3616 bytes.
                        while (input.read(buf).also { len = it } > 0) output.write(
                            buf,
                            0,
                            len
                        )
                        output.flush()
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
        // This value becomes the argument of onPostExecute.
        return result
    }

    protected fun onProgressUpdate() {}

    protected override fun onPreExecute() {
        mProgressDialog!!.setMessage("Exporting Database")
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
        // onBackupDone is called once per run, on the UI thread, after the dialog is gone.
        if (result!!) {
            listener.onBackupDone(true)
        } else {
            listener.onBackupDone(false)
        }
    }
}
