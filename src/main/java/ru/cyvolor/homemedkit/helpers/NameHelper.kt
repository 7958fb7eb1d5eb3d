package ru.cyvolor.homemedkit.helpers

/**
 * The first word of a product name, e.g. "Ibuprofen" for "Ibuprofen tablets, 200 mg".
 */
fun shortName(productName: String): String =
    productName.trim().split(' ', ',').first()
