/*
 * Drives the friend-families screen against the server that AppTest starts. It covers the list and
 * its photos, the member's own daily code, the hyphen formatting of the code field, adding and
 * deleting friends, and the detail dialog. abrir leaves the RecyclerView in lista for fila to
 * read, so abrir must run first. Other families' codes come from codigoDeHoy, because an add
 * succeeds only with the code that family's card shows that day.
 */
package com.example.ampa

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import unnamed.ApiRest
import unnamed.familia_Objeto

class FamAmigasTest : AppTest() {

    /**
     * Set by abrir; fila reads it, so using it before abrir throws.
     */
    private lateinit var lista: RecyclerView

    /** Logs in, opens the friend families and waits for the list and the family id. */
    private fun abrir(usuario: String, filas: Int): View {
        val activity = entrar(usuario)
        val v = navegar(activity, R.id.nav_fam_amigas)!!.requireView()
        lista = v.findViewById(R.id.rvFamAmigas)
        // Waits on three things because they arrive apart: the rows, the family id that adding a
        // friend needs, and the card code, which is shown once the family data has come.
        esperar { lista.childCount == filas && familia_Objeto.id.isNotEmpty() && texto(v, R.id.tvCodigoCarnet).isNotEmpty() }
        return v
    }

    private fun fila(i: Int) = lista.getChildAt(i)

    private fun agregar(v: View, codigo: String): String {
        v.findViewById<EditText>(R.id.etAgregarTexto).setText(codigo)
        return aviso(v.findViewById(R.id.btnAgregar))
    }

    @Test
    fun muestraLasFamiliasAmigasConSusFotosYElCodigoDelCarnet() {
        val v = abrir("garcia", 1)
        assertEquals("Tu codigo de carnet es: ${codigoDeHoy("12", "pedro.garcia@correo.example", 2)}", texto(v, R.id.tvCodigoCarnet))
        assertEquals("Martín Ruiz", texto(fila(0), R.id.titleTextView))
        val fotos = listOf(R.id.photo1, R.id.photo2, R.id.photo3, R.id.photo4, R.id.photo5, R.id.photo6)
        assertEquals(listOf(View.VISIBLE) + List(5) { View.GONE }, fotos.map { fila(0).findViewById<View>(it).visibility })
    }

    @Test
    fun elCampoDelCodigoSeFormateaAlEscribir() {
        // Typing one character at a time makes the field insert the hyphen after the third
        // character, so abc1de becomes abc-1de.
        val campo = abrir("garcia", 1).findViewById<EditText>(R.id.etAgregarTexto)
        "abc1de".forEach { campo.text.append(it) }
        assertEquals("abc-1de", campo.text.toString())
        // A hyphen with nothing after it is dropped, and a second hyphen sets an error on the
        // field.
        campo.setText("ab-")
        assertEquals("ab", campo.text.toString())
        campo.setText("abc-de-f")
        assertEquals("Solo se permite un guion (-)", campo.error)
    }

    @Test
    fun agregarUnAmigoConSuCodigoRecargaLaListaYLosErroresSeAvisan() {
        val v = abrir("garcia", 1)
        // An empty field is refused before any request; 000-000 matches no family, so the server
        // answers 404, and that code reaches the toast.
        assertEquals("Por favor, ingrese un código de amigo", agregar(v, ""))
        assertEquals("Error al agregar amigo: 404", agregar(v, "000-000"))
        assertEquals("Amigo agregado exitosamente", agregar(v, codigoDeHoy("21", "marta.sanchez@correo.example", 4)))
        // A successful add reloads the list, which then holds both friends in no fixed order,
        // hence the set.
        esperar { lista.childCount == 2 }
        assertEquals(setOf("Martín Ruiz", "Sánchez Pérez"), (0..1).map { texto(fila(it), R.id.titleTextView) }.toSet())
    }

    @Test
    fun elDetalleDeUnAmigoMuestraSusDatosConMarcadoresDondeFaltan() {
        abrir("garcia", 1)
        fila(0).performClick()
        val dialogo = ShadowDialog.getLatestDialog()
        val d = dialogo.findViewById<View>(R.id.familiaTitleDetail).rootView
        val textos = listOf(R.id.familiaTitleDetail, R.id.fatherNameDetail, R.id.fatherCorreoDatail, R.id.fatherTelefonoDetail,
            R.id.motherNameDetail, R.id.motherCorreoDatail, R.id.motherTelefonoDetail,
            R.id.son1NameDetail, R.id.son1CursoDetail, R.id.son2NameDetail, R.id.son2CursoDetail)
        // Missing email, phone, name and course each get their own placeholder text rather than a
        // blank.
        assertEquals(listOf("Martín Ruiz", "Luis", "Sin correo", "Sin teléfono", "Elena", "elena.martin@correo.example",
            "622333444", "Hugo", "2º Primaria", "Sin nombre", "Sin curso"), textos.map { texto(d, it) })
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE),
            listOf(R.id.fatherImage, R.id.motherImage, R.id.son2Image).map { d.findViewById<View>(it).visibility })

        d.findViewById<View>(R.id.closeButton).performClick()
        assertFalse(dialogo.isShowing)
    }

    @Test
    fun eliminarUnAmigoQuitaLaParejaEnElServidor() {
        abrir("garcia", 1)
        // The row stays after the first delete, so clicking it again asks the server to remove a
        // pair it no longer has, which gets 404.
        for (esperado in listOf("Amigo eliminado", "Error al eliminar amigo: 404")) {
            assertEquals(esperado, aviso(fila(0).findViewById(R.id.btnDelete)))
        }
        assertEquals(0, ApiRest.service.getFamiliasAmigas(familia_Objeto.bearerToken).execute().body()!!.amigos.size)
    }

    @Test
    fun agregarAntesDeQueLleguenLosDatosDeLaFamiliaNoCierraLaApp() {
        val v = navegar(entrar("garcia"), R.id.nav_fam_amigas)!!.requireView()
        v.findViewById<EditText>(R.id.etAgregarTexto).setText("000-000")
        // This add is clicked before the family id has arrived and must not crash; once the id is
        // there, the same code gets the normal 404.
        v.findViewById<View>(R.id.btnAgregar).performClick()
        esperar { familia_Objeto.id.isNotEmpty() }
        assertEquals("Error al agregar amigo: 404", agregar(v, "000-000"))
    }

    @Test
    fun unaFilaQueSeVuelveAUsarMuestraLasFotosDeSuNuevaFamilia() {
        val v = abrir("garcia", 1)
        assertEquals("Amigo eliminado", aviso(fila(0).findViewById(R.id.btnDelete)))
        assertEquals("Amigo agregado exitosamente", agregar(v, codigoDeHoy("1", "lucia.navarro@correo.example", 1)))
        // The reused row now shows a family with three photos; its six slots must follow the new
        // family rather than keep the old visibility.
        esperar { texto(fila(0), R.id.titleTextView) == "Navarro Gil" }
        val fotos = listOf(R.id.photo1, R.id.photo2, R.id.photo3, R.id.photo4, R.id.photo5, R.id.photo6)
        assertEquals(List(3) { View.VISIBLE } + List(3) { View.GONE }, fotos.map { fila(0).findViewById<View>(it).visibility })
    }
}
