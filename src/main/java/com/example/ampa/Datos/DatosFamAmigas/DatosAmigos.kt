/*
 * Holds one record as a flat, immutable Kotlin data class. The record carries membership fields,
 * two parent blocks, four numbered child blocks, account fields including a roles list, and ten
 * numbered authorized-person slots. The compiler generates equals, hashCode, toString, copy and
 * componentN from every constructor property, so all of them take part in comparison and copying.
 * Every property is non-nullable and has no default, so each caller must supply all of them.
 */
package com.example.ampa.Datos.DatosFamAmigas

/**
 * Numbered slots are linked only by their shared suffix. For example, slot 3 is
 * nombre_y_apellidos_autorizado3, dni_autorizado3, telefono_autorizado3 and
 * parentesco_autorizado3, and the four hijo3 fields work the same way. Edit a slot's fields
 * together. Destructuring follows declaration order, so reordering or inserting properties shifts
 * every componentN after that point.
 */
data class DatosAmigos(
    val userId: Int,
    val numero_socio: String,
    val isCurrentUserCarnet: Boolean,

    val familia: String,
    val socio_activo: Boolean,
    val fecha_limite: String,

    val nombre_padre: String,
    val apellidos_padre: String,
    val apellido2_padre: String,
    val correo_padre: String,
    val dni_padre: String,
    val telefono_padre: String,
    val foto_padre: String,

    val nombre_madre: String,
    val apellidos_madre: String,
    val apellido2_madre: String,
    val correo_madre: String,
    val dni_madre: String,
    val telefono_madre: String,
    val foto_madre: String,

    val nombre_hijo1: String,
    val apellidos_hijo1: String,
    val curso_hijo1: String,
    val foto_hijo1: String,

   val nombre_hijo2: String,
    val apellidos_hijo2: String,
    val curso_hijo2: String,
    val foto_hijo2: String,

    val nombre_hijo3: String,
    val apellidos_hijo3: String,
    val curso_hijo3: String,
    val foto_hijo3: String,

    val nombre_hijo4: String,
    val apellidos_hijo4: String,
    val curso_hijo4: String,
    val foto_hijo4: String,

    val email: String,
    val username: String,
    val first_name: String,
    val last_name: String,
    val display_name: String,
    val roles: List<String>,
    val is_admin: Boolean,

    val usuarios_amigs: String,
    val nombre_y_apellidos_autorizado1: String,
    val nombre_y_apellidos_autorizado2: String,
    val nombre_y_apellidos_autorizado3: String,
    val nombre_y_apellidos_autorizado4: String,
    val nombre_y_apellidos_autorizado5: String,
    val nombre_y_apellidos_autorizado6: String,
    val nombre_y_apellidos_autorizado7: String,
    val nombre_y_apellidos_autorizado8: String,
    val nombre_y_apellidos_autorizado9: String,
    val nombre_y_apellidos_autorizado10: String,
    val dni_autorizado1: String,
    val dni_autorizado2: String,
    val dni_autorizado3: String,
    val dni_autorizado4: String,
    val dni_autorizado5: String,
    val dni_autorizado6: String,
    val dni_autorizado7: String,
    val dni_autorizado8: String,
    val dni_autorizado9: String,
    val dni_autorizado10: String,
    val telefono_autorizado1: String,
    val telefono_autorizado2: String,
    val telefono_autorizado3: String,
    val telefono_autorizado4: String,
    val telefono_autorizado5: String,
    val telefono_autorizado6: String,
    val telefono_autorizado7: String,
    val telefono_autorizado8: String,
    val telefono_autorizado9: String,
    val telefono_autorizado10: String,
    val parentesco_autorizado1: String,
    val parentesco_autorizado2: String,
    val parentesco_autorizado3: String,
    val parentesco_autorizado4: String,
    val parentesco_autorizado5: String,
    val parentesco_autorizado6: String,
    val parentesco_autorizado7: String,
    val parentesco_autorizado8: String,
    val parentesco_autorizado9: String,
    val parentesco_autorizado10: String
)
