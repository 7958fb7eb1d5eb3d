/*
 * Renders one lazy-list row for each entry of a map from Long keys to Alarm lists. Each row passes
 * its entry, the database and the context to IntakeSchedule inside a top-start Column. Because the
 * class is a (LazyListScope) -> Unit, an instance can be given where LazyColumn content is
 * expected.
 */
package ru.cyvolor.homemedkit.fragments

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Alignment
import ru.cyvolor.homemedkit.databaseController.Alarm
import ru.cyvolor.homemedkit.databaseController.MedicineDatabase

internal class IntakesLazyContent(
    private val result: Map<Long, List<Alarm>>,
    private val database: MedicineDatabase,
    private val context: Context
): (LazyListScope) -> Unit {

    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.apply {
            val size = result.size
            // The row count equals the map size, so an empty map shows no rows; elementAt walks
            // the entry set from its start for each index, so rows follow the map's iteration
            // order.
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
