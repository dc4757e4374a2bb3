/*
 * Checks what MainActivity shows at start and on the login form: the form when no token is saved,
 * and the welcome screen straight away when one is. It also covers the show-password button and
 * the forgot-password page. The login form and fragment_container take turns being visible, and
 * each test checks which one is up.
 */
package com.example.ampa

import android.content.Context
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MainActivityTest : AppTest() {

    @Test
    fun sinTokenGuardadoMuestraElFormularioDeLogin() {
        val activity = iniciar()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.loginLayout).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.fragment_container).visibility)
    }

    @Test
    fun conUnTokenGuardadoEntraSinFormulario() {
        // entrar leaves a token in user_prefs; the second activity is a new start that must find
        // it and skip the form.
        entrar("garcia")
        val activity = iniciar()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loginLayout).visibility)
        assertTrue(fragmento(activity) is BienvenidaFragment)
        val token = activity.getSharedPreferences("user_prefs", Context.MODE_PRIVATE).getString("token", null)
        // The process-wide bearer token is the saved token with the Bearer prefix.
        assertEquals("Bearer $token", unnamed.familia_Objeto.bearerToken)
    }

    @Test
    fun elBotonMuestraYOcultaLaContrasena() {
        val activity = iniciar()
        val password = activity.findViewById<EditText>(R.id.etPasswordLogin)
        val boton = activity.findViewById<ImageButton>(R.id.btnTogglePassword)
        password.setText("garcia-2024")
        boton.performClick()
        assertTrue(password.transformationMethod is HideReturnsTransformationMethod)
        assertEquals(R.drawable.ic_hide, shadowOf(boton.drawable).createdFromResId)
        // The cursor stays at the end of the text, which is 11 characters long.
        assertEquals(11, password.selectionEnd)
        boton.performClick()
        assertTrue(password.transformationMethod is PasswordTransformationMethod)
        assertEquals(R.drawable.ic_show, shadowOf(boton.drawable).createdFromResId)
    }

    @Test
    fun olvideMiContrasenaAbreLaWebYAtrasVuelveAlFormulario() {
        val activity = iniciar()
        activity.findViewById<View>(R.id.tvForgotPassword).performClick()
        val web = fragmento(activity)!!.requireView().findViewById<WebView>(R.id.webview)
        assertEquals("https://school-association.example/login-3/?action=forgot_password", shadowOf(web).lastLoadedUrl)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loginLayout).visibility)

        // Back pops the web page, which leaves the container empty and hidden and the form
        // visible, and the activity does not close.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(null, fragmento(activity))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.loginLayout).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.fragment_container).visibility)
        assertTrue(!activity.isFinishing)
    }
}
