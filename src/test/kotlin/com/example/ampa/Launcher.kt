package com.example.ampa

import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start: opens MainActivity under Robolectric against the server stand-in (AppTest
 * does the host's part) and saves a picture of the screen to target/pantalla.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher : AppTest() {

    @Test
    fun abrir() {
        val vista = iniciar().window.decorView
        val imagen = Bitmap.createBitmap(vista.width, vista.height, Bitmap.Config.ARGB_8888)
        vista.draw(Canvas(imagen))
        File("target/pantalla.png").outputStream().use { imagen.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Pantalla guardada en target/pantalla.png")
    }
}
