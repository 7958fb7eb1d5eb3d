/*
 * Fills a LazyListScope with one row for each key of a map from Long to Alarm lists, and draws
 * each entry through IntakeSchedule with the shared database and context. The class implements the
 * function type, so the instance itself serves as lazy-list content.
 */
package ru.cyvolor.homemedkit.fragments

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Alignment
import ru.cyvolor.homemedkit.databaseController.Alarm
import ru.cyvolor.homemedkit.databaseController.MedicineDatabase

internal class IntakesLazyContentAlt(
    private val result: Map<Long, List<Alarm>>,
    private val database: MedicineDatabase,
    private val context: Context
): (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.apply {
            val size = result.size
            // An index counts from 0 to the map size minus one and is turned into an entry with
            // elementAt, which scans the entries from the first on every call.
            items(size) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    IntakeSchedule(
                        intake = result.entries.elementAt(it),
                        database = database, context = context
                    )
                }
            }
        }
    }
}
