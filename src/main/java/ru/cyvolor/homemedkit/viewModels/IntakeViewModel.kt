/*
 * Holds one intake's form in a StateFlow and turns screen events into database writes and alarm
 * changes. The state starts from the stored intake or, for an unknown id, from an empty adding
 * form, and then takes the medicine's name, dose type and stock. Saving needs validate to have
 * passed: it builds an Intake from the form, writes it and resets the alarms through AlarmSetter.
 * Saving and deleting then emit ActivityEvents.Start on events so that the screen can leave.
 */
package ru.cyvolor.homemedkit.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.time.LocalDate
import java.time.LocalTime
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.cyvolor.homemedkit.alarms.AlarmSetter
import ru.cyvolor.homemedkit.databaseController.Intake
import ru.cyvolor.homemedkit.databaseController.MedicineDatabase
import ru.cyvolor.homemedkit.helpers.DateHelper
import ru.cyvolor.homemedkit.states.IntakeState

/**
 * Adds, views, edits and deletes one intake and keeps its alarms. An intakeId of 0 opens a new
 * intake of medicineId.
 */
class IntakeViewModel(
    private val database: MedicineDatabase,
    private val alarmSetter: AlarmSetter,
    intakeId: Long,
    medicineId: Long
) : ViewModel() {
    /**
     * Stored values become form text, e.g. an amount of 1.5 gives "1.5" and a time of 8:00 gives
     * "08:00"; validate and intake() later parse these back.
     */
    private val _state = MutableStateFlow(
        database.intakeDAO().getByPK(intakeId)?.let { intake ->
            IntakeState(
                intakeId = intake.intakeId,
                medicineId = intake.medicineId,
                amount = intake.amount.toString(),
                interval = intake.interval,
                foodType = intake.foodType,
                time = intake.time.map(LocalTime::toString),
                startDate = intake.startDate,
                finalDate = intake.finalDate
            )
        } ?: IntakeState(medicineId = medicineId, adding = true)
    ).apply {
        // If the medicine is not found, the name, dose type and stock keep their empty defaults.
        val medicine = database.medicineDAO().getByPK(value.medicineId)
        if (medicine != null)
            update { it.copy(productName = medicine.productName, doseType = medicine.doseType, prodAmount = medicine.prodAmount) }
    }
    val state: StateFlow<IntakeState> = _state.asStateFlow()

    private val _events = MutableSharedFlow<ActivityEvents>()
    val events: SharedFlow<ActivityEvents> = _events.asSharedFlow()

    /**
     * True when the amount is above zero, every time reads as HH:mm and the dates are in order.
     */
    fun validate(): Boolean = with(_state.value) {
        // Amount text that does not parse counts as 0.0 and fails, e.g. "1,5" or "". Times use the
        // ISO parser, so "08:00" passes and "8:00" fails. Equal start and final dates pass.
        val start = date(startDate)
        val final = date(finalDate)
        (amount.toDoubleOrNull() ?: 0.0) > 0.0 &&
            time.all { runCatching { LocalTime.parse(it) }.isSuccess } &&
            start != null && final != null && !final.isBefore(start)
    }

    fun onEvent(event: IntakeEvent) {
        when (event) {
            IntakeEvent.Add -> viewModelScope.launch {
                // The form's intakeId is 0 here, so the alarms get a copy carrying the id that the
                // insert returned.
                val intake = intake()
                val intakeId = database.intakeDAO().add(intake)
                alarmSetter.setAlarm(intake.copy(intakeId = intakeId))
                _events.emit(ActivityEvents.Start)
            }
            IntakeEvent.Edit, IntakeEvent.Update -> viewModelScope.launch {
                val intake = intake()
                database.intakeDAO().update(intake)
                // The old alarms are removed before the new ones are set from the updated intake.
                removeAlarms()
                alarmSetter.setAlarm(intake)
                _events.emit(ActivityEvents.Start)
            }
            IntakeEvent.SetEditing -> _state.update { it.copy(editing = true) }
            IntakeEvent.Delete -> viewModelScope.launch {
                removeAlarms()
                database.intakeDAO().delete(Intake(_state.value.intakeId))
                _events.emit(ActivityEvents.Start)
            }
            // The first AddRefill opens the refill dialog, and the second adds the typed amount to
            // the stored stock, e.g. 10.0 plus "5" gives 15.0. Unparsable text adds 0.0 but still
            // closes the dialog.
            IntakeEvent.AddRefill -> if (_state.value.refilling) {
                val medicine = database.medicineDAO().getByPK(_state.value.medicineId)!!
                val prodAmount = medicine.prodAmount + (_state.value.refill.toDoubleOrNull() ?: 0.0)
                database.medicineDAO().update(medicine.copy(prodAmount = prodAmount))
                _state.update { it.copy(prodAmount = prodAmount, refill = "", refilling = false) }
            } else _state.update { it.copy(refilling = true) }
            IntakeEvent.ShowConfirmDeleteDialog -> _state.update { it.copy(showDialog = true) }
            // Closing any dialog also leaves refill mode, so the next AddRefill opens the dialog
            // again.
            IntakeEvent.HideDialog -> _state.update { it.copy(showDialog = false, refilling = false) }
            is IntakeEvent.SetAmount -> _state.update { it.copy(amount = event.amount) }
            is IntakeEvent.SetInterval -> _state.update { it.copy(interval = event.interval) }
            is IntakeEvent.SetFoodType -> _state.update { it.copy(foodType = event.foodType) }
            is IntakeEvent.SetTime -> _state.update { it.copy(time = event.time) }
            is IntakeEvent.SetStartDate -> _state.update { it.copy(startDate = event.startDate) }
            is IntakeEvent.SetFinalDate -> _state.update { it.copy(finalDate = event.finalDate) }
            is IntakeEvent.SetRefill -> _state.update { it.copy(refill = event.refill) }
        }
    }

    private fun removeAlarms() = alarmSetter.removeAlarms(_state.value.intakeId)

    private fun intake() = with(_state.value) {
        Intake(
            intakeId = intakeId,
            medicineId = medicineId,
            amount = amount.toDouble(),
            interval = interval,
            foodType = foodType,
            time = time.map(LocalTime::parse),
            startDate = startDate,
            finalDate = finalDate
        )
    }

    private fun date(text: String): LocalDate? =
        runCatching { LocalDate.parse(text, DateHelper.FORMAT_S) }.getOrNull()
}
