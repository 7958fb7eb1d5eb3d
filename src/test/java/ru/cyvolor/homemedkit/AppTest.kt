/*
 * Runs the app's activity under Robolectric and uses the Compose test rule to check what it shows.
 * The tests cover the home page with its tabs at start, the exit dialog on back, the start page
 * chosen in Preferences and the medicine opened from an intent extra. setUp calls emptyDatabase
 * before each test, and use closes each scenario.
 */
package ru.cyvolor.homemedkit

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.ramcosta.composedestinations.generated.destinations.MedicinesScreenDestination
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.cyvolor.homemedkit.databaseController.Medicine
import ru.cyvolor.homemedkit.helpers.Preferences

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun setUp() {
        emptyDatabase()
    }

    @Test
    fun startShowsHomeAndBackAsksToExit() {
        launchApp().use { scenario ->
            rule.onNodeWithText("DataMatrix scanner").assertExists()
            rule.onNodeWithText("Add by hand").assertExists()
            for (tab in listOf("Home", "Medicines", "Intakes", "Settings")) rule.onNodeWithText(tab).assertExists()
            scenario.onActivity {
                // the daily expiry check is scheduled and the notification permission asked for
                assertEquals(1, shadowOf(it.getSystemService(android.app.AlarmManager::class.java)).scheduledAlarms.size)
                assertEquals(android.Manifest.permission.POST_NOTIFICATIONS, shadowOf(it).lastRequestedPermission.requestedPermissions[0])
            }
            // The first back press is answered No, which closes the dialog and keeps the app open;
            // the second is answered Yes, after which the activity must be finishing.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            rule.onNodeWithText("Close the app?").assertExists()
            rule.onNodeWithText("No").performClick()
            rule.onNodeWithText("Close the app?").assertDoesNotExist()
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            rule.onNodeWithText("Yes").performClick()
            scenario.onActivity { assertTrue(it.isFinishing) }
        }
    }

    @Test
    fun startPageSettingOpensItsPage() {
        // Set before launch so that the app starts on the medicines list rather than the home
        // page.
        Preferences(context).homePage = MedicinesScreenDestination.route
        launchApp().use {
            rule.onNodeWithText("Search by name").assertExists()
            rule.onNodeWithText("Add by hand").assertDoesNotExist()
        }
    }

    @Test
    fun expiryNotificationIntentOpensItsMedicine() {
        val id = emptyDatabase().medicineDAO().add(Medicine(productName = "Aspirin", prodAmount = 10.0))
        // The extra "id" names the stored medicine, and the app is expected to open that
        // medicine's screen.
        launchApp { putExtra("id", id) }.use {
            rule.onNodeWithText("Aspirin").assertExists()
            rule.onNodeWithText("Intake").assertExists()
        }
    }
}
