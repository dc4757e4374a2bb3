package com.example.ampa.Datos

/**
 * Body of jwt-auth/v1/token: the credentials as MainActivity sends them, already trimmed.
 */
data class LoginRequest(
    val username: String,
    val password: String
)
