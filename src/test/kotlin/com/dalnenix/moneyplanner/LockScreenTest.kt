package com.dalnenix.moneyplanner

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LockScreenTest {

    @Test
    fun withoutPasswordTheListOpensAtOnce() {
        val lock = Robolectric.buildActivity(LockActivity::class.java).setup().get()

        assertEquals(ExpensesList::class.java.name, shadowOf(lock).nextStartedActivity.component!!.className)
        assertEquals(true, lock.isFinishing)
    }
}
