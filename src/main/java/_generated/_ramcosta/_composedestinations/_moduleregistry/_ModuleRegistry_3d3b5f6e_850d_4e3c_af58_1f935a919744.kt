/*
 * Empty marker object whose annotation records the package, one top-level graph named RootNavGraph
 * and no result types.
 */
package _generated._ramcosta._composedestinations._moduleregistry

@_Info_3d3b5f6e_850d_4e3c_af58_1f935a919744(
    moduleName = "", 
    packageName = "com.ramcosta.composedestinations.generated",
    topLevelGraphs = [
        "RootNavGraph"
    ],
    typeResults = []
)
internal object _ModuleRegistry_3d3b5f6e_850d_4e3c_af58_1f935a919744
