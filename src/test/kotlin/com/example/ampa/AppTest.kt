package com.example.ampa

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.google.android.material.navigation.NavigationView
import com.squareup.picasso.PicassoProvider
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.StubServer
import unnamed.familia_Objeto

/**
 * The host's part, what a phone gives the app: the server stand-in started and ApiRest pointed at
 * it, Retrofit calling back on the main looper (java.vm.name "Dalvik"), Picasso's provider set up,
 * and the app's process-wide state as a new process starts it.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var servidor: StubServer

    @Before
    fun prepararHost() {
        System.setProperty("java.vm.name", "Dalvik")
        servidor = StubServer.start()
        System.setProperty("ampa.api.url", servidor.url)
        Robolectric.setupContentProvider(PicassoProvider::class.java, "com.example.ampa.com.squareup.picasso")
        familia_Objeto.apply { usuario = ""; password = ""; token = ""; bearerToken = ""; id = "" }
    }

    @After
    fun pararServidor() = servidor.stop()

    fun iniciar(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Idles the main looper until the app's callbacks have brought [condicion] about. */
    fun esperar(condicion: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condicion()) return
            Thread.sleep(10)
        }
        throw AssertionError("la condición no se cumplió")
    }

    fun iniciarSesion(usuario: String, password: String): MainActivity {
        val activity = iniciar()
        activity.findViewById<EditText>(R.id.etUserLogin).setText(usuario)
        activity.findViewById<EditText>(R.id.etPasswordLogin).setText(password)
        aviso(activity.findViewById(R.id.btLogin))
        return activity
    }

    /** Clicks [vista] and waits for the toast that the app shows for it, which it returns. */
    fun aviso(vista: View): String {
        ShadowToast.reset()
        vista.performClick()
        esperar { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    /** Opens the member card with the current screen's fab and waits for the family's name. */
    fun abrirCarnet(activity: MainActivity): View {
        fragmento(activity)!!.requireView().findViewById<View>(R.id.fab).performClick()
        val v = fragmento(activity)!!.requireView()
        esperar { texto(v, R.id.tvNombreFamilia).isNotEmpty() }
        return v
    }

    /** Logs in with the seed's password and waits for the welcome screen's name. */
    fun entrar(usuario: String): MainActivity {
        val activity = iniciarSesion(usuario, PASSWORDS.getValue(usuario))
        esperar { (fragmento(activity) as? BienvenidaFragment)?.view?.let { texto(it, R.id.textView2) } != "Invitado" }
        return activity
    }

    fun fragmento(activity: MainActivity): Fragment? {
        activity.supportFragmentManager.executePendingTransactions()
        return activity.supportFragmentManager.findFragmentById(R.id.fragment_container)
    }

    /** Opens the drawer with toolbar_menu and picks [item], as a member does on the current screen. */
    fun navegar(activity: MainActivity, item: Int): Fragment? {
        val vista = fragmento(activity)!!.requireView()
        vista.findViewById<View>(R.id.toolbar_menu).performClick()
        vista.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
        return fragmento(activity)
    }

    fun texto(vista: View, id: Int) = vista.findViewById<android.widget.TextView>(id).text.toString()

    /** The friend code that a family's card shows today, worked out here on its own. */
    fun codigoDeHoy(numeroSocio: String, correo: String, id: Int): String {
        val dia = System.currentTimeMillis() / 1000 / 86400
        val hash = java.security.MessageDigest.getInstance("SHA-256").digest("$numeroSocio$correo$id$dia".toByteArray())
        val hex = hash.take(3).joinToString("") { "%02X".format(it) }
        return hex.substring(0, 3) + "-" + hex.substring(3)
    }

    companion object {
        val PASSWORDS = mapOf("admin" to "admin-ampa", "garcia" to "garcia-2024", "martin" to "martin-2024", "sanchez" to "sanchez-2024")
    }
}
