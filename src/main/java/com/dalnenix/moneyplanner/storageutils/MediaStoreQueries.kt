/*
 * Looks up a document's size through the content resolver's OpenableColumns.SIZE column. use
 * closes the cursor on every path, including the early return.
 */
package com.dalnenix.moneyplanner.storageutils

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns

object MediaStoreQueries {

    /**
     * The size in bytes of the document at uri, or null when the provider does not tell it.
     */
    fun getSize(context: Context, uri: Uri): Long? {
        context.contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)
            ?.use { cursor ->
                if (cursor.moveToFirst() && !cursor.isNull(0)) return cursor.getLong(0)
            }
        return null
    }
}
