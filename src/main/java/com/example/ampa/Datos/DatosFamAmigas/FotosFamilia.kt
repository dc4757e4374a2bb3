/*
 * Holds six non-null String fields, one per foto_ slot, and every one must be supplied.
 */
package com.example.ampa.Datos.DatosFamAmigas

data class FotosFamilia(
    val foto_hijo1: String,
    val foto_hijo2: String,
    val foto_hijo3: String,
    val foto_hijo4: String,
    val foto_madre: String,
    val foto_padre: String
)
