/*
 * Holds the medicine screen's arguments: an id, cis text and a duplicate flag.
 */
package com.ramcosta.composedestinations.generated.destinations

data class MedicineScreenDestinationNavArgs(
    val id: Long = 0L,
    val cis: String = "",
    val duplicate: Boolean = false,
)
