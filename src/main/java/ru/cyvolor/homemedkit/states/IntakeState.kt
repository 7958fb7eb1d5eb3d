package ru.cyvolor.homemedkit.states

/**
 * The intake screen's form; amount, times and dates are kept as typed. productName, doseType and
 * prodAmount describe the medicine taken.
 */
data class IntakeState(
    val intakeId: Long = 0L,
    val medicineId: Long = 0L,
    val productName: String = "",
    val doseType: String = "",
    val prodAmount: Double = 0.0,
    val amount: String = "",
    val interval: Int = 1,
    val foodType: Int = 0,
    val time: List<String> = listOf(""),
    val startDate: String = "",
    val finalDate: String = "",
    val refill: String = "",
    val adding: Boolean = false,
    val editing: Boolean = false,
    val showDialog: Boolean = false,
    val refilling: Boolean = false
)
