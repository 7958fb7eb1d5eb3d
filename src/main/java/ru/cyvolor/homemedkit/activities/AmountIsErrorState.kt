/*
 * Supplies Compose boolean state starting at false; each invocation returns a new, independent
 * instance.
 */
package ru.cyvolor.homemedkit.activities

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data object AmountIsErrorState : () -> MutableState<Boolean> {
    override fun invoke() = mutableStateOf(false)
}
