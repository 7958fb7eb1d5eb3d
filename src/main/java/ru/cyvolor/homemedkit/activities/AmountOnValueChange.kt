/*
 * Serves as a text-change callback that accepts a value and ignores it.
 */
package ru.cyvolor.homemedkit.activities

data object AmountOnValueChange : (String) -> Unit {
    override fun invoke(value: String) {}
}
