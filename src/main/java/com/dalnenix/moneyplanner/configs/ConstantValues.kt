/*
 * Keeps one compile-time string constant in a singleton object for shared access.
 */
package com.dalnenix.moneyplanner.configs

object ConstantValues {

    /**
     * All-zero advertising id.
     */

    const val ZEROADID="00000000-0000-0000-0000-000000000000"
}
