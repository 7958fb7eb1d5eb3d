/*
 * Draws one row of the intakes list: it loads the intake and its medicine from the database, turns
 * the intake's alarm triggers into times of day and shows them with the amount and start date. The
 * navigator comes from LocalIntakeNavigator, which IntakesScreen provides, and a tap opens the
 * intake by its key.
 */
package ru.cyvolor.homemedkit.fragments

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import com.ramcosta.composedestinations.generated.destinations.IntakeScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import java.time.Instant
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.databaseController.Alarm
import ru.cyvolor.homemedkit.databaseController.MedicineDatabase
import ru.cyvolor.homemedkit.helpers.DateHelper

/** The navigator that IntakesScreen hands to its rows. */
internal val LocalIntakeNavigator = staticCompositionLocalOf<DestinationsNavigator> { error("No navigator") }

/**
 * One intake (key) with its alarms (value): medicine, amount, the alarms' times and the start
 * date. A tap opens the intake.
 */
@Composable
fun IntakeSchedule(intake: Map.Entry<Long, List<Alarm>>, database: MedicineDatabase, context: Context) {
    // Reading this outside a provider runs the default, which throws "No navigator".
    val navigator = LocalIntakeNavigator.current
    // An intake that is no longer stored draws nothing.
    val stored = database.intakeDAO().getByPK(intake.key) ?: return
    // A missing medicine leaves the name and dose type empty.
    val medicine = database.medicineDAO().getByPK(stored.medicineId)
    // Each trigger in epoch milliseconds becomes a local time at the device's current offset, and
    // the times are sorted as times before joining, e.g. 20:30 and 08:00 give "08:00, 20:30".
    val times = intake.value.map { Instant.ofEpochMilli(it.trigger).atOffset(DateHelper.ZONE).toLocalTime() }
        .sorted().joinToString(", ")

    ListItem(
        headlineContent = { Text(medicine?.productName.orEmpty()) },
        supportingContent = {
            Text("${stored.amount} ${medicine?.doseType.orEmpty()} · $times · " +
                context.getString(R.string.intake_card_text_from, stored.startDate))
        },
        modifier = Modifier.clickable { navigator.navigate(IntakeScreenDestination(intakeId = intake.key)) }
    )
}
