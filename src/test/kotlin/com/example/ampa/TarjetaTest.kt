/*
 * Checks the member card: the family names and number, the daily friend code with its QR code, the
 * name cache in familia_prefs, and the code helpers that the card shares with the friend-families
 * screen. The QR is read back from the ImageView's bitmap with ZXing. The expected code comes from
 * codigoDeHoy.
 */
package com.example.ampa

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.FamAmigasFragment

class TarjetaTest : AppTest() {

    private fun nombres(v: View) = listOf(R.id.tvNombreFamilia, R.id.tvNumeroSocio, R.id.tvNombrePadre, R.id.tvNombreMadre,
        R.id.tvNombreHijo1, R.id.tvNombreHijo2, R.id.tvNombreHijo3).map { texto(v, it) }

    /**
     * Copies the bitmap's ARGB pixels into the luminance source that the ZXing reader decodes.
     */
    private fun qr(v: View): String {
        val imagen = (v.findViewById<ImageView>(R.id.ivQrCode).drawable as BitmapDrawable).bitmap
        val pixeles = IntArray(imagen.width * imagen.height)
        imagen.getPixels(pixeles, 0, imagen.width, 0, 0, imagen.width, imagen.height)
        val fuente = RGBLuminanceSource(imagen.width, imagen.height, pixeles)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(fuente))).text
    }

    @Test
    fun elCarnetMuestraLaFamiliaElCodigoDelDiaYSuQr() {
        val v = abrirCarnet(entrar("garcia"))
        esperar { texto(v, R.id.tvCodigoAmigo).isNotEmpty() }
        assertEquals(listOf("García López", "12", "Pedro", "Ana", "Pablo", "Sara", ""), nombres(v))
        val codigo = codigoDeHoy("12", "pedro.garcia@correo.example", 2)
        assertEquals(codigo, texto(v, R.id.tvCodigoAmigo))
        val b64 = Base64.getEncoder()
        // The QR's id_socio and ca parameters are the Base64 of the family id and of the day's
        // code.
        assertEquals("https://socios.example/carnet-de-socio/?id_socio=${b64.encodeToString("2".toByteArray())}" +
            "&ca=${b64.encodeToString(codigo.toByteArray())}", qr(v))
    }

    @Test
    fun losNombresSeGuardanYLaProximaVezSeMuestranDesdeLaCache() {
        val activity = entrar("martin")
        abrirCarnet(activity)
        val prefs = activity.getSharedPreferences("familia_prefs", Context.MODE_PRIVATE)
        assertEquals("Martín Ruiz", prefs.getString("nombreFamilia", null))
        // A photo the family lacks is not saved.
        assertEquals(null, prefs.getString("fotoMadre", null))

        servidor.stop()
        activity.onBackPressedDispatcher.onBackPressed()
        // With the server stopped, the reopened card can only take its names from familia_prefs.
        assertEquals(listOf("Martín Ruiz", "15", "Luis", "Elena", "Hugo", "", ""), nombres(abrirCarnet(activity)))
    }

    @Test
    fun elCodigoDeAmigoEsElMismoEnElDiaYEnAmbasPantallas() {
        val tarjeta = TarjetaFragment()
        val secreto = "12pedro.garcia@correo.example2"
        // The secret is the member number, email and id joined in that order, the same text
        // codigoDeHoy hashes with the day count; the generator gives lowercase hex, so it matches
        // after uppercasing.
        val codigo = tarjeta.generateTOTP(secreto, 86400)
        assertTrue(codigo.matches(Regex("[0-9a-f]{3}-[0-9a-f]{3}")))
        assertEquals(codigo, tarjeta.generateTOTP(secreto, 86400))
        assertEquals(codigo, FamAmigasFragment().generateTOTP(secreto, 86400))
        assertEquals(codigoDeHoy("12", "pedro.garcia@correo.example", 2), codigo.uppercase())

        // Both fragments' insertarGuion must agree on these three inputs.
        for (fragmento in listOf(tarjeta::insertarGuion, FamAmigasFragment()::insertarGuion)) {
            assertEquals("1fa-03b", fragmento("1fa03b"))
            assertEquals("1fa-03b", fragmento("1fa-03b"))
            assertEquals("ab", fragmento("a-b"))
        }
    }
}
