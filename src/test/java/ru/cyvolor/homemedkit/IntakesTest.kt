/*
 * Drives the intake screens end to end for one stored medicine, checking the screen, the database
 * and AlarmManager after each step. setUp empties the shared database and stores the medicine. Its
 * id goes to launchApp, so the app opens on that medicine. The single test runs add, list, search,
 * edit, refill and delete in that order, and each step relies on the state the one before it left.
 * alarmTimes reads the stored alarm rows and the scheduled reminders side by side, so every check
 * demands that both agree.
 */
package ru.cyvolor.homemedkit

import android.app.AlarmManager
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.cyvolor.homemedkit.alarms.AlarmReceiver
import ru.cyvolor.homemedkit.databaseController.Medicine
import ru.cyvolor.homemedkit.databaseController.MedicineDatabase
import ru.cyvolor.homemedkit.helpers.DateHelper

@RunWith(RobolectricTestRunner::class)
class IntakesTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private lateinit var database: MedicineDatabase
    /**
     * Id of the medicine stored in setUp; it is 0 only until setUp runs before each test.
     */
    private var medicineId = 0L

    @Before
    fun setUp() {
        database = emptyDatabase()
        // A stock of 10.0 is what makes the later refill of 5 read 15.0 pcs.
        medicineId = database.medicineDAO().add(Medicine(productName = "Aspirin", prodAmount = 10.0, doseType = "pcs"))
    }

    /** The times of the stored alarms and of the reminders scheduled with AlarmManager. */
    private fun alarmTimes(): Pair<List<LocalTime>, List<LocalTime>> {
        // Turns epoch millis into a time of day in DateHelper.ZONE, so any trigger at 08:00 in
        // that zone reads 08:00 whatever its date.
        val time = { millis: Long -> Instant.ofEpochMilli(millis).atOffset(DateHelper.ZONE).toLocalTime() }
        // Keeps only reminders whose PendingIntent targets AlarmReceiver, so alarms set for other
        // receivers, such as ExpirationReceiver, do not enter the comparison.
        val scheduled = shadowOf(context.getSystemService(AlarmManager::class.java)).scheduledAlarms
            .filter { shadowOf(it.operation).savedIntent.component!!.className == AlarmReceiver::class.java.name }
        // Both lists are sorted, so the order of insertion or scheduling does not matter, and only
        // times are compared, so dates do not either.
        return database.alarmDAO().getAll().map { time(it.trigger) }.sorted() to scheduled.map { time(it.triggerAtMs) }.sorted()
    }

    /**
     * The search field is taken as the sign that the intakes list is showing again after a save or
     * delete; the wait gives up after 5 seconds.
     */
    private fun waitForIntakesList() = rule.waitUntil(5_000) {
        rule.onAllNodesWithText("Search by name").fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun intakeIsAddedListedSearchedEditedRefilledAndDeleted() = launchApp { putExtra("id", medicineId) }.use {
        rule.onNodeWithText("Intake").performScrollTo().performClick()
        // Add stays disabled until the form is filled in.
        rule.onNodeWithContentDescription("Add").assertIsNotEnabled()
        rule.onNodeWithText("Amount per intake").performTextInput("2")
        rule.onNodeWithText("HH:mm").performScrollTo().performTextInput("08:00")
        // Once 08:00 is typed, the first field no longer shows the HH:mm hint, so after Time adds
        // a field the only node with that text is the new one.
        rule.onNodeWithContentDescription("Time").performScrollTo().performClick()
        rule.onNodeWithText("HH:mm").performScrollTo().performTextInput("20:00")
        // Dates are typed in DateHelper.FORMAT_S and span today to ten days ahead, so both times
        // still have a future run.
        rule.onNodeWithText("Start date").performScrollTo().performTextInput(LocalDate.now().format(DateHelper.FORMAT_S))
        rule.onNodeWithText("Final date").performScrollTo().performTextInput(LocalDate.now().plusDays(10).format(DateHelper.FORMAT_S))
        rule.onNodeWithContentDescription("Add").assertIsEnabled().performClick()

        waitForIntakesList()
        rule.onNodeWithText("Aspirin").assertExists()
        // Substring match, because the row shows more text than the times.
        rule.onNodeWithText("08:00, 20:00", substring = true).assertExists()
        val twoTimes = listOf(LocalTime.of(8, 0), LocalTime.of(20, 0))
        // Each time gives exactly one stored alarm and one scheduled reminder.
        assertEquals(twoTimes to twoTimes, alarmTimes())

        // "ibu" does not match Aspirin; the field is then found by its typed text, since the hint
        // is gone.
        rule.onNodeWithText("Search by name").performTextInput("ibu")
        rule.onNodeWithText("Aspirin").assertDoesNotExist()
        rule.onNodeWithText("ibu").performTextClearance()

        rule.onNodeWithText("Aspirin").performClick()
        rule.onNodeWithText("Edit").performScrollTo().performClick()
        // Clearing 20:00 brings back the HH:mm hint, which is how the next line finds that field.
        rule.onNodeWithText("20:00").performScrollTo().performTextClearance()
        rule.onNodeWithText("HH:mm").performTextInput("21:30")
        rule.onNodeWithContentDescription("Save changes").performClick()
        waitForIntakesList()
        val newTimes = listOf(LocalTime.of(8, 0), LocalTime.of(21, 30))
        // Saving the edit replaces the 20:00 alarm with 21:30 both in the database and in
        // AlarmManager.
        assertEquals(newTimes to newTimes, alarmTimes())

        rule.onNodeWithText("Aspirin").performClick()
        rule.onNodeWithContentDescription("Refill or delete").performClick()
        rule.onNodeWithText("Refill").performClick()
        rule.onNodeWithText("Amount").performTextInput("5")
        rule.onNodeWithText("Save").performClick()
        // 10.0 in stock plus the refill of 5 gives 15.0, shown with the dose type.
        rule.onNodeWithText("15.0 pcs").assertExists()
        assertEquals(15.0, database.medicineDAO().getProdAmount(medicineId), 0.0)

        rule.onNodeWithContentDescription("Refill or delete").performClick()
        // More than one node reads Delete, and the first is clicked.
        rule.onAllNodesWithText("Delete")[0].performClick()
        rule.onNodeWithText("Yes").performClick()
        waitForIntakesList()
        rule.onNodeWithText("Aspirin").assertDoesNotExist()
        assertTrue(database.intakeDAO().getAll().isEmpty())
        // Deleting the medicine's intake leaves no alarm rows and no AlarmReceiver reminders.
        assertEquals(emptyList<LocalTime>() to emptyList<LocalTime>(), alarmTimes())
    }
}
