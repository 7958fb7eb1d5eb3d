package ru.cyvolor.homemedkit.states

/**
 * The medicine screen's form. prodAmount is kept as typed; newCis is the code a new medicine keeps.
 * trade (form), groupID (dosage) and thumbnail (picture file) are shown, not edited.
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
    val trade: String = "",
    val groupID: String = "",
    val thumbnail: String = "",
    val adding: Boolean = false,
    val editing: Boolean = false
)
