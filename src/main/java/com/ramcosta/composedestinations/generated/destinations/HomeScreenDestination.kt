/*
 * Destination for the home screen that takes no arguments. Its route equals its base route, and
 * invoking it returns the object itself as the Direction to navigate to. Content renders
 * HomeScreen with the scope's navigator.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

import ru.cyvolor.homemedkit.fragments.HomeScreen

object HomeScreenDestination : BaseRoute(), DirectionDestinationSpec {

    override val baseRoute = "home_screen"
    public operator fun invoke(): Direction {
        return this
    }

    override val route = baseRoute
    @Composable
    override fun DestinationScope<Unit>.Content() {
        HomeScreen(destinationsNavigator = destinationsNavigator)
    }

    override fun toString() = "HomeScreenDestination"
}
