/*
 * Holds eight Boolean flags, one for each named parent or child field, with no behavior of its
 * own.
 */
package com.example.ampa.Objetos

data class PermisosRecibidos(
    val nombre_padre: Boolean,
    val nombre_madre: Boolean,
    val telefono_padre: Boolean,
    val telefono_madre: Boolean,
    val correo_padre: Boolean,
    val correo_madre: Boolean,
    val nombre_hijos: Boolean,
    val curso_hijos: Boolean
)
