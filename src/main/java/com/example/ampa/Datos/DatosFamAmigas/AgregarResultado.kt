/*
 * Carries a status and message text as one entry inside AgregarResponse.
 */
package com.example.ampa.Datos.DatosFamAmigas

data class AgregarResultado(
    val status: String,
    val message: String
)
