/*
 * Navigates to the intakes screen when invoked; as a data class, instances built from the same
 * navigator compare equal.
 */
package ru.cyvolor.homemedkit.activities

import com.ramcosta.composedestinations.generated.destinations.IntakesScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

internal data class NavigateToIntakesAction(
    private val navigator: DestinationsNavigator
) : () -> Unit {
    override fun invoke() = navigator.navigate(IntakesScreenDestination)
}
