package com.example.ampa

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test

class MainActivityTest : AppTest() {

    @Test
    fun sinTokenGuardadoMuestraElFormularioDeLogin() {
        val activity = iniciar()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.loginLayout).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.fragment_container).visibility)
    }
}
