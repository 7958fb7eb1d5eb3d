package ru.cyvolor.homemedkit.databaseController

/**
 * Service flags kept with a medicine; stored as two columns of the medicines table.
 */
data class Technical(
    val isChecked: Boolean = false,
    val expandPane: Boolean = false
)
