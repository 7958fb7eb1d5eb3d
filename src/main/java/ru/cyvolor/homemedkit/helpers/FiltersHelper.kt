/*
 * Loads every medicine or intake from the database and keeps those whose medicine product name
 * contains the query text, ignoring case. An intake is matched by the name of the medicine it
 * points to through medicineId. Each non-empty search runs one product-name lookup per row. When a
 * non-empty query finds nothing, a short toast is shown and an empty list is still returned.
 */
package ru.cyvolor.homemedkit.helpers

import android.content.Context
import android.widget.Toast
import java.util.Locale
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.databaseController.Intake
import ru.cyvolor.homemedkit.databaseController.Medicine
import ru.cyvolor.homemedkit.databaseController.MedicineDatabase

class FiltersHelper (private val context: Context) {
    private val database: MedicineDatabase = MedicineDatabase.getInstance(context)

    fun medicines(text: String): List<Medicine> {
        val medicines = database.medicineDAO().getAll()
        val medicinesFilter = ArrayList<Medicine>(medicines.size)

        // Empty text keeps all rows. Otherwise both sides are lowercased with Locale.ROOT, so
        // "asp" matches "Aspirin".
        if (text.isEmpty()) medicinesFilter.addAll(medicines)
        else medicines.filterTo(medicinesFilter) { medicine ->
            val productName = database.medicineDAO().getProductName(medicine.id).lowercase(Locale.ROOT)
            return@filterTo productName.contains(text.lowercase(Locale.ROOT))
        }

        // The toast needs non-empty text, so an empty table with an empty query stays silent.
        if (text.isNotEmpty() && medicinesFilter.isEmpty()) {
            Toast.makeText(context, R.string.text_no_data_found, Toast.LENGTH_SHORT).show()
        }

        return medicinesFilter
    }

    fun intakes(text: String): List<Intake> {
        val intakes = database.intakeDAO().getAll()
        val intakesFilter = ArrayList<Intake>(intakes.size)

        if (text.isEmpty()) intakesFilter.addAll(intakes)
        else intakes.filterTo(intakesFilter) { intake ->
            val productName = database.medicineDAO().getProductName(intake.medicineId).lowercase(Locale.ROOT)
            return@filterTo productName.contains(text.lowercase(Locale.ROOT))
        }

        if (text.isNotEmpty() && intakesFilter.isEmpty()) {
            Toast.makeText(context, R.string.text_no_data_found, Toast.LENGTH_SHORT).show()
        }

        return intakesFilter
    }


}
