/*
 * Copies the app's database file kostenm.db byte for byte to a document Uri given by the caller,
 * as a background task. AsyncTask first runs onPreExecute on the UI thread to show an
 * indeterminate progress dialog. It then runs doInBackground on a worker thread, which does the
 * copy and sets result. Finally onPostExecute runs back on the UI thread, closes the dialog and
 * shows a success or error toast.
 */
package com.dalnenix.moneyplanner.backup

import android.app.ProgressDialog
import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import android.os.ParcelFileDescriptor
import android.widget.Toast

import com.dalnenix.moneyplanner.R

import es.dmoral.toasty.Toasty

import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

/**
 * xContext serves the content resolver, the database path, the dialog and the toasts; backupuri is
 * the target, opened for writing.
 */
class DatabaseBackup(private val xContext: Context, private val backupuri: Uri): AsyncTask<String, Int, Boolean>() {
    internal var result: Boolean? = false
    internal var mProgressDialog: ProgressDialog? = ProgressDialog(xContext)


    override fun doInBackground(vararg params: String?): Boolean? {
        try {
            // If the resolver returns null, !! throws a NullPointerException, which the catch
            // below reports as a failure.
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
                        // read returns the number of bytes it put in buf, or -1 at end of input.
                        // Each pass writes just that many bytes, so an 11192-byte file goes out as
                        // 8192 bytes and then 3000.
                        while (input.read(buf).also { len = it } > 0) output.write(
                            buf,
                            0,
                            len
                        )
                        output.flush()
                    }
                }
            }
            // Reached only when every step above finished without an IOException or
            // NullPointerException.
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
        // result is never null here, since doInBackground returns only true or false.
        if (result!!) {
            Toasty.info(
                xContext, xContext.getResources()
                    .getString(R.string.backupsuccess), Toast.LENGTH_LONG
            )
                .show()
        } else {
            Toasty.info(
                xContext, xContext.getResources()
                    .getString(R.string.backuperror), Toast.LENGTH_LONG
            )
                .show()
        }
    }
}
