/*
 * Exercises the alarm code without the UI. intakeWithAlarms stores a medicine and a two-time
 * intake and lets AlarmSetter create and schedule its alarms. fire then hands AlarmReceiver an
 * intent carrying the same alarmId extra the scheduled intents carry. Each test checks the effect
 * on stock, notifications, alarm rows and AlarmManager. The last test calls ExpirationReceiver
 * with its preference off, then on. alarmManager and notifications are getters, so every read sees
 * the current state of the shadows.
 */
package ru.cyvolor.homemedkit

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import java.time.LocalDate
import java.time.LocalTime
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.cyvolor.homemedkit.activities.MainActivity
import ru.cyvolor.homemedkit.alarms.AlarmReceiver
import ru.cyvolor.homemedkit.alarms.AlarmSetter
import ru.cyvolor.homemedkit.alarms.ExpirationReceiver
import ru.cyvolor.homemedkit.databaseController.Intake
import ru.cyvolor.homemedkit.databaseController.Medicine
import ru.cyvolor.homemedkit.databaseController.MedicineDatabase
import ru.cyvolor.homemedkit.helpers.DateHelper
import ru.cyvolor.homemedkit.helpers.Preferences

@RunWith(RobolectricTestRunner::class)
class RemindersTest {
    private lateinit var database: MedicineDatabase
    /**
     * Looked up again on every access.
     */
    private val alarmManager get() = shadowOf(context.getSystemService(AlarmManager::class.java))
    private val notifications get() = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications

    @Before
    fun setUp() {
        database = emptyDatabase()
        installNotificationSound()
    }

    /** A stored intake of 2 pcs every 2 days at 08:00 and 20:00, with its alarms set. */
    private fun intakeWithAlarms(stock: Double, finalDate: LocalDate = LocalDate.now().plusDays(10)): Intake {
        val medicineId = database.medicineDAO()
            .add(Medicine(productName = "Ibuprofen tablets, 200 mg", prodAmount = stock, doseType = "pcs"))
        // Times are passed out of order; startDate is one day before finalDate, and interval is 2.
        val intake = Intake(
            0L, medicineId, amount = 2.0, interval = 2, time = listOf(LocalTime.of(20, 0), LocalTime.of(8, 0)),
            startDate = finalDate.minusDays(1).format(DateHelper.FORMAT_S), finalDate = finalDate.format(DateHelper.FORMAT_S)
        )
        // The id from add is copied in before setAlarm, so the alarms point at the stored intake.
        val saved = intake.copy(intakeId = runBlocking { database.intakeDAO().add(intake) })
        AlarmSetter(context).setAlarm(saved)
        return saved
    }

    /**
     * The intent has no component; it carries only the alarmId extra the receiver reads.
     */
    private fun fire(alarmId: Long) = AlarmReceiver().onReceive(context, Intent().putExtra("alarmId", alarmId))

    /**
     * Reads the big-text body of the notification.
     */
    private fun Notification.text() = extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString()

    @Test
    fun savedIntakeHasOneScheduledAlarmPerTime() {
        val intake = intakeWithAlarms(stock = 10.0)
        val alarms = database.intakeDAO().getAlarms(intake.intakeId)
        // One alarm per time.
        assertEquals(2, alarms.size)
        // Stored triggers and scheduled trigger times must be the same set.
        assertEquals(alarms.map { it.trigger }.sorted(), alarmManager.scheduledAlarms.map { it.triggerAtMs }.sorted())
        val times = alarms.map { java.time.Instant.ofEpochMilli(it.trigger).atOffset(DateHelper.ZONE).toLocalTime() }
        assertEquals(setOf(LocalTime.of(8, 0), LocalTime.of(20, 0)), times.toSet())
        // Both triggers lie in the future.
        assertTrue(alarms.all { it.trigger > System.currentTimeMillis() })
        for (alarm in alarmManager.scheduledAlarms) {
            val intent = shadowOf(alarm.operation).savedIntent
            assertEquals(AlarmReceiver::class.java.name, intent.component!!.className)
            // Every scheduled intent targets AlarmReceiver and carries the id of one of the stored
            // alarms.
            assertTrue(alarms.any { it.alarmId == intent.getLongExtra("alarmId", 0L) })
        }
    }

    @Test
    fun firedAlarmTakesTheDoseNotifiesAndSetsTheNext() {
        val intake = intakeWithAlarms(stock = 10.0)
        val alarm = database.intakeDAO().getAlarms(intake.intakeId)[0]
        fire(alarm.alarmId)
        // 10.0 minus one dose of 2.0 leaves 8.0.
        assertEquals(8.0, database.medicineDAO().getProdAmount(intake.medicineId), 0.0)
        // The text names "Ibuprofen", not the full product name.
        assertEquals("Time to take Ibuprofen: 2.0 pcs", notifications.single().text())
        // With an interval of 2, the next trigger is two days on: T + 2 × 86,400,000 ms.
        val next = alarm.trigger + 2 * AlarmManager.INTERVAL_DAY
        assertEquals(next, database.alarmDAO().getByPK(alarm.alarmId).trigger)
        assertTrue(alarmManager.scheduledAlarms.any { it.triggerAtMs == next })
    }

    @Test
    fun shortageNotifiesAndDropsTheIntake() {
        // A stock of 1.0 is less than the 2.0 dose.
        val intake = intakeWithAlarms(stock = 1.0)
        fire(database.intakeDAO().getAlarms(intake.intakeId)[0].alarmId)
        // No dose is taken from the stock on a shortage.
        assertEquals(1.0, database.medicineDAO().getProdAmount(intake.medicineId), 0.0)
        assertEquals("Not enough Ibuprofen for 2.0 pcs: the intake is removed", notifications.single().text())
        // The intake row itself is deleted.
        assertNull(database.intakeDAO().getByPK(intake.intakeId))
    }

    @Test
    fun alarmPastTheFinalDateIsRemovedSilently() {
        // With finalDate yesterday, the intake ran from two days ago to yesterday, so the fired
        // alarm is past its final date.
        val intake = intakeWithAlarms(stock = 10.0, finalDate = LocalDate.now().minusDays(1))
        val alarms = database.intakeDAO().getAlarms(intake.intakeId)
        fire(alarms[0].alarmId)
        assertTrue(notifications.isEmpty())
        // Only the other alarm row is left.
        assertEquals(listOf(alarms[1]), database.alarmDAO().getAll())
        // The fired alarm is not rescheduled; only the other reminder stays set.
        assertEquals(1, alarmManager.scheduledAlarms.size)
        // No dose is taken.
        assertEquals(10.0, database.medicineDAO().getProdAmount(intake.medicineId), 0.0)
    }

    @Test
    fun expiryCheckNotifiesStockThatExpiresWithinThirtyDaysWhileOn() {
        val day = AlarmManager.INTERVAL_DAY
        val now = System.currentTimeMillis()
        val dao = database.medicineDAO()
        // Only this row both has stock and expires within 30 days: "Used up" has none left, and
        // "Later" expires in 40 days.
        val soon = dao.add(Medicine(productName = "Aspirin", prodAmount = 5.0, expDate = now + 10 * day))
        dao.add(Medicine(productName = "Used up", prodAmount = 0.0, expDate = now + 10 * day))
        dao.add(Medicine(productName = "Later", prodAmount = 5.0, expDate = now + 40 * day))

        // With the check off, the receiver posts nothing.
        Preferences(context).checkExpDate = false
        ExpirationReceiver().onReceive(context, Intent())
        assertTrue(notifications.isEmpty())

        Preferences(context).checkExpDate = true
        ExpirationReceiver().onReceive(context, Intent())
        // Exactly one notification, for Aspirin alone.
        val notification = notifications.single()
        assertEquals("Aspirin expires soon", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        // Tapping the notification opens MainActivity with the medicine's id in the same "id"
        // extra launchApp uses.
        assertEquals(soon, tap.getLongExtra("id", 0L))
        // The receiver schedules itself again through AlarmManager.
        assertTrue(alarmManager.scheduledAlarms.any { shadowOf(it.operation).savedIntent.component!!.className == ExpirationReceiver::class.java.name })
    }
}
