package com.example.ampa.Datos.DatosUsuario

/**
 * Holds a single href, and Links keeps these in a list beside Collection.
 */
data class Self(
    val href: String
)
