/*
 * Immutable user record grouping nested Links, AvatarUrls, Meta and WoocommerceMeta objects with
 * plain fields; acf is List<Any>, so its elements have no fixed type.
 */
package com.example.ampa.Datos.DatosUsuario

data class DatosUsuario(
    val _links: Links,
    val acf: List<Any>,
    val avatar_urls: AvatarUrls,
    val description: String,
    val id: Int,
    val is_super_admin: Boolean,
    val link: String,
    val meta: Meta,
    val name: String,
    val slug: String,
    val url: String,
    val woocommerce_meta: WoocommerceMeta
)
