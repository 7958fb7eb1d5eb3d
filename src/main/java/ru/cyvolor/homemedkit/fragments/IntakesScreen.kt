/*
 * Shows a search field over a list of intakes. Each change of the search text reruns
 * FiltersHelper.intakes, and the matches are turned into a map from intake id to that intake's
 * alarms. The map, the database and the context go to IntakesLazyContent to build the list. The
 * navigator is put into LocalIntakeNavigator so that the rows below can open an intake.
 */
package ru.cyvolor.homemedkit.fragments

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.annotation.RootGraph
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.databaseController.MedicineDatabase
import ru.cyvolor.homemedkit.helpers.FiltersHelper

/**
 * The intakes whose medicine's name holds the search text, each with its alarms.
 */
@Destination<RootGraph>
@Composable
fun IntakesScreen(destinationsNavigator: DestinationsNavigator, context: Context = LocalContext.current) {
    val text = remember { IntakesScreenTextState() }
    val database = MedicineDatabase.getInstance(context)
    // Recomputed only when the text changes; associate keeps one entry per intakeId, so a repeated
    // id keeps the alarms of its last occurrence.
    val result = remember(text.value) {
        FiltersHelper(context).intakes(text.value)
            .associate { it.intakeId to database.intakeDAO().getAlarms(it.intakeId) }
    }

    Column {
        OutlinedTextField(
            value = text.value,
            onValueChange = { text.value = it },
            placeholder = { Text(stringResource(R.string.text_enter_product_name)) },
            singleLine = true,
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp)
        )
        // IntakeSchedule reads the navigator from here, so rows must be composed inside this
        // block.
        CompositionLocalProvider(LocalIntakeNavigator provides destinationsNavigator) {
            LazyColumn(content = IntakesLazyContent(result, database, context))
        }
    }
}
