/*
 * Changes settings through the UI in one app start, then checks that they were written to
 * Preferences and are shown again in a second start. The second start also checks that they take
 * effect: the app opens on the list, the list is in Z to A order, and ExpirationReceiver posts
 * nothing with its switch off. setUp stores two medicines in stock that expire in a day, so any
 * enabled expiry check would have something to report.
 */
package ru.cyvolor.homemedkit

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.cyvolor.homemedkit.alarms.ExpirationReceiver
import ru.cyvolor.homemedkit.databaseController.Medicine
import ru.cyvolor.homemedkit.helpers.Preferences

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun setUp() {
        val dao = emptyDatabase().medicineDAO()
        // One day ahead, well within the 30-day expiry window that RemindersTest checks.
        val soon = System.currentTimeMillis() + AlarmManager.INTERVAL_DAY
        dao.add(Medicine(productName = "Aspirin", prodAmount = 5.0, expDate = soon))
        dao.add(Medicine(productName = "Bromhexine", prodAmount = 5.0, expDate = soon))
        installNotificationSound()
    }

    /**
     * Matched by RadioButton role, because "Medicines" also names the navigation item.
     */
    private fun choice(text: String) =
        rule.onNode(hasText(text) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.RadioButton))

    /** The expiry check's switch is the first, picture download's the second. */
    private fun switch(index: Int) = rule.onAllNodes(isToggleable())[index]

    private fun top(text: String) = rule.onNodeWithText(text).fetchSemanticsNode().positionInRoot.y

    @Test
    fun settingsAreKeptAcrossStartsAndChangeWhatReadsThem() {
        launchApp().use {
            rule.onNodeWithText("Settings").performClick()
            choice("Z to A").performClick()
            choice("Medicines").performClick()
            // The clicks turn both switches off, as the second start asserts.
            switch(0).performScrollTo().performClick()
            switch(1).performScrollTo().performClick()
        }
        val preferences = Preferences(context)
        // The "Z to A" choice is stored as "reName".
        assertEquals("reName", preferences.sortingType)
        assertEquals(false, preferences.downloadNeeded)

        launchApp().use {
            // Choosing "Medicines" makes the app start on the list, where the search field shows.
            rule.onNodeWithText("Search by name").assertExists()
            // Z to A puts Bromhexine above Aspirin.
            assertTrue(top("Bromhexine") < top("Aspirin"))
            rule.onNodeWithText("Settings").performClick()
            choice("Z to A").assertIsSelected()
            choice("Medicines").assertIsSelected()
            switch(0).performScrollTo().assertIsOff()
            switch(1).performScrollTo().assertIsOff()
        }
        // With the expiry switch off, nothing is posted, although both medicines expire within a
        // day.
        ExpirationReceiver().onReceive(context, Intent())
        assertTrue(shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
    }
}
