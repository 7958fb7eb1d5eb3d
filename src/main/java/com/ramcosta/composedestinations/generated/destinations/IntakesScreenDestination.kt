/*
 * Destination for the intakes screen that takes no arguments. Its route is the same as its base
 * route, and calling the object returns itself as the Direction to navigate to. Content shows
 * IntakesScreen and passes along the scope's navigator.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

import ru.cyvolor.homemedkit.fragments.IntakesScreen

object IntakesScreenDestination : BaseRoute(), DirectionDestinationSpec {

    override val baseRoute = "intakes_screen"
    public operator fun invoke(): Direction {
        return this
    }

    override val route = baseRoute
    @Composable
    override fun DestinationScope<Unit>.Content() {
        IntakesScreen(destinationsNavigator = destinationsNavigator)
    }

    override fun toString() = "IntakesScreenDestination"
}
