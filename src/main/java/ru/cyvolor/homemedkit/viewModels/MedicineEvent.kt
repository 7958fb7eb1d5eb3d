/*
 * Actions and field edits that the medicine screen sends to MedicineViewModel.onEvent; the data
 * classes carry the new values, with the amount kept as typed.
 */
package ru.cyvolor.homemedkit.viewModels

sealed interface MedicineEvent {
    data object Add : MedicineEvent
    data object Update : MedicineEvent
    data object CancelAdding : MedicineEvent
    data object CancelEditing : MedicineEvent
    data object SetEditing : MedicineEvent
    data object Delete : MedicineEvent
    data class SetProductName(val productName: String) : MedicineEvent
    data class SetAmount(val amount: String) : MedicineEvent
    data class SetDoseType(val doseType: String) : MedicineEvent
    /**
     * Month is 1 to 12; the view model turns it into the month's last day.
     */
    data class SetExpDate(val month: Int, val year: Int) : MedicineEvent
    data class SetGeneral(val general: String) : MedicineEvent
    data class SetComment(val comment: String) : MedicineEvent
}
