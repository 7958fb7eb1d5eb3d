/*
 * Tests the medicine list through the UI, plus the cascade from a medicine to its intakes and
 * alarms. The first test adds two medicines by hand, checks the stored rows, then searches,
 * re-sorts through the preference, edits and deletes. The second stores a medicine with an intake
 * and a set alarm, deletes the medicine from its screen, and checks that the intake, its alarm
 * rows and its AlarmReceiver reminders are gone. The helpers share the compose rule: addByHand
 * ends on the new medicine's screen, back leaves it, top compares list positions and openMenu
 * opens the medicine's menu.
 */
package ru.cyvolor.homemedkit

import android.app.AlarmManager
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneOffset
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.cyvolor.homemedkit.activities.MainActivity
import ru.cyvolor.homemedkit.alarms.AlarmReceiver
import ru.cyvolor.homemedkit.alarms.AlarmSetter
import ru.cyvolor.homemedkit.databaseController.Intake
import ru.cyvolor.homemedkit.databaseController.Medicine
import ru.cyvolor.homemedkit.databaseController.MedicineDatabase
import ru.cyvolor.homemedkit.helpers.DateHelper
import ru.cyvolor.homemedkit.helpers.Preferences

@RunWith(RobolectricTestRunner::class)
class MedicinesTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private lateinit var database: MedicineDatabase

    @Before
    fun setUp() {
        database = emptyDatabase()
    }

    /**
     * Presses back through the activity's dispatcher, run on the main thread by onActivity.
     */
    private fun ActivityScenario<MainActivity>.back() = onActivity { it.onBackPressedDispatcher.onBackPressed() }

    /**
     * month is the label of the month button in the expiry picker, such as "MAR".
     */
    private fun addByHand(name: String, amount: String, month: String) {
        rule.onNodeWithText("Add by hand").performClick()
        // Close starts disabled on the empty form.
        rule.onNodeWithContentDescription("Close").assertIsNotEnabled()
        rule.onNodeWithText("Name").performTextInput(name)
        rule.onNodeWithText("Amount").performTextInput(amount)
        // Picks the dose type; the stored row is later expected to hold "pcs".
        rule.onNodeWithText("pcs").performClick()
        rule.onNodeWithText("Expiry date", substring = true).performScrollTo().performClick()
        rule.onNodeWithText(month).performClick()
        rule.onNodeWithText("OK").performClick()
        rule.onNodeWithText("Save").performScrollTo().performClick()
        // The Intake button is taken as proof that the save opened the medicine's screen.
        rule.onNodeWithText("Intake").assertExists()
    }

    /**
     * Vertical position in root coordinates: a smaller value is higher on screen, so top(a) <
     * top(b) means a is listed above b.
     */
    private fun top(text: String) = rule.onNodeWithText(text).fetchSemanticsNode().positionInRoot.y

    /**
     * Relies on the menu button being the last clickable node on the screen.
     */
    private fun openMenu() = rule.onAllNodes(hasClickAction()).onLast().performClick()

    @Test
    fun medicinesAreAddedListedSearchedSortedEditedAndDeleted() = launchApp().use { scenario ->
        addByHand("Bromhexine", "20", "MAR")
        scenario.back()
        addByHand("Aspirin", "10", "JAN")
        scenario.back()
        val stored = database.medicineDAO().getAll().associateBy { it.productName }
        assertEquals(setOf("Aspirin", "Bromhexine"), stored.keys)
        assertEquals(10.0, stored.getValue("Aspirin").prodAmount, 0.0)
        assertEquals("pcs", stored.getValue("Aspirin").doseType)
        // Expected expiry is 31 March of the current year: setting the month before the day keeps
        // day 31 valid, giving for instance 2025-03-31 in 2025.
        val march = LocalDate.ofEpochDay(0).withYear(LocalDate.now().year).withMonth(3).withDayOfMonth(31)
        // expDate millis are read as a UTC date to match.
        assertEquals(march, java.time.Instant.ofEpochMilli(stored.getValue("Bromhexine").expDate).atOffset(ZoneOffset.UTC).toLocalDate())

        rule.onNodeWithText("Medicines").performClick()
        // With the default sorting, Aspirin is listed above Bromhexine.
        assertTrue(top("Aspirin") < top("Bromhexine"))
        rule.onNodeWithText("Search by name").performTextInput("brom")
        rule.onNodeWithText("Aspirin").assertDoesNotExist()
        rule.onNodeWithText("Bromhexine").assertExists()
        rule.onNodeWithText("brom").performTextClearance()
        rule.onNodeWithText("Search by name").performTextInput("zzz")
        rule.waitForIdle()
        // An empty search result is reported by a toast; waitForIdle lets the toast post before it
        // is read.
        assertEquals("Nothing found", ShadowToast.getTextOfLatestToast())
        rule.onNodeWithText("zzz").performTextClearance()

        // The preference is written directly, then the list is left and reopened so it is built
        // again with the new value.
        Preferences(context).sortingType = "reName"
        rule.onNodeWithText("Home").performClick()
        rule.onNodeWithText("Medicines").performClick()
        // "reName" is the Z to A order, as SettingsTest confirms, so Bromhexine is now above
        // Aspirin.
        assertTrue(top("Bromhexine") < top("Aspirin"))

        rule.onNodeWithText("Aspirin").performClick()
        openMenu()
        rule.onNodeWithText("Edit").performClick()
        // The name field is found by its current text; once cleared it shows the Name label.
        rule.onNodeWithText("Aspirin").performTextClearance()
        // Cancel editing is disabled while the name is empty and becomes enabled once it has text
        // again.
        rule.onNodeWithContentDescription("Cancel editing").assertIsNotEnabled()
        rule.onNodeWithText("Name").performTextInput("Aspirin C")
        rule.onNodeWithContentDescription("Cancel editing").assertIsEnabled()
        rule.onNodeWithText("Save").performScrollTo().performClick()
        // Sorted, so the check ignores the order the DAO returns rows in.
        assertEquals(listOf("Aspirin C", "Bromhexine"), database.medicineDAO().getAll().map { it.productName }.sorted())

        openMenu()
        rule.onAllNodesWithText("Delete")[0].performClick()
        // After deletion the app is back on the list.
        rule.onNodeWithText("Search by name").assertExists()
        rule.onNodeWithText("Aspirin C").assertDoesNotExist()
        assertEquals(listOf("Bromhexine"), database.medicineDAO().getAll().map { it.productName })
    }

    @Test
    fun deletingAMedicineDeletesItsIntakesAndTheirAlarms() {
        val medicineId = database.medicineDAO().add(Medicine(productName = "Aspirin", prodAmount = 10.0))
        // intakeId is 0L until the DAO returns the stored row's id.
        val intake = Intake(0L, medicineId, 1.0, time = listOf(LocalTime.of(8, 0)),
            startDate = LocalDate.now().format(DateHelper.FORMAT_S), finalDate = LocalDate.now().plusDays(14).format(DateHelper.FORMAT_S))
        // The id returned by add, run inside runBlocking, is copied in before setAlarm, so the
        // alarm rows belong to the stored intake.
        AlarmSetter(context).setAlarm(intake.copy(intakeId = runBlocking { database.intakeDAO().add(intake) }))
        // One time gives one alarm row.
        assertEquals(1, database.alarmDAO().getAll().size)
        launchApp { putExtra("id", medicineId) }.use {
            openMenu()
            rule.onAllNodesWithText("Delete")[0].performClick()
            // Lets the deletion finish before the scenario closes.
            rule.waitForIdle()
        }
        // Checked after the app is closed: the intake, its alarm rows and its AlarmReceiver
        // reminders must all be gone.
        assertTrue(database.intakeDAO().getAll().isEmpty())
        assertTrue(database.alarmDAO().getAll().isEmpty())
        assertTrue(shadowOf(context.getSystemService(AlarmManager::class.java)).scheduledAlarms
            .none { shadowOf(it.operation).savedIntent.component!!.className == AlarmReceiver::class.java.name })
    }
}
