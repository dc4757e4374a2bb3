/*
 * Holds a single href string, used as list elements in Links.collection.
 */
package com.example.ampa.Datos.DatosUsuario

data class Collection(
    val href: String
)
