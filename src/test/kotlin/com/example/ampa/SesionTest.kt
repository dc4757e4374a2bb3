/*
 * Checks logout from each screen's drawer and from the card (0). The activity must finish and
 * start MainActivity again, the token and all of familia_prefs must be gone, and a new start must
 * show the login form.
 */
package com.example.ampa

import android.content.Context
import android.view.View
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SesionTest : AppTest() {

    @Test
    fun cerrarSesionEnCualquierPantallaTerminaLaSesionYElSiguienteSocioVeSoloSusDatos() {
        for (pantalla in listOf(R.id.nav_home, R.id.nav_blog, R.id.nav_fam_amigas, 0)) {
            val activity = entrar("garcia")
            // Opening the card first fills familia_prefs, so the empty check below shows that
            // logout cleared it.
            abrirCarnet(activity)
            if (pantalla != 0) navegar(activity, pantalla)
            fragmento(activity)!!.requireView().findViewById<NavigationView>(R.id.nav_view)
                .findViewById<View>(R.id.nav_logout).performClick()

            assertTrue(activity.isFinishing)
            assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
            assertEquals(null, activity.getSharedPreferences("user_prefs", Context.MODE_PRIVATE).getString("token", null))
            assertTrue(activity.getSharedPreferences("familia_prefs", Context.MODE_PRIVATE).all.isEmpty())
            assertEquals(View.VISIBLE, iniciar().findViewById<View>(R.id.loginLayout).visibility)
        }
        // Another member then sees their own family, not the one cached for the last member.
        assertEquals("Martín Ruiz", texto(abrirCarnet(entrar("martin")), R.id.tvNombreFamilia))
    }
}
