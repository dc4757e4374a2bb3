/*
 * Request naming a user and friend pair by integer ids.
 */
package com.example.ampa.Datos

data class EliminarParejaAmigosRequest(
    val user_id: Int,
    val amigo_id: Int
)
