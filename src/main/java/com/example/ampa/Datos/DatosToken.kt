/*
 * Token response carrying the user's display name, email and nicename.
 */
package com.example.ampa.Datos

import com.google.gson.annotations.SerializedName

data class DatosToken(
    val token: String,

    @SerializedName("user_display_name")
    val userDisplayName: String,

    @SerializedName("user_email")
    val userEmail: String,

    @SerializedName("user_nicename")
    val userNicename: String
)
