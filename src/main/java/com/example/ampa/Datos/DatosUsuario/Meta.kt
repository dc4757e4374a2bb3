/*
 * Immutable holder of two string fields; data class gives value equality.
 */
package com.example.ampa.Datos.DatosUsuario

data class Meta(
    val woocommerce_coming_soon_banner_dismissed: String,
    val woocommerce_launch_your_store_tour_hidden: String
)
