/*
 * Models the family record that Gson parses for getFamilia. @SerializedName maps snake_case keys
 * to camelCase properties, while correo, familia, id and isCurrentUserCarnet keep their key names
 * as written. Children occupy four fixed slots rather than a list.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Gson fills fields reflectively, so a missing key can leave a non-null String as null.
 */
data class DatosFamilia(
    val correo: String,
    val familia: String,
    @SerializedName("fecha_limite")
    val fechaLimite: String,
    @SerializedName("foto_hijo1")
    val fotoHijo1: String,
    @SerializedName("foto_hijo2")
    val fotoHijo2: String,
    @SerializedName("foto_hijo3")
    val fotoHijo3: String,
    @SerializedName("foto_hijo4")
    val fotoHijo4: String,
    @SerializedName("foto_madre")
    val fotoMadre: String,
    @SerializedName("foto_padre")
    val fotoPadre: String,
    val id: Int,
    val isCurrentUserCarnet: Boolean,
    @SerializedName("nombre_hijo1")
    val nombreHijo1: String,
    @SerializedName("nombre_hijo2")
    val nombreHijo2: String,
    @SerializedName("nombre_hijo3")
    val nombreHijo3: String,
    @SerializedName("nombre_hijo4")
    val nombreHijo4: String,
    @SerializedName("nombre_madre")
    val nombreMadre: String,
    @SerializedName("nombre_padre")
    val nombrePadre: String,
    @SerializedName("numero_socio")
    val numeroSocio: String,
    @SerializedName("socio_activo")
    val socioActivo: Boolean
)
