/*
 * Registers the settings screen as a navigation destination that takes no arguments: it has a
 * fixed route, and calling the object returns it as a Direction.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import ru.cyvolor.homemedkit.fragments.SettingsScreen

object SettingsScreenDestination : BaseRoute(), DirectionDestinationSpec {
  override val baseRoute: String = "settings_screen"

  /**
   * The route is the unchanged base route, with no argument segments.
   */
  override val route: String = baseRoute

  public operator fun invoke(): Direction = this

  @Composable
  override fun DestinationScope<Unit>.Content() {
    // Unlike the other two destinations, nothing from the scope is passed to this screen.
    SettingsScreen()
  }

  public override fun toString(): String = "SettingsScreenDestination"
}
