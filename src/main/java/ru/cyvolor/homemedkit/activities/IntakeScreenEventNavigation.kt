/*
 * Acts as a suspending handler for activity events that navigates to the intakes screen; the event
 * value is never inspected, so every event leads there.
 */
package ru.cyvolor.homemedkit.activities

import com.ramcosta.composedestinations.generated.destinations.IntakesScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

import ru.cyvolor.homemedkit.viewModels.ActivityEvents

class IntakeScreenEventNavigation(
    private val navigator: DestinationsNavigator
) : suspend (ActivityEvents) -> Unit {
    override suspend fun invoke(event: ActivityEvents) =
        navigator.navigate(IntakesScreenDestination)
}
