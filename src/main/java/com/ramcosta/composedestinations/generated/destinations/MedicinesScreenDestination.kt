/*
 * Registers the medicines screen as a navigation destination that takes no arguments: it has a
 * fixed route, calling the object returns it as a Direction, and rendering passes the scope's
 * navigator into the screen.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import ru.cyvolor.homemedkit.fragments.MedicinesScreen

object MedicinesScreenDestination : BaseRoute(), DirectionDestinationSpec {
  override val baseRoute: String = "medicines_screen"

  /**
   * The route is just the base route because no argument placeholders are added to it.
   */
  override val route: String = baseRoute

  public operator fun invoke(): Direction = this

  @Composable
  override fun DestinationScope<Unit>.Content() {
    // The navigator is taken from the destination scope.
    MedicinesScreen(destinationsNavigator)
  }

  public override fun toString(): String = "MedicinesScreenDestination"
}
