/*
 * Callback contract with one method, which receives a Boolean when an export succeeds.
 */
package com.dalnenix.moneyplanner

interface ExportInfo {
        fun onExportSuccess(syncvalue: Boolean)
}
