/*
 * Holds three URL strings under the numeric property names 24, 48 and 96.
 */
package com.example.ampa.Datos.DatosUsuario

data class AvatarUrls(
    val `24`: String,
    val `48`: String,
    val `96`: String
)
