/*
 * Shows a family's membership card with names, member number, photos, a daily friend code and a QR
 * image that links to the card online. On view creation the cached data in the familia_prefs store
 * is shown at once; if it is missing, two requests fetch the family and the admin flag, and the
 * family answer refills the cache. callGetInfoUser runs on every view creation and fetches the
 * family again to build the friend code through generateTOTP and insertarGuion, then
 * Base64-encodes that code and the id into the QR link. booleanIsAdmin decides which drawer
 * listener is installed, so the cache must be read before the drawer is set up. Logout wipes both
 * preference stores and restarts MainActivity.
 */
package com.example.ampa

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.example.ampa.Datos.DatosUsuario.DatosUsuario
import com.google.android.material.button.MaterialButton
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.navigation.NavigationView
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.squareup.picasso.Picasso
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.ApiRest
import unnamed.DatosFamilia
import unnamed.FamAmigasFragment
import unnamed.familia_Objeto
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.util.Base64
import java.util.Date

class TarjetaFragment : Fragment() {
    private lateinit var tvCodigoAmigo: TextView
    private lateinit var ivQrCode: ImageView
    private lateinit var tvNumeroSocio: TextView
    /**
     * Copied from familia_Objeto.bearerToken when the view is created and passed to getUserName on
     * a cache miss; that request still reads the shared token itself.
     */
    private lateinit var token: String
    /**
     * These three strings are set only in the callGetInfoUser success callback, so reading any of
     * them before that answer arrives throws UninitializedPropertyAccessException.
     */
    private lateinit var stgNumeroSocio: String
    private lateinit var stgCorreo: String
    private lateinit var stgId: String
    private lateinit var tvNombreFamilia: TextView
    private lateinit var tvNombrePadre: TextView
    private lateinit var tvNombreMadre: TextView
    private lateinit var tvNombreHijo1: TextView
    private lateinit var tvNombreHijo2: TextView
    private lateinit var tvNombreHijo3: TextView
    private lateinit var tvNombreHijo4: TextView
    private lateinit var sivPadre: ShapeableImageView
    private lateinit var sivMadre: ShapeableImageView
    private lateinit var sivHijo1: ShapeableImageView
    private lateinit var sivHijo2: ShapeableImageView
    private lateinit var sivHijo3: ShapeableImageView
    private lateinit var sivHijo4: ShapeableImageView
    /**
     * Starts false and becomes true only from the cached is_super_admin value or from a successful
     * getUserName answer; onViewCreated reads it once to pick the drawer listener.
     */
    private var booleanIsAdmin = false
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var navigationView: NavigationView
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_tarjeta, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHasOptionsMenu(true)
        drawerLayout = view.findViewById(R.id.drawer_layout)
        navigationView = view.findViewById(R.id.nav_view)
        // Read before any request starts, so familia_Objeto must already hold the token when this
        // screen opens.
        token = familia_Objeto.bearerToken
        // Vincula las vistas
        tvCodigoAmigo = view.findViewById(R.id.tvCodigoAmigo)
        ivQrCode = view.findViewById(R.id.ivQrCode)
        tvNombreFamilia = view.findViewById(R.id.tvNombreFamilia)
        tvNumeroSocio = view.findViewById(R.id.tvNumeroSocio)
        tvNombrePadre = view.findViewById(R.id.tvNombrePadre)
        tvNombreMadre = view.findViewById(R.id.tvNombreMadre)
        tvNombreHijo1 = view.findViewById(R.id.tvNombreHijo1)
        tvNombreHijo2 = view.findViewById(R.id.tvNombreHijo2)
        tvNombreHijo3 = view.findViewById(R.id.tvNombreHijo3)
        tvNombreHijo4 = view.findViewById(R.id.tvNombreHijo4)
        sivPadre = view.findViewById(R.id.sivPadre)
        sivMadre = view.findViewById(R.id.sivMadre)
        sivHijo1 = view.findViewById(R.id.sivHijo1)
        sivHijo2 = view.findViewById(R.id.sivHijo2)
        sivHijo3 = view.findViewById(R.id.sivHijo3)
        sivHijo4 = view.findViewById(R.id.sivHijo4)

        // Cargar datos desde el caché

        cargarDatosDesdeCache()
        // Must come after cargarDatosDesdeCache, whose synchronous read sets booleanIsAdmin before
        // the branch below. This request runs even when the cache is full, because the friend code
        // and QR need correo and id, which the cache does not store.
        callGetInfoUser()

        val menuButton = view.findViewById<ImageButton>(R.id.toolbar_menu)
        menuButton.setOnClickListener {
            drawerLayout.openDrawer(GravityCompat.START)
        }
        // The logout button lives inside the NavigationView layout, so it is looked up there
        // rather than in the fragment view.
        val logoutButton = navigationView.findViewById<MaterialButton>(R.id.nav_logout)
        logoutButton.setOnClickListener {
            handleLogout()
        }

        // Manejo de eventos de navegación
        if (booleanIsAdmin){
            // The branch is chosen once, at this point, from the value read out of the cache. Each
            // item replaces the content of fragment_container and pushes the transaction on the
            // back stack, so Back returns to this card.
            navigationView.setNavigationItemSelectedListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.nav_home -> {
                        requireActivity().supportFragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, BienvenidaFragment())
                            .addToBackStack(null)
                            .commit()
                    }
                    R.id.nav_blog -> {
                        requireActivity().supportFragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, BlogFragment())
                            .addToBackStack(null)
                            .commit()
                    }
                    R.id.nav_fam_amigas -> {
                        requireActivity().supportFragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, FamAmigasFragment())
                            .addToBackStack(null)
                            .commit()
                    }
                    R.id.nav_admin_list -> {
                        requireActivity().supportFragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, ListadoFamFragment())
                            .addToBackStack(null)
                            .commit()
                    }

                }

                // Cierra el Drawer después de la selección
                drawerLayout.closeDrawer(GravityCompat.START)
                // Returning true marks the tapped item as selected; an id with no matching branch
                // still closes the drawer.
                true
            }

        } else{
            // Hides the admin list entry and leaves nav_admin_list out of the listener below, so a
            // regular family reaches only three destinations.
            navigationView.menu.findItem(R.id.nav_admin_list).isVisible = false
            navigationView.setNavigationItemSelectedListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.nav_home -> {
                        requireActivity().supportFragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, BienvenidaFragment())
                            .addToBackStack(null)
                            .commit()
                    }
                    R.id.nav_blog -> {
                        requireActivity().supportFragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, BlogFragment())
                            .addToBackStack(null)
                            .commit()
                    }
                    R.id.nav_fam_amigas -> {
                        requireActivity().supportFragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, FamAmigasFragment())
                            .addToBackStack(null)
                            .commit()
                    }
                }
                // Cierra el Drawer después de la selección
                drawerLayout.closeDrawer(GravityCompat.START)
                true
            }
        }

    }
    /**
     * Takes two values that are already Base64-encoded and shows them as a QR image in ivQrCode.
     */
    private fun generarQR(idSocioEncriptado: String, codigoAmigoEncriptado: String) {
        val multiFormatWriter = MultiFormatWriter()
        // The two values go into the query string as they are; the link is encoded into a 250 by
        // 250 matrix, which BarcodeEncoder turns into a bitmap of the same size.
        try {
            // Construye la URL incluyendo id_socio y ca
            val urlCarnet = "https://socios.example/carnet-de-socio/?id_socio=$idSocioEncriptado&ca=$codigoAmigoEncriptado"

            // Genera el código QR basado en la URL
            val bitMatrix: BitMatrix = multiFormatWriter.encode(urlCarnet, BarcodeFormat.QR_CODE, 250, 250)
            val barcodeEncoder = BarcodeEncoder()
            val bitmap: Bitmap = barcodeEncoder.createBitmap(bitMatrix)
            ivQrCode.setImageBitmap(bitmap)
        } catch (e: WriterException) {
            // A WriterException is rethrown unchecked, so an encoding failure propagates out of
            // the Retrofit callback instead of leaving the previous image in place.
            throw RuntimeException(e)
        }
    }
    /**
     * Fills the card from familia_prefs when it can, and otherwise starts the two requests that
     * fetch and cache the data.
     */
    private fun cargarDatosDesdeCache() {
        val sharedPreferences = requireActivity().getSharedPreferences("familia_prefs", Context.MODE_PRIVATE)

        val nombreFamilia = sharedPreferences.getString("nombreFamilia", null)
        val numeroSocio = sharedPreferences.getString("numeroSocio", null)
        val nombrePadre = sharedPreferences.getString("nombrePadre", null)
        val nombreMadre = sharedPreferences.getString("nombreMadre", null)
        val nombreHijo1 = sharedPreferences.getString("nombreHijo1", null)
        val nombreHijo2 = sharedPreferences.getString("nombreHijo2", null)
        val nombreHijo3 = sharedPreferences.getString("nombreHijo3", null)
        val nombreHijo4 = sharedPreferences.getString("nombreHijo4", null)
        val fotoPadre = sharedPreferences.getString("fotoPadre", null)
        val fotoMadre = sharedPreferences.getString("fotoMadre", null)
        val fotoHijo1 = sharedPreferences.getString("fotoHijo1", null)

        val sharedPreferencesAdmin = requireActivity().getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
        val isSuperAdmin = sharedPreferencesAdmin.getBoolean("is_super_admin", false) // false es el valor por defecto

        // The cache counts as present only when both nombreFamilia and numeroSocio are stored; any
        // other key may still be null, and a TextView then shows empty text.
        if (nombreFamilia != null && numeroSocio != null) {
            tvNombreFamilia.text = nombreFamilia
            tvNumeroSocio.text = numeroSocio
            tvNombrePadre.text = nombrePadre
            tvNombreMadre.text = nombreMadre
            tvNombreHijo1.text = nombreHijo1
            tvNombreHijo2.text = nombreHijo2
            tvNombreHijo3.text = nombreHijo3
            tvNombreHijo4.text = nombreHijo4

            // Cargar imágenes con Picasso
            Picasso.get().load(fotoPadre).into(sivPadre)
            Picasso.get().load(fotoMadre).into(sivMadre)
            // Only three photo keys are cached, so sivHijo2 to sivHijo4 receive no image on either
            // path.
            Picasso.get().load(fotoHijo1).into(sivHijo1)
            // The admin flag is taken from user_prefs only on this cache-hit path; on a miss it
            // stays false until getUserName answers.
            booleanIsAdmin = isSuperAdmin
        } else {
            // Si no hay datos en caché, llama a la función para obtenerlos del servidor
            getUserName(token)
            // Both requests run in parallel with callGetInfoUser. Once callGetFamilia has written
            // familia_prefs, the next view creation takes the cached path.
            callGetFamilia()
        }
    }

    /**
     * Fetches the family, stores the fields in familia_prefs under the same keys
     * cargarDatosDesdeCache reads, and then fills the card.
     */
    private fun callGetFamilia() {
        val call = ApiRest.service.getFamilia(familia_Objeto.bearerToken)
        call.enqueue(object : Callback<DatosFamilia> {
            override fun onResponse(call: Call<DatosFamilia>, response: Response<DatosFamilia>) {
                // The screen has left its activity before the answer came: nothing to save or show.
                if (activity == null) return
                if (response.isSuccessful) {
                    val familia = response.body()
                    // Guarda los datos de la familia en caché
                    val sharedPreferences = requireActivity().getSharedPreferences("familia_prefs", Context.MODE_PRIVATE)
                    val editor = sharedPreferences.edit()

                    // If the body is null, every value here is null, and putString with null
                    // removes the key, so the cache check fails again on the next visit.
                    editor.putString("nombreFamilia", familia?.familia)
                    editor.putString("numeroSocio", familia?.numeroSocio)
                    editor.putString("nombrePadre", familia?.nombrePadre)
                    editor.putString("nombreMadre", familia?.nombreMadre)
                    editor.putString("nombreHijo1", familia?.nombreHijo1)
                    editor.putString("nombreHijo2", familia?.nombreHijo2)
                    editor.putString("nombreHijo3", familia?.nombreHijo3)
                    editor.putString("nombreHijo4", familia?.nombreHijo4)
                    editor.putString("fotoPadre", familia?.fotoPadre)
                    editor.putString("fotoMadre", familia?.fotoMadre)
                    editor.putString("fotoHijo1", familia?.fotoHijo1)

                    // apply writes in the background; the UI update below does not wait for it.
                    editor.apply()
                    // Actualiza la UI con los datos
                    tvNombreFamilia.text = familia?.familia
                    tvNumeroSocio.text = familia?.numeroSocio
                    tvNombrePadre.text = familia?.nombrePadre
                    tvNombreMadre.text = familia?.nombreMadre
                    tvNombreHijo1.text = familia?.nombreHijo1
                    tvNombreHijo2.text = familia?.nombreHijo2
                    tvNombreHijo3.text = familia?.nombreHijo3
                    tvNombreHijo4.text = familia?.nombreHijo4

                    // Cargar imágenes con Picasso
                    Picasso.get().load(familia?.fotoPadre).into(sivPadre)
                    Picasso.get().load(familia?.fotoMadre).into(sivMadre)
                    Picasso.get().load(familia?.fotoHijo1).into(sivHijo1)
                } else {
                    // Maneja el caso donde la respuesta no sea exitosa
                    Toast.makeText(context, "Error al obtener los datos de la familia", Toast.LENGTH_SHORT).show()
                }
            }

            // A network failure is only logged, and the card keeps whatever was already shown.
            override fun onFailure(call: Call<DatosFamilia>, t: Throwable) {
                // Maneja el error de la llamada
                println("Error al obtener los datos de la familia")
            }
        })
    }

    /**
     * Clears both stores so that the next login starts from a cache miss, with booleanIsAdmin back
     * at its false default.
     */
    private fun handleLogout() {
        // Borra los datos en cache
        val sharedPreferences = requireActivity().getSharedPreferences("familia_prefs", Context.MODE_PRIVATE)
        sharedPreferences.edit().clear().apply()
        requireActivity().getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit().clear().apply()

        // Vuelve a MainActivity en una tarea nueva
        val intent = Intent(requireActivity(), MainActivity::class.java)
        // CLEAR_TASK together with NEW_TASK drops every activity in the current task, so Back
        // cannot return to this card after logout.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        requireActivity().finish()
    }

    /**
     * Turns secret plus the current time window into a short code. The window number is epoch
     * milliseconds divided by 1000 and then by timeInterval using integer division, so the code
     * stays the same for the whole window. For example, 172,800,000 ms with an interval of 86400
     * gives counter 2.
     */
    fun generateTOTP(secret: String, timeInterval: Long = 30L): String {
        // Obtén el tiempo actual en segundos
        val timeCounter = Date().time / 1000 / timeInterval
        // The counter is appended as decimal text; for example, secret "12a@b7" with counter 2
        // hashes the string "12a@b72".
        val data = secret + timeCounter

        // Hash SHA-256 del secreto junto al contador de tiempo
        val digest = MessageDigest.getInstance("SHA-256")
        val hashBytes: ByteArray = digest.digest(data.toByteArray(StandardCharsets.UTF_8))
        // Toma los 6 primeros caracteres hexadecimales del hash
        val otp = hashBytes.joinToString("") { String.format("%02x", it) }.take(6)
        // %02x gives lowercase hex, so six characters such as "1a2b3c" become "1a2-b3c"; the
        // caller upper-cases the result.
        return insertarGuion(otp)
    }

    /**
     * Builds the friend code and the QR image from numeroSocio, correo and id in a fresh family
     * answer.
     */
    private fun callGetInfoUser(){
        val call = ApiRest.service.getFamilia(familia_Objeto.bearerToken)
        call.enqueue(object : Callback<DatosFamilia> {
            override fun onResponse(call: Call<DatosFamilia>, response: Response<DatosFamilia>) {
                if (activity == null) return
                if (response.isSuccessful) {
                    val familia = response.body()
                    // If the body is null, toString on the null result yields the text "null", and
                    // that text becomes part of the secret.
                    stgNumeroSocio = familia?.numeroSocio.toString()
                    stgCorreo = familia?.correo.toString()
                    stgId = familia?.id.toString()
                    // Crear el codigo amigo
                    val secretKey = "$stgNumeroSocio$stgCorreo$stgId"
                    // With an interval of 86400 seconds, the window changes once per day of epoch
                    // time, counted in UTC, not in local time.
                    val miCodigoAmigo = generateTOTP(secretKey, 86400L) // Expira cada 24 horas
                    // Looks the view up through the nullable view, so the code is dropped when the
                    // view has already been destroyed; tvCodigoAmigo points at the same id.
                    view?.findViewById<TextView>(R.id.tvCodigoAmigo)?.text = miCodigoAmigo.uppercase()
                    println(miCodigoAmigo)
                    // Codificar en base64
                    println(convertirA64(miCodigoAmigo.uppercase()))

                    // Generar QR
                    generarQR(convertirA64(stgId), convertirA64(miCodigoAmigo.uppercase()))

                } else {
                    // Maneja el caso donde la respuesta no sea exitosa
                    Toast.makeText(context, "Error al obtener los datos de la familia", Toast.LENGTH_SHORT).show()
                }
            }

            // On failure the code and the QR image stay empty.
            override fun onFailure(call: Call<DatosFamilia>, t: Throwable) {
                // Maneja el error de la llamada
                println("Error al obtener los datos de la familia")
            }
        }
        )
    }

    /**
     * Encodes the UTF-8 bytes of input; a 7-character code such as "ABC-DEF" becomes 12 Base64
     * characters ending in "==".
     */
    fun convertirA64(input: String): String {
        return Base64.getEncoder().encodeToString(input.toByteArray())
    }

    // Función para insertar un guion después de los primeros tres caracteres
    fun insertarGuion(input: String): String {
        // Elimina los guiones existentes
        val sinGuiones = input.replace("-", "")

        // Inserta un guion en la posición correcta
        return if (sinGuiones.length > 3) {
            // Existing dashes are removed first, so "ab-cdef" becomes "abcdef" and then "abc-def";
            // calling this again on its own output returns the same string.
            val primeraParte = sinGuiones.substring(0, 3)
            val segundaParte = sinGuiones.substring(3)
            "$primeraParte-$segundaParte"
        } else {
            // Three characters or fewer, and an empty string, come back without a dash; "ab-c"
            // returns "abc".
            sinGuiones // Devuelve el original si no tiene suficiente longitud
        }
    }

    /**
     * Asks whether the user is a super admin, stores the flag in user_prefs, and updates
     * booleanIsAdmin.
     */
    private fun getUserName(token: String) {
        val call = ApiRest.service.getSuperUser(familia_Objeto.bearerToken)
        call.enqueue(object : Callback<DatosUsuario> {
            override fun onResponse(call: Call<DatosUsuario>, response: Response<DatosUsuario>) {
                if (activity == null) return
                if (response.isSuccessful) {
                    val usuario = response.body()
                    // Guarda si el usuario es super administrador
                    val sharedPreferences = requireActivity().getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
                    val editor = sharedPreferences.edit()

                    // A null body or a null is_super_admin throws NullPointerException inside this
                    // callback, before anything is stored.
                    val isSuperAdmin = usuario?.is_super_admin!!
                    editor.putBoolean("is_super_admin", isSuperAdmin)
                    editor.apply()
                    booleanIsAdmin = isSuperAdmin
                    // The listener chosen in onViewCreated has already been set, so the drawer is
                    // handed to reconstruirConListadoDeAdmin only when the flag is true.
                    if (booleanIsAdmin) reconstruirConListadoDeAdmin(navigationView)
                } else {
                    // Maneja el caso donde la respuesta no sea exitosa
                    Toast.makeText(context, "Error al obtener los datos de la familia", Toast.LENGTH_SHORT).show()
                }
            }

            // On failure, booleanIsAdmin keeps its current value and nothing is stored in
            // user_prefs.
            override fun onFailure(call: Call<DatosUsuario>, t: Throwable) {
                // Maneja el error de la llamada
                println("Error al obtener los datos de la familia")
            }
        })
    }

}
