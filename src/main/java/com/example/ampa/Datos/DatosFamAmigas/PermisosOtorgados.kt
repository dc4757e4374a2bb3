/*
 * Holds eight required non-null Boolean flags; as a data class, two instances are equal only when
 * all eight flags match.
 */
package com.example.ampa.Datos.DatosFamAmigas

data class PermisosOtorgados(
    val nombre_padre: Boolean,
    val nombre_madre: Boolean,
    val telefono_padre: Boolean,
    val telefono_madre: Boolean,
    val correo_padre: Boolean,
    val correo_madre: Boolean,
    val nombre_hijos: Boolean,
    val curso_hijos: Boolean
)
