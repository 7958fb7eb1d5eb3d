/*
 * Actions and form edits that the intake screen sends to IntakeViewModel.onEvent. The objects
 * trigger saving, deleting or dialogs. Each data class carries one new field value, kept as typed
 * where the form holds text.
 */
package ru.cyvolor.homemedkit.viewModels

sealed interface IntakeEvent {
    data object Add : IntakeEvent
    data object Edit : IntakeEvent
    /**
     * Handled the same way as Edit.
     */
    data object Update : IntakeEvent
    data object SetEditing : IntakeEvent
    data object Delete : IntakeEvent
    /** Opens the refill dialog; sent again from it, adds the amount given to the stock. */
    data object AddRefill : IntakeEvent
    data object ShowConfirmDeleteDialog : IntakeEvent
    data object HideDialog : IntakeEvent
    data class SetAmount(val amount: String) : IntakeEvent
    data class SetInterval(val interval: Int) : IntakeEvent
    data class SetFoodType(val foodType: Int) : IntakeEvent
    data class SetTime(val time: List<String>) : IntakeEvent
    data class SetStartDate(val startDate: String) : IntakeEvent
    data class SetFinalDate(val finalDate: String) : IntakeEvent
    data class SetRefill(val refill: String) : IntakeEvent
}
