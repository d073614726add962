/*
 * Holds arrays of permission names for callers to request, plus checks for storage write access
 * and for a set of runtime permissions.
 */
package com.dalnenix.moneyplanner.utilskotlin

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object Permissions {
    val PERMISSIONS = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
 val PERMISSIONSLOCATION = arrayOf(
     Manifest.permission.ACCESS_COARSE_LOCATION,
     Manifest.permission.ACCESS_FINE_LOCATION,
        )
val PERMISSIONSLOCATIONANDWIFI: Array<String> = arrayOf(
      Manifest.permission.ACCESS_WIFI_STATE,
        Manifest.permission.CHANGE_WIFI_STATE,
    Manifest.permission.ACCESS_COARSE_LOCATION,
    Manifest.permission.ACCESS_FINE_LOCATION,
)
     /**
      * This group and the others declared with var can be replaced by any caller, unlike the val
      * groups.
      */
     var PERMISSIONSCAMERA = arrayOf(
    Manifest.permission.CAMERA,
     )
    var PERMISSIONSCAMERAANDWRITE = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    val PERMISSIONSNOTIFICATION = arrayOf(
        Manifest.permission.POST_NOTIFICATIONS,

    )

    var PERMISSIONSCONTACT = arrayOf(
        Manifest.permission.READ_CONTACTS,
    )


    var PERMISSIONSAUDIO = arrayOf(
        Manifest.permission.RECORD_AUDIO,
    )

    var PERMISSIONSAUDIOANDWRITE = arrayOf(
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE

    )





    fun canWrite(context: Context?): Boolean {
            // Always true from Android R on; below that the write permission decides

            var read = true
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                // The context is dereferenced only below R, so a null context throws there but is
                // accepted on R and later.
                read = ContextCompat.checkSelfPermission(context!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            }
            return read
        }

        /**
         * The context is not used; the result depends only on the SDK level.
         */
        fun writePermissionoverR(context: Context?):Boolean {
            return ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        }
        fun hasPermissions(context: Context?, vararg permissions: String ):Boolean{

            // Below M or with a null context, no check runs and the result is true; an empty
            // permission list also gives true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
                for (permission in permissions) {
                    if (ActivityCompat.checkSelfPermission(context, permission) !=
                        PackageManager.PERMISSION_GRANTED
                    ) {
                        // The first denied permission ends the loop with false, so later
                        // permissions are not checked.
                        return false
                    }
                }
            }
            return true

        }


}
