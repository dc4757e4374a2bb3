package com.example.ampa

import android.os.Looper
import android.widget.EditText
import com.squareup.picasso.PicassoProvider
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.StubServer

/**
 * The host's part, what a phone gives the app: the server stand-in started and ApiRest pointed at
 * it, Retrofit calling back on the main looper (java.vm.name "Dalvik"), Picasso's provider set up.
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
        activity.findViewById<android.view.View>(R.id.btLogin).performClick()
        esperar { ShadowToast.getTextOfLatestToast() != null }
        return activity
    }
}
