/*
 * Gson targets for the lookup server's JSON. MainModel holds the found and check flags and the
 * code, and nests DrugsData, which in turn nests Foiv and VidalData.
 */
package ru.cyvolor.homemedkit.connectionController.models

/**
 * The lookup server's answer for one code. expireDate is in milliseconds.
 */
data class MainModel(
    val category: String?,
    val codeFounded: Boolean,
    val checkResult: Boolean,
    val cis: String,
    val drugsData: DrugsData
)

data class DrugsData(
    val prodDescLabel: String,
    val expireDate: Long,
    val foiv: Foiv,
    val vidalData: VidalData
)

data class Foiv(
    val prodFormNormName: String,
    val prodDNormName: String?,
    val prodPack1Size: String?
)

data class VidalData(
    val phKinetics: String?,
    val images: List<String>?
)
