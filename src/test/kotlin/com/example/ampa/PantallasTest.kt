/*
 * Checks the blog's web page and progress bar, the administrator's list of all families with its
 * detail dialog, and navigation out of ListadoFragment. It also checks that leaving any screen
 * before its answer arrives does not crash the app. The blog test ends the load by calling
 * onPageFinished itself through the WebView's shadow.
 */
package com.example.ampa

import android.content.Context
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.FamAmigasFragment

class PantallasTest : AppTest() {

    @Test
    fun elBlogCargaLaPaginaConJavaScriptYOcultaLaBarraAlTerminar() {
        val v = navegar(entrar("garcia"), R.id.nav_blog)!!.requireView()
        val web = v.findViewById<WebView>(R.id.webview)
        val barra = v.findViewById<View>(R.id.progress_bar)
        assertTrue(web.settings.javaScriptEnabled)
        assertEquals("https://asociacion-escolar.example/blog/", shadowOf(web).lastLoadedUrl)
        // Idling for a second lets any delayed posts run; the bar must still show before the page
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.VISIBLE, barra.visibility)

        shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.GONE, barra.visibility)
    }

    @Test
    fun elAdministradorVeTodasLasFamiliasYSuDetalle() {
        val activity = entrar("admin")
        // The welcome screen opened at login may have been built before the admin flag came;
        // opening it again gives a drawer with the list.
        navegar(activity, R.id.nav_home)
        val lista = navegar(activity, R.id.nav_admin_list)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Waits for all four rows, because the list fills from a server answer.
        esperar { lista.childCount == 4 }
        assertEquals(listOf("Navarro Gil", "García López", "Martín Ruiz", "Sánchez Pérez"), (0..3).map { texto(lista.getChildAt(it), R.id.tvNombreFamiliaList) })
        assertEquals("(Socio: 12)", texto(lista.getChildAt(1), R.id.tvIdSocioList))

        lista.getChildAt(1).performClick()
        val d = ShadowDialog.getLatestDialog().findViewById<View>(R.id.familiaTitleDetail).rootView
        assertEquals(listOf("García López", "Pedro García Ruiz", "Ana López Vega", "Sara García López", "4º Primaria"),
            listOf(R.id.familiaTitleDetail, R.id.fatherNameDetail, R.id.motherNameDetail, R.id.son2NameDetail, R.id.son2CursoDetail).map { texto(d, it) })
        // This family has no photos, so both parent image views are hidden.
        lista.getChildAt(3).performClick()
        val sinFotos = ShadowDialog.getLatestDialog().findViewById<View>(R.id.familiaTitleDetail).rootView
        assertEquals(listOf(View.GONE, View.GONE), listOf(R.id.fatherImage, R.id.motherImage).map { sinFotos.findViewById<View>(it).visibility })
    }

    @Test
    fun listadoFragmentAbreCadaPantallaDesdeSuMenuYSuBoton() {
        val activity = entrar("garcia")
        val destinos = mapOf(R.id.nav_blog to BlogFragment::class.java, R.id.nav_fam_amigas to FamAmigasFragment::class.java,
            R.id.nav_home to BienvenidaFragment::class.java, 0 to TarjetaFragment::class.java)
        for ((item, pantalla) in destinos) {
            // Each pass pushes a new ListadoFragment, so the move starts from it; 0 means its fab,
            // which opens the card.
            activity.supportFragmentManager.beginTransaction().replace(R.id.fragment_container, ListadoFragment()).addToBackStack(null).commit()
            if (item == 0) fragmento(activity)!!.requireView().findViewById<View>(R.id.fab).performClick() else navegar(activity, item)
            assertEquals(pantalla, fragmento(activity)!!.javaClass)
        }
    }

    @Test
    fun salirDeUnaPantallaAntesDeQueLlegueSuRespuestaNoCierraLaApp() {
        val prefs = entrar("admin").getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
        for (pantalla in listOf(BienvenidaFragment(), BlogFragment(), TarjetaFragment(), FamAmigasFragment(), ListadoFragment())) {
            // Only ListadoFragment asks again with a cached flag; the others ask without one.
            prefs.edit().putBoolean("is_super_admin", pantalla is ListadoFragment).commit()
            // The stand-in answers under its own lock: holding it keeps every answer back until the app is gone.
            synchronized(servidor) {
                // The activity is built, given the screen and destroyed while the lock is held, so
                // every request the screen sent is still waiting when its view is gone.
                val app = Robolectric.buildActivity(MainActivity::class.java).setup()
                app.get().supportFragmentManager.beginTransaction().replace(R.id.fragment_container, pantalla).commitNow()
                app.pause().stop().destroy()
            }
            // About a second of idling lets the held answers arrive and their callbacks run after
            // the screen is gone; the test passes if none of them throws.
            repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        }
    }
}
