package ru.cyvolor.homemedkit.alarms

import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationManagerCompat

import ru.cyvolor.homemedkit.databaseController.Intake
import ru.cyvolor.homemedkit.databaseController.MedicineDatabase
import ru.cyvolor.homemedkit.helpers.DateHelper

class AlarmReceiver : BroadcastReceiver() {

    /**
     * Handles one fired intake alarm. The intent's alarmId must point at an existing alarm whose
     * intake still exists, or the !! below throws.
     */
    override fun onReceive(context: Context, intent: Intent) {
        // Получение необходимых объектов
        val db: MedicineDatabase = MedicineDatabase.getInstance(context)!!
        val alarmSetter = AlarmSetter(context)
        val medicineDAO = db.medicineDAO()
        val intakeDAO = db.intakeDAO()
        val alarmDAO = db.alarmDAO()

        // интент содержит id нужной напоминалки в качестве дополнительного значения
        val alarmId = intent.getLongExtra("alarmId", 0L)
        val intake = intakeDAO.getByPK(alarmDAO.getByPK(alarmId).intakeId)!!
        val finalDate = intake.finalDate

        // созданние нотификейшн канала
        createNotificationChannel(context)

        // Проверка даты окончания приема по времени
        if (DateHelper.lastDay(finalDate) > System.currentTimeMillis()) {

            val intakeId = alarmDAO.getByPK(alarmId).intakeId
            val medicineId = intakeDAO.getByPK(intakeId)!!.medicineId
            val intakeAmount = intakeDAO.getByPK(intakeId)!!.amount
            val notification: Notification

            // проверка количества продукта
            val amountValid = medicineDAO.getProdAmount(medicineId) >= intakeAmount

            // отправление соответствующего сигнала о приеме/ошибке
            if (amountValid) {
                // Stock is deducted only when it covers the full dose, and only then is the alarm
                // reset for the next intake.
                medicineDAO.intakeMedicine(medicineId, intakeAmount)
                notification = intakeNotification(context, intakeId, true)
                alarmSetter.resetAlarm(alarmId)
            } else {
                // On a shortage the intake is deleted and the alarm is not reset, so this is the
                // last notification for it.
                notification = intakeNotification(context, intakeId, false)
                intakeDAO.remove(Intake(intakeId))
            }
            // The notification ID is intakeId, so a newer notice for the same intake replaces the
            // older one.
            playSound(context)

            // создание и помещение напоминания
            NotificationManagerCompat.from(context)
                .notify(intakeId.toInt(), notification)
        } else {
            // After the last day no notification is shown and the alarm is removed.
            alarmSetter.removeAlarm(alarmId)
        }
    }
}
