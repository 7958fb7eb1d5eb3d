@file:JvmName("AlarmReceiverKt")

package ru.cyvolor.homemedkit.alarms

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.RingtoneManager

import androidx.core.app.NotificationCompat

import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.databaseController.MedicineDatabase
import ru.cyvolor.homemedkit.helpers.shortName

/**
 * Функция для создания нотификейшна
 *
 * @param context контекст
 * @param intakeId id приема
 * @param isIntake true — напоминание о приеме, false — сообщение о нехватке лекарства
 */
fun intakeNotification(context: Context, intakeId: Long, isIntake: Boolean): Notification {

    // Получение необходимых данных
    val db: MedicineDatabase = MedicineDatabase.getInstance(context)!!
    val intakeDAO = db.intakeDAO()
    val medicineDAO = db.medicineDAO()
    // Both the intake and its medicine must exist; !! throws otherwise.
    val intake = intakeDAO.getByPK(intakeId)!!
    val medicine = medicineDAO.getByPK(intake.medicineId)!!
    // Both strings are formatted with the same three arguments in this order: short name, amount,
    // dose type.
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
        .setGroupAlertBehavior(1)
        .setPriority(1)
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
    // A high-importance channel allows heads-up display. The builder below posts to the
    // "intake_notifications" channel, so that ID must match the one created here.
    val importance = NotificationManager.IMPORTANCE_HIGH

    // Получение нотификейшн менеджера
    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    // Удаление старого канала
    notificationManager.deleteNotificationChannel(context.getString(R.string.notification_channel_name))

    // Установка нового канала
    val mChannel = NotificationChannel("intake_notifications", name, importance)
    mChannel.description = descriptionText
    // Recreating an existing channel ID does not change its importance, only its name and
    // description. That makes this safe to call on every alarm.
    notificationManager.createNotificationChannel(mChannel)
}

/**
 * Проигрывает звук сигнала
 *
 * @param context контекст
 */
fun playSound(context: Context) {
    val notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    // Plays the default notification sound directly, separately from the channel's own sound
    // settings.
    RingtoneManager.getRingtone(context, notification).play()
}
