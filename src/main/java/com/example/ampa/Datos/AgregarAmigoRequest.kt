/*
 * Request body pairing a friend's id with the user's id.
 */
package com.example.ampa.Datos

data class AgregarAmigoRequest(
    val amigoId: String,
    val usuarioId: String
)
