/*
 * Bundles an overall status string with a list of AgregarResultado entries, one per result.
 */
package com.example.ampa.Datos.DatosFamAmigas

data class AgregarResponse(
    val status: String,
    val resultados: List<AgregarResultado>
)
