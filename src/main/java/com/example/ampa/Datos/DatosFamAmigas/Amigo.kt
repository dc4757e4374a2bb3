/*
 * Groups amigo_id and familia_amigo with nested DatosAmigos and FotosFamilia records.
 */
package com.example.ampa.Datos.DatosFamAmigas

data class Amigo(
    val amigo_id: Int,
    val familia_amigo: String,
    val datos_amigo: DatosAmigos,
    val fotos_familia: FotosFamilia
)
