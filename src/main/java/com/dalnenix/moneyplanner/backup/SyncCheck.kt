/*
 * Callbacks that the sync backup and restore tasks use to report success or failure.
 */
package com.dalnenix.moneyplanner.backup

interface SyncCheck {

    fun onSynckDone(syncvalue: Boolean)

    fun onBackupDone(syncvalue: Boolean)

    fun onSynckBackupRestoreDone(syncvalue: Boolean)

}
