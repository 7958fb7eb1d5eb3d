/*
 * Holds one medicine's form in a StateFlow and writes it through MedicineDAO. Add and Update copy
 * the form's fields onto a Medicine row, store it and reload the state from the stored row, which
 * also clears the adding and editing flags. Delete removes each intake of the medicine together
 * with its alarms, then removes the medicine, and emits ActivityEvents.Start.
 */
package ru.cyvolor.homemedkit.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.time.YearMonth
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.cyvolor.homemedkit.alarms.AlarmSetter
import ru.cyvolor.homemedkit.databaseController.IntakeDAO
import ru.cyvolor.homemedkit.databaseController.Medicine
import ru.cyvolor.homemedkit.databaseController.MedicineDAO
import ru.cyvolor.homemedkit.helpers.DateHelper
import ru.cyvolor.homemedkit.states.MedicineState

/**
 * Views, adds, edits and deletes one medicine. An id of a stored medicine opens it for viewing,
 * any other id opens an empty form for adding a medicine that keeps cis. Deleting a medicine
 * also deletes its intakes and their alarms.
 */
class MedicineViewModel(
    private val dao: MedicineDAO,
    private val intakeDAO: IntakeDAO,
    private val alarmSetter: AlarmSetter,
    id: Long,
    private val cis: String
) : ViewModel() {
    private val _state = MutableStateFlow(dao.getByPK(id)?.let(::stateOf) ?: MedicineState(newCis = cis, adding = true))
    val state: StateFlow<MedicineState> = _state.asStateFlow()

    /** Emitted once the medicine is deleted. */
    private val _events = MutableSharedFlow<ActivityEvents>()
    val events: SharedFlow<ActivityEvents> = _events.asSharedFlow()

    fun onEvent(event: MedicineEvent) {
        when (event) {
            MedicineEvent.Add -> {
                // The stored row is read back so that the state gets the new id and the form
                // returns to viewing.
                val id = dao.add(Medicine(cis = _state.value.newCis).edited())
                _state.value = stateOf(dao.getByPK(id)!!)
            }
            MedicineEvent.Update -> {
                // Fields the form does not edit, such as cis, trade, groupID and thumbnail, keep
                // their stored values because the form is copied onto the stored row.
                dao.update(dao.getByPK(_state.value.id)!!.edited())
                _state.value = stateOf(dao.getByPK(_state.value.id)!!)
            }
            // Resets the form to empty, keeping the code the view model was opened with.
            MedicineEvent.CancelAdding -> _state.value = MedicineState(newCis = cis, adding = true)
            MedicineEvent.CancelEditing -> _state.value = stateOf(dao.getByPK(_state.value.id)!!)
            MedicineEvent.SetEditing -> _state.update { it.copy(editing = true) }
            MedicineEvent.Delete -> {
                // Each matching intake's alarms are removed before its row is.
                intakeDAO.getAll().filter { it.medicineId == _state.value.id }.forEach { intake ->
                    alarmSetter.removeAlarms(intake.intakeId)
                    intakeDAO.remove(intake)
                }
                dao.delete(Medicine(id = _state.value.id))
                // emit suspends, so it runs in viewModelScope.
                viewModelScope.launch { _events.emit(ActivityEvents.Start) }
            }
            is MedicineEvent.SetProductName -> _state.update { it.copy(productName = event.productName) }
            is MedicineEvent.SetAmount -> _state.update { it.copy(prodAmount = event.amount) }
            is MedicineEvent.SetDoseType -> _state.update { it.copy(doseType = event.doseType) }
            is MedicineEvent.SetExpDate -> _state.update {
                // The picked month's last day, e.g. month 2 gives the 29th in a leap year and the
                // 28th otherwise. DateHelper.lastDay turns it into that day's last millisecond at
                // the current offset.
                val lastDay = YearMonth.of(event.year, event.month).atEndOfMonth()
                it.copy(expDate = DateHelper.lastDay(lastDay.format(DateHelper.FORMAT_S)))
            }
            is MedicineEvent.SetGeneral -> _state.update { it.copy(general = event.general) }
            is MedicineEvent.SetComment -> _state.update { it.copy(comment = event.comment) }
        }
    }

    /**
     * Copies the form's editable fields onto this row. Stock text that does not parse becomes 0.0,
     * e.g. "abc" gives 0.0 and "12.5" gives 12.5.
     */
    private fun Medicine.edited() = _state.value.let { state ->
        copy(
            productName = state.productName,
            prodAmount = state.prodAmount.toDoubleOrNull() ?: 0.0,
            doseType = state.doseType,
            expDate = state.expDate,
            general = state.general,
            comment = state.comment
        )
    }

    /**
     * Stock becomes text, e.g. 20.0 gives "20.0"; adding and editing keep their false defaults.
     */
    private fun stateOf(medicine: Medicine) = MedicineState(
        id = medicine.id,
        newCis = medicine.cis,
        productName = medicine.productName,
        prodAmount = medicine.prodAmount.toString(),
        doseType = medicine.doseType,
        expDate = medicine.expDate,
        general = medicine.general,
        comment = medicine.comment,
        trade = medicine.trade,
        groupID = medicine.groupID,
        thumbnail = medicine.thumbnail
    )
}
