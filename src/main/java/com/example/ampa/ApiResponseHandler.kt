package com.example.ampa

import com.example.ampa.Datos.AmigosResponse.AmigosResponse
import com.example.ampa.Datos.DatosFamAmigas.Amigo
import com.google.gson.Gson
import com.google.gson.JsonElement

object ApiResponseHandler {
    private val gson = Gson()

    // Convierte el JSON en la lista de amigos, o en un fallo si no se puede leer
    fun handleResponse(jsonElement: JsonElement): Result<List<Amigo>> {
        return try {
            val response = gson.fromJson(jsonElement, AmigosResponse::class.java)
            Result.success(response.amigos)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
