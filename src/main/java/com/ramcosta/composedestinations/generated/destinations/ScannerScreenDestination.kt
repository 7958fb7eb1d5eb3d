/*
 * Registers the scanner screen as a navigation destination that takes no arguments: it has a fixed
 * route, calling the object returns it as a Direction, and rendering passes the scope's navigator
 * into the screen.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import ru.cyvolor.homemedkit.activities.ScannerScreen

object ScannerScreenDestination : BaseRoute(), DirectionDestinationSpec {
  override val baseRoute: String = "scanner_screen"

  override val route: String = baseRoute

  /**
   * Returning the object itself lets callers write ScannerScreenDestination() wherever a Direction
   * is expected.
   */
  public operator fun invoke(): Direction = this

  @Composable
  override fun DestinationScope<Unit>.Content() {
    ScannerScreen(destinationsNavigator)
  }

  public override fun toString(): String = "ScannerScreenDestination"
}
