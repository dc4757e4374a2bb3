/*
 * Request linking a user id to a friend code.
 */
package com.example.ampa.Datos

import com.google.gson.annotations.SerializedName

data class FamilyRequest(
    @SerializedName("user_id") val id_user: Int,
    @SerializedName("codigo_amigo") val codigo_amigo: String
)
