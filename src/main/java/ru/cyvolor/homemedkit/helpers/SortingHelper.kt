/*
 * Turns a stored sorting key into a Comparator over Medicine, ordering by product name or by
 * expiry date, ascending or reversed.
 */
package ru.cyvolor.homemedkit.helpers

import java.util.Comparator
import ru.cyvolor.homemedkit.databaseController.Medicine

/**
 * The sorting keys kept by Preferences, in the order of sorting_types_name.
 */
val SORTING = listOf("inName", "reName", "inDate", "reDate")

class SortingHelper(private val sorting: String) {
    fun getSorting(): Comparator<Medicine> {
        // Any string other than the first three keys, unknown ones included, falls through to
        // reDate.
        return when (sorting) {
            SORTING[0] -> inName
            SORTING[1] -> reName
            SORTING[2] -> inDate
            else -> reDate
        }
    }

    // The comparators are built once and shared by every SortingHelper.
    companion object {
        val inName: Comparator<Medicine> = Comparator.comparing(Medicine::productName)

        val reName: Comparator<Medicine> = Comparator.comparing(Medicine::productName).reversed()

        val inDate: Comparator<Medicine> = Comparator.comparing(Medicine::expDate)

        val reDate: Comparator<Medicine> = Comparator.comparing(Medicine::expDate).reversed()
    }
}
