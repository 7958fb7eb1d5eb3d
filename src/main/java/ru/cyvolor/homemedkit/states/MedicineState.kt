package ru.cyvolor.homemedkit.states

/**
 * The medicine screen's form. prodAmount is kept as typed; newCis is the code a new medicine keeps.
 */
data class MedicineState(
    val id: Long = 0L,
    val newCis: String = "",
    val productName: String = "",
    val prodAmount: String = "",
    val doseType: String = "",
    val expDate: Long = 0L,
    val general: String = "",
    val comment: String = "",
    val adding: Boolean = false,
    val editing: Boolean = false
)
