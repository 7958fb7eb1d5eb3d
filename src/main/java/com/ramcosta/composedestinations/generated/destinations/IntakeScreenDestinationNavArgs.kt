/*
 * Holds the intake screen's two id arguments, each defaulting to 0L.
 */
package com.ramcosta.composedestinations.generated.destinations

data class IntakeScreenDestinationNavArgs(
    val intakeId: Long = 0L,
    val medicineId: Long = 0L,
)
