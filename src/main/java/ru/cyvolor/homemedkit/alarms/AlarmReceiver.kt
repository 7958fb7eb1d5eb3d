/*
 * Handles an intake alarm broadcast by following the "alarmId" extra to its alarm, intake and
 * medicine in MedicineDatabase. While the intake's last day is still ahead, it either takes the
 * dose from stock and resets the alarm, or drops the intake when stock is short. In both cases the
 * user gets a high-priority notification from intakeNotification on the channel made by
 * createNotificationChannel, plus a sound from playSound. Once the final date has passed,
 * AlarmSetter removes the alarm instead.
 */
package ru.cyvolor.homemedkit.alarms

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.databaseController.Intake
import ru.cyvolor.homemedkit.databaseController.MedicineDatabase
import ru.cyvolor.homemedkit.helpers.DateHelper
import ru.cyvolor.homemedkit.helpers.shortName

class AlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Получение необходимых объектов
        val db: MedicineDatabase = MedicineDatabase.getInstance(context)
        val alarmSetter = AlarmSetter(context)
        val medicineDAO = db.medicineDAO()
        val intakeDAO = db.intakeDAO()
        val alarmDAO = db.alarmDAO()

        // интент содержит id нужной напоминалки в качестве дополнительного значения
        val alarmId = intent.getLongExtra("alarmId", 0L)
        // Goes from alarm to intake; the !! throws if no intake row exists for that alarm.
        val intake = intakeDAO.getByPK(alarmDAO.getByPK(alarmId).intakeId)!!
        val finalDate = intake.finalDate

        // созданние нотификейшн канала
        createNotificationChannel(context)

        // Проверка даты окончания приема по времени
        if (DateHelper.lastDay(finalDate) > System.currentTimeMillis()) {

            // Reached only while DateHelper.lastDay(finalDate) is later than the current time.
            val intakeId = alarmDAO.getByPK(alarmId).intakeId
            val medicineId = intakeDAO.getByPK(intakeId)!!.medicineId
            val intakeAmount = intakeDAO.getByPK(intakeId)!!.amount
            val notification: Notification

            // проверка количества продукта
            val amountValid = medicineDAO.getProdAmount(medicineId) >= intakeAmount

            // отправление соответствующего сигнала о приеме/ошибке
            if (amountValid) {
                // Stock is sufficient here, e.g. 2.0 on hand against an amount of 0.5;
                // intakeMedicine gets the dose, and resetAlarm is called for the same alarm id.
                medicineDAO.intakeMedicine(medicineId, intakeAmount)
                notification = intakeNotification(context, intakeId, true)
                alarmSetter.resetAlarm(alarmId)
            } else {
                // With too little stock the shortage text is shown, and the intake is removed
                // using an Intake built from its key alone.
                notification = intakeNotification(context, intakeId, false)
                intakeDAO.remove(Intake(intakeId))
            }
            playSound(context)

            // создание и помещение напоминания
            NotificationManagerCompat.from(context)
                .notify(intakeId.toInt(), notification)
        } else {
            // Past the final day nothing is shown; the alarm is only removed.
            alarmSetter.removeAlarm(alarmId)
        }
    }
}

/**
 * Функция для создания нотификейшна
 *
 * @param context контекст
 * @param intakeId id приема
 * @param isIntake true — напоминание о приеме, false — сообщение о нехватке лекарства
 */
fun intakeNotification(context: Context, intakeId: Long, isIntake: Boolean): Notification {

    // Получение необходимых данных
    val db: MedicineDatabase = MedicineDatabase.getInstance(context)
    val intakeDAO = db.intakeDAO()
    val medicineDAO = db.medicineDAO()
    val intake = intakeDAO.getByPK(intakeId)!!
    val medicine = medicineDAO.getByPK(intake.medicineId)!!
    // Both texts are format strings, filled in the order short product name, intake amount, dose
    // type.
    val mainMessage = context.getString(
        if (isIntake) R.string.text_intake_time
        else R.string.text_medicine_amount_not_enough
    )

    // Создание строки текста
    val message = String.format(mainMessage, shortName(medicine.productName), intake.amount, medicine.doseType)

    // Создание нотификейшна
    return NotificationCompat.Builder(context, "intake_notifications")
        .setAutoCancel(true)
        .setCategory(NotificationCompat.CATEGORY_ALARM)
        .setContentTitle(context.getString(R.string.text_do_intake))
        .setDefaults(Notification.DEFAULT_ALL)
        .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
        .setGroup("Sound group")
        .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY)
        .setPriority(NotificationCompat.PRIORITY_HIGH)
        .setSmallIcon(R.drawable.vector_time)
        .setStyle(
            NotificationCompat.BigTextStyle()
                .bigText(message))
        .build()
}

/**
 * Функция создания канала
 *
 * @param context контекст
 */
fun createNotificationChannel(context: Context) {
    // Переменные для канала
    val name = context.getString(R.string.notification_channel_name)
    val descriptionText = context.getString(R.string.notification_channel_description)
    // High importance lets the notification appear as a heads-up alert with sound.
    val importance = NotificationManager.IMPORTANCE_HIGH

    // Получение нотификейшн менеджера
    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    // Удаление старого канала
    notificationManager.deleteNotificationChannel(context.getString(R.string.notification_channel_name))

    // Установка нового канала
    val mChannel = NotificationChannel("intake_notifications", name, importance)
    mChannel.description = descriptionText
    // The id "intake_notifications" must match the channel id given to NotificationCompat.Builder
    // in both notification builders. Creating a channel whose id already exists does not add a
    // second one; it only updates the name and description, so calling this on every broadcast is
    // harmless.
    notificationManager.createNotificationChannel(mChannel)
}

/**
 * Проигрывает звук сигнала
 *
 * @param context контекст
 */
fun playSound(context: Context) {
    // Plays the default notification sound directly, apart from the notification itself.
    val notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    RingtoneManager.getRingtone(context, notification).play()
}
