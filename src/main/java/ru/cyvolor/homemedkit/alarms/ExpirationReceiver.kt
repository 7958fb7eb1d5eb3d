/*
 * Warns about medicines that expire within about a month. On each broadcast it reads every
 * medicine and, if the checkExpDate preference is on, posts one notification per medicine whose
 * expiry falls before now plus 30 days and whose stock is above zero. Each notification comes from
 * expirationNotification and opens MainActivity with the medicine id. It is followed by playSound
 * and a call to AlarmSetter.checkExpiration.
 */
package ru.cyvolor.homemedkit.alarms

import android.app.Notification
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.activities.MainActivity
import ru.cyvolor.homemedkit.databaseController.MedicineDatabase
import ru.cyvolor.homemedkit.helpers.Preferences

class ExpirationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val medicineDAO = MedicineDatabase.getInstance(context).medicineDAO()
        val medicineList = medicineDAO.getAll()
        // 30 days is 2,592,000,000 ms, which is beyond Int range, so 30L makes the whole product
        // Long.
        val monthInMillis = 30L * 24 * 60 * 60 * 1000
        val checkExpDate = Preferences(context).checkExpDate


        // Runs before the preference check, so the channel exists even when no warning is sent.
        createNotificationChannel(context)

        // Already expired items match as well. An expDate 10 days ahead triggers a warning, while
        // one 40 days ahead does not.
        if (checkExpDate && medicineList.isNotEmpty())
            medicineList.forEach { medicine ->
                if (
                    medicine.expDate < (System.currentTimeMillis() + monthInMillis)
                    && medicine.prodAmount > 0.0
                ) {
                    // The medicine id doubles as the notification id, so a repeat warning for the
                    // same medicine replaces the earlier one.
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

fun expirationNotification(context: Context, medicineId: Long): Notification {
    val name = MedicineDatabase.getInstance(context).medicineDAO().getProductName(medicineId)
    val intent = Intent(context, MainActivity::class.java)
    intent.putExtra("id", medicineId)
    // If MainActivity is already in the task, the activities above it are closed.
    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
    // The medicine id as request code keeps each medicine's PendingIntent separate, and
    // FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
    val pendingIntent = PendingIntent.getActivity(context, medicineId.toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

    // The format string takes the product name as its only argument.
    val mainMessage = context.getString(R.string.text_expire_soon)
    return NotificationCompat.Builder(context, "intake_notifications")
        .setAutoCancel(true)
        .setCategory(NotificationCompat.CATEGORY_ALARM)
        .setContentIntent(pendingIntent)
        .setContentText(String.format(mainMessage, name))
        .setContentTitle(context.getString(R.string.text_attention))
        .setDefaults(Notification.DEFAULT_ALL)
        .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
        .setGroup("Sound group")
        .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY)
        .setPriority(NotificationCompat.PRIORITY_HIGH)
        .setSmallIcon(R.drawable.vector_time)
        .build()
}
