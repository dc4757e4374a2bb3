/*
 * Pairs a user_id with its list of Amigo records.
 */
package com.example.ampa.Datos.AmigosResponse

import com.example.ampa.Datos.DatosFamAmigas.Amigo

data class AmigosResponse(
    val user_id: Int,
    val amigos: List<Amigo>
)
