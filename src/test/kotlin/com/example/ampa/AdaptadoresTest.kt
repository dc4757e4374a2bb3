/*
 * Checks two pieces that turn friend-family data into screens without a fragment. The first test
 * logs in through ApiRest, fetches that member's friends and gives their datos_amigo to a
 * FamiliaAmigaAdapter on a RecyclerView placed in the activity's container. It then reads the row
 * and the dialog that a click on it opens. The second test gives hand-written JSON to
 * ApiResponseHandler.handleResponse, which returns a Result.
 */
package com.example.ampa

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.ampa.Datos.LoginRequest
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import unnamed.ApiRest

class AdaptadoresTest : AppTest() {

    @Test
    fun familiaAmigaAdapterMuestraUnaFilaPorFamiliaYSuDetalleSinHuecosVacios() {
        val activity = iniciar()
        val token = ApiRest.service.postToken(LoginRequest("garcia", "garcia-2024")).execute().body()!!.token
        val amigos = ApiRest.service.getFamiliasAmigas("Bearer $token").execute().body()!!.amigos.map { it.datos_amigo }
        val lista = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); adapter = FamiliaAmigaAdapter(amigos) }
        // The container starts GONE when no token is saved, and a RecyclerView inside a GONE
        // parent is never laid out, so it would add no rows.
        activity.findViewById<FrameLayout>(R.id.fragment_container).apply { visibility = View.VISIBLE; addView(lista) }
        esperar { lista.childCount == 1 }
        assertEquals("Martín Ruiz", texto(lista.getChildAt(0), R.id.family_name))

        lista.getChildAt(0).performClick()
        val d = ShadowDialog.getLatestDialog().findViewById<View>(R.id.family_name).rootView
        // Missing parent fields show the "no disponible" texts, and only the one child with data
        // is filled.
        assertEquals(listOf("Martín Ruiz", "Luis Ruiz", "Teléfono no disponible", "Correo no disponible",
            "Elena Martín", "Telf: 622333444", "elena.martin@correo.example", "Hugo Ruiz Martín", "Curso: 2º Primaria"),
            listOf(R.id.family_name, R.id.tvNombreAmigoPadre, R.id.tvTlfPadre, R.id.tvCorreoPadre, R.id.tvNombreAmigoMadre,
                R.id.tvTlfMadre, R.id.tvCorreoMadre, R.id.tvNombreAmigoHijo1, R.id.tvCursoHijo1).map { texto(d, it) })
        // Child slots two to four are hidden rather than left as empty lines.
        assertEquals(List(6) { View.GONE }, listOf(R.id.tvNombreAmigoHijo2, R.id.tvCursoHijo2, R.id.tvNombreAmigoHijo3,
            R.id.tvCursoHijo3, R.id.tvNombreAmigoHijo4, R.id.tvCursoHijo4).map { d.findViewById<View>(it).visibility })
    }

    @Test
    fun handleResponseDaLaListaDeAmigosOUnFalloSiNoPuedeLeerla() {
        val json = """{"user_id": 2, "amigos": [{"amigo_id": 3, "familia_amigo": "Martín Ruiz",
            "datos_amigo": {"userId": 3, "nombre_padre": "Luis"}, "fotos_familia": {"foto_padre": "p.jpg"}}]}"""
        val amigos = ApiResponseHandler.handleResponse(JsonParser.parseString(json)).getOrThrow()
        assertEquals(listOf(3 to "Luis"), amigos.map { it.amigo_id to it.datos_amigo.nombre_padre })

        // A top-level array and an amigos that is not an array both end as a failed Result rather
        // than a throw.
        for (malo in listOf("[1, 2]", """{"amigos": 5}""")) {
            assertTrue(ApiResponseHandler.handleResponse(JsonParser.parseString(malo)).isFailure)
        }
    }
}
