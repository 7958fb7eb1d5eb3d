package ru.cyvolor.homemedkit.alarms

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationManagerCompat

import ru.cyvolor.homemedkit.databaseController.MedicineDatabase
import ru.cyvolor.homemedkit.helpers.Preferences

class ExpirationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val medicineDAO = MedicineDatabase.getInstance(context)!!.medicineDAO()
        val medicineList = medicineDAO.getAll()
        // The Long literal avoids Int overflow: 30 × 24 × 60 × 60 × 1000 = 2,592,000,000, which is
        // above Int.MAX_VALUE (2,147,483,647).
        val monthInMillis = 30L * 24 * 60 * 60 * 1000
        val checkExpDate = Preferences(context).checkExpDate


        createNotificationChannel(context)

        // If the preference is off, nothing is posted.
        if (checkExpDate && medicineList.isNotEmpty())
            medicineList.forEach { medicine ->
                if (
                    medicine.expDate < (System.currentTimeMillis() + monthInMillis)
                    && medicine.prodAmount > 0.0
                ) {
                    // Matches medicines with stock left that expire within 30 days or have already
                    // expired. The medicine ID is the notification ID, so each medicine gets one
                    // notification.
                    NotificationManagerCompat.from(context)
                        .notify(
                            medicine.id.toInt(),
                        expirationNotification(context, medicine.id)
                    )
                    playSound(context)
                    AlarmSetter(context).checkExpiration()
                }
            }
    }
}
