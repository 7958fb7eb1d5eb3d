package ru.cyvolor.homemedkit

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import ru.cyvolor.homemedkit.activities.MainActivity
import ru.cyvolor.homemedkit.databaseController.MedicineDatabase

val context: Context get() = ApplicationProvider.getApplicationContext()

/** The app's database, emptied: it outlives each test in this process. */
fun emptyDatabase(): MedicineDatabase = MedicineDatabase.getInstance(context).apply { clearAllTables() }

/** Gives Robolectric's device the default notification sound that a phone has. */
fun installNotificationSound() {
    val source = DataSource.toDataSource(context, Settings.System.DEFAULT_NOTIFICATION_URI)
    ShadowMediaPlayer.addMediaInfo(source, ShadowMediaPlayer.MediaInfo(500, 0))
}

/** Starts MainActivity as the launcher does, with the given extras. */
fun launchApp(extras: Intent.() -> Unit = {}): ActivityScenario<MainActivity> =
    ActivityScenario.launch(Intent(context, MainActivity::class.java).apply(extras))
