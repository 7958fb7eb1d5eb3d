/*
 * Turns intake schedules into AlarmManager alarms, and keeps each alarm matched by a row in the
 * alarms table. setAlarm inserts one row per trigger and schedules it under that row's id.
 * resetAlarm moves the stored trigger on and schedules it again, and removeAlarm cancels the alarm
 * and deletes its row. The alarms are exact one-shots, so an intake alarm recurs only when
 * resetAlarm is called for it. checkExpiration books a single noon broadcast to
 * ExpirationReceiver, apart from the intake alarms.
 */
package ru.cyvolor.homemedkit.alarms

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import java.time.LocalDate
import java.time.LocalTime
import ru.cyvolor.homemedkit.databaseController.Alarm
import ru.cyvolor.homemedkit.databaseController.Intake
import ru.cyvolor.homemedkit.databaseController.MedicineDatabase
import ru.cyvolor.homemedkit.helpers.DateHelper
import ru.cyvolor.homemedkit.helpers.longSeconds

/**
 * Schedules intake reminders (AlarmReceiver) and the daily expiry check (ExpirationReceiver).
 */
class AlarmSetter(private val context: Context) {
    private val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    /**
     * This is the shared instance, which allows main-thread queries, so every DAO call below
     * blocks the calling thread.
     */
    private val database = MedicineDatabase.getInstance(context)

    /**
     * One alarm per time of day, each first due at the next such moment from the start date.
     */
    fun setAlarm(intake: Intake) {
        // An intake with an empty time list yields no triggers, so no rows and no alarms are made.
        longSeconds(intake.startDate, intake.time).forEach { trigger ->
            val alarmId = database.alarmDAO().add(Alarm(intakeId = intake.intakeId, trigger = trigger))
            // The row is inserted before scheduling because its generated id becomes the
            // PendingIntent request code and the "alarmId" extra of the broadcast.
            schedule(alarmId, trigger)
        }
    }

    /**
     * Moves the alarm on by its intake's interval in days.
     */
    fun resetAlarm(alarmId: Long) {
        val alarm = database.alarmDAO().getByPK(alarmId)
        val interval = database.intakeDAO().getByPK(alarm.intakeId)!!.interval
        // Steps from the stored trigger rather than from now, so the time of day is kept: an
        // interval of 2 adds 172,800,000 ms. If the intake row is gone, the !! throws
        // NullPointerException.
        val trigger = alarm.trigger + interval * AlarmManager.INTERVAL_DAY
        database.alarmDAO().reset(alarmId, trigger)
        schedule(alarmId, trigger)
    }

    fun removeAlarm(alarmId: Long) {
        // cancel matches an equal PendingIntent, and extras take no part in that match, so the
        // request code built from alarmId is what selects this alarm.
        alarmManager.cancel(alarmIntent(alarmId))
        // Room's @Delete matches on the primary key only, so the other fields left at their
        // defaults do not matter.
        database.alarmDAO().delete(Alarm(alarmId = alarmId))
    }

    /**
     * Removes every alarm of the intake.
     */
    fun removeAlarms(intakeId: Long) = database.intakeDAO().getAlarms(intakeId).forEach { removeAlarm(it.alarmId) }

    /**
     * Schedules the next expiry check, at noon.
     */
    fun checkExpiration() {
        val noon = LocalDate.now().atTime(LocalTime.NOON)
        // The comparison is strict. At 11:00 today's noon is used, while at exactly 12:00 or at
        // 13:00 tomorrow's noon is used.
        val next = if (noon.toInstant(DateHelper.ZONE).toEpochMilli() > System.currentTimeMillis()) noon
        else noon.plusDays(1)
        // Request code 0 never changes, so every call yields the same PendingIntent and set
        // replaces the earlier expiry alarm instead of adding another.
        val intent = PendingIntent.getBroadcast(
            context, 0, Intent(context, ExpirationReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        alarmManager.set(AlarmManager.RTC_WAKEUP, next.toInstant(DateHelper.ZONE).toEpochMilli(), intent)
    }

    /**
     * Fires at the exact time even in Doze, but only once.
     */
    private fun schedule(alarmId: Long, trigger: Long) =
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, trigger, alarmIntent(alarmId))

    private fun alarmIntent(alarmId: Long): PendingIntent = PendingIntent.getBroadcast(
        context, alarmId.toInt(),
        Intent(context, AlarmReceiver::class.java).putExtra("alarmId", alarmId),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
}
