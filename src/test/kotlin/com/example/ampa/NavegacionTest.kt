/*
 * Checks the drawer on every screen. A member can reach each of the three screens from each screen
 * and from the card, and never sees the families list. An administrator can open that list from
 * each screen. The admin item depends on the is_super_admin flag in user_prefs, which may come
 * before or after a screen is built.
 */
package com.example.ampa

import android.content.Context
import android.view.View
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.FamAmigasFragment

class NavegacionTest : AppTest() {

    private val destinos = mapOf(
        R.id.nav_home to BienvenidaFragment::class.java,
        R.id.nav_blog to BlogFragment::class.java,
        R.id.nav_fam_amigas to FamAmigasFragment::class.java
    )

    @Test
    fun elMenuDeUnSocioAbreCadaPantallaDesdeCadaPantallaSinElListado() {
        val activity = entrar("garcia")
        // 0 stands for the card, opened with the current screen's fab rather than from the drawer;
        // each pass first goes to the origin, then picks the target.
        for (origen in destinos.keys + 0) {
            for ((item, pantalla) in destinos) {
                if (origen == 0) activity.findViewById<View>(R.id.fab).performClick() else navegar(activity, origen)
                val menu = fragmento(activity)!!.requireView().findViewById<NavigationView>(R.id.nav_view).menu
                assertFalse(menu.findItem(R.id.nav_admin_list).isVisible)
                assertEquals(pantalla, navegar(activity, item)!!.javaClass)
            }
        }
    }

    @Test
    fun elAdministradorAbreElListadoDeFamiliasDesdeCadaPantalla() {
        // The admin flag comes with the name from wp/v2/users/me and is cached; the screens opened
        // after it show the families list.
        val admin = entrar("admin")
        assertTrue(admin.getSharedPreferences("user_prefs", Context.MODE_PRIVATE).getBoolean("is_super_admin", false))
        for (origen in destinos.keys) {
            navegar(admin, origen)
            val menu = fragmento(admin)!!.requireView().findViewById<NavigationView>(R.id.nav_view).menu
            assertTrue(menu.findItem(R.id.nav_admin_list).isVisible)
            assertTrue(navegar(admin, R.id.nav_admin_list) is ListadoFamFragment)
            // Back returns to the origin screen before the next one is opened.
            admin.onBackPressedDispatcher.onBackPressed()
        }
    }

    @Test
    fun elListadoApareceEnCuantoLlegaLaMarcaDeAdministradorSinCache() {
        // The welcome screen after logging in, then each screen opened with no cached flag yet.
        val admin = entrar("admin")
        val prefs = admin.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
        for (origen in listOf(R.id.nav_home, R.id.nav_blog, R.id.nav_fam_amigas, 0)) {
            if (origen != R.id.nav_home) {
                // Removing the cached flag makes the next screen start without the list, so the
                // item can only appear once the flag arrives from the server.
                prefs.edit().remove("is_super_admin").commit()
                if (origen == 0) fragmento(admin)!!.requireView().findViewById<View>(R.id.fab).performClick() else navegar(admin, origen)
            }
            // Polls with safe calls, because the item shows up only after the answer, and a
            // missing view counts as not yet.
            esperar { fragmento(admin)!!.view?.findViewById<NavigationView>(R.id.nav_view)?.menu?.findItem(R.id.nav_admin_list)?.isVisible == true }
            assertTrue(navegar(admin, R.id.nav_admin_list) is ListadoFamFragment)
            admin.onBackPressedDispatcher.onBackPressed()
        }
    }
}
