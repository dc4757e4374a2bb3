/*
 * Checks the login form. With the right password, the app saves a token in user_prefs, hides the
 * form and shows the welcome screen. With a wrong or empty one, it shows the error toast, keeps
 * the form and saves nothing.
 */
package com.example.ampa

import android.content.Context
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class LoginTest : AppTest() {

    @Test
    fun conLaContrasenaCorrectaGuardaElTokenYMuestraLaBienvenida() {
        val activity = iniciarSesion("garcia", "garcia-2024")
        assertEquals("Inicio de sesión correcto", ShadowToast.getTextOfLatestToast())
        val token = activity.getSharedPreferences("user_prefs", Context.MODE_PRIVATE).getString("token", null)
        // The saved token is the 36-character value itself; the Bearer prefix is added only to the
        // process-wide copy.
        assertEquals(36, token?.length)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loginLayout).visibility)
        assertTrue(fragmento(activity) is BienvenidaFragment)
    }

    @Test
    fun conUnaContrasenaErroneaOVaciaElFormularioSeQueda() {
        // Each pass starts a new activity, and a failed attempt leaves nothing behind for the next
        // one.
        for (password in listOf("otra", "")) {
            val activity = iniciarSesion("garcia", password)
            assertEquals("Error en el inicio de sesión", ShadowToast.getTextOfLatestToast())
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.loginLayout).visibility)
            assertNull(activity.getSharedPreferences("user_prefs", Context.MODE_PRIVATE).getString("token", null))
        }
    }
}
