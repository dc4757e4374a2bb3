/*
 * Checks the welcome screen: the member name it shows after login and keeps in user_prefs, the
 * "Invitado" text it shows while no name has come, and the intents its three social buttons start.
 * Stopping the server partway cuts off later answers, so what the screen shows after that comes
 * from what the app keeps locally.
 */
package com.example.ampa

import android.content.Context
import android.content.Intent
import android.view.View
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class BienvenidaTest : AppTest() {

    private fun nombre(activity: MainActivity) = texto(fragmento(activity)!!.requireView(), R.id.textView2)

    @Test
    fun muestraElNombreDelSocioEInvitadoMientrasNoLlega() {
        val activity = entrar("garcia")
        assertEquals("Pedro García", nombre(activity))
        assertEquals("Pedro García", activity.getSharedPreferences("user_prefs", Context.MODE_PRIVATE).getString("nombreUsuario", null))
        // With the server down, a new activity still enters with the saved token, but its name
        // stays "Invitado" although the name was saved above.
        servidor.stop()
        assertEquals("Invitado", nombre(iniciar()))
    }

    @Test
    fun elNombreDelAdministradorSeMuestraDesdeLaCache() {
        val activity = entrar("admin")
        servidor.stop()
        // Reopening the welcome screen in the same activity with the server down must fill the
        // name from the cache.
        navegar(activity, R.id.nav_home)
        assertEquals("Lucía Navarro", nombre(activity))
    }

    @Test
    fun losBotonesSocialesAbrenElCorreoFacebookEInstagram() {
        val activity = entrar("garcia")
        val vista = fragmento(activity)!!.requireView()
        vista.findViewById<View>(R.id.mailBtn).performClick()
        // nextStartedActivity hands back the started intents in order, one per click.
        val selector = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, selector.action)
        val correo = selector.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, correo.action)
        assertArrayEquals(arrayOf("familias.colegio@mail.example"), correo.getStringArrayExtra(Intent.EXTRA_EMAIL))

        for ((boton, url) in listOf(R.id.facebookBtn to "https://www.facebook.com/familias.colegio/",
                R.id.instagramBtn to "https://www.instagram.com/familias.colegio")) {
            vista.findViewById<View>(boton).performClick()
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(url, intent.dataString)
        }
    }
}
