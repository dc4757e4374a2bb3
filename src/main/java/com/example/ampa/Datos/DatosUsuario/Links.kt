/*
 * Pairs two link lists, collection of Collection and self of Self.
 */
package com.example.ampa.Datos.DatosUsuario

data class Links(
    val collection: List<Collection>,
    val self: List<Self>
)
