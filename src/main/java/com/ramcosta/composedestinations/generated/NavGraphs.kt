package com.ramcosta.composedestinations.generated

import com.ramcosta.composedestinations.generated.navgraphs.RootNavGraph

/**
 * The graphs of this module; root holds every destination.
 */
public object NavGraphs {

    public val root = RootNavGraph
}
