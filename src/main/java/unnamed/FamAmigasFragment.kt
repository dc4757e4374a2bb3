/*
 * Shows a family's friend families and lets the user add one by typing a friend code. On view
 * creation it reads the cached admin flag, sets up the list with an empty adapter, and sends up to
 * four asynchronous requests: the friend list, the family record twice (once to derive and show
 * this family's own code, once to store its id in stgId), and the user record when the cache does
 * not mark the user as admin. The add button needs stgId from that family request before it posts
 * anything, and a successful add reloads the list. The own code comes from a SHA-256 hash over
 * family data and a time counter, formatted as three characters, a hyphen and the rest, the same
 * shape the text watcher forces on typed codes. The drawer swaps fragments in the activity's
 * fragment_container and shows an admin entry only when the flag was set before the menu was
 * wired.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.ampa.AmigosAdapter
import com.example.ampa.BienvenidaFragment
import com.example.ampa.BlogFragment
import com.example.ampa.Datos.AmigosResponse.AmigosResponse
import com.example.ampa.Datos.DatosFamAmigas.AgregarResponse
import com.example.ampa.Datos.DatosUsuario.DatosUsuario
import com.example.ampa.Datos.FamilyRequest
import com.example.ampa.ListadoFamFragment
import com.example.ampa.MainActivity
import com.example.ampa.R
import com.example.ampa.TarjetaFragment
import com.example.ampa.reconstruirConListadoDeAdmin
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView

import java.security.MessageDigest
import java.util.Base64
import java.util.Date
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FamAmigasFragment : Fragment() {

    private lateinit var drawerLayout: DrawerLayout
    private lateinit var navigationView: NavigationView
    private lateinit var recyclerView: RecyclerView
    private lateinit var editText: EditText
    private lateinit var adapter: AmigosAdapter
    /**
     * Read from familia_Objeto.bearerToken in onViewCreated before any request uses it; the add
     * and list calls send it as given.
     */
    private lateinit var token: String
    /**
     * Family id as text, filled only by callGetInfoUser's successful response; it may hold "null"
     * when that response had no body, which toIntOrNull rejects.
     */
    private var stgId: String? = null
    /**
     * Starts false; set from the cached preference before the drawer is wired, and later by
     * getUserName's response.
     */
    private var booleanIsAdmin = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_fam_amigas, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before any ApiRest.service call below.
        ApiRest.initService()
        drawerLayout = view.findViewById(R.id.drawer_layout)
        navigationView = view.findViewById(R.id.nav_view)
        recyclerView = view.findViewById(R.id.rvFamAmigas)
        editText = view.findViewById(R.id.etAgregarTexto)
        // Must be assigned before cargarDatosDesdeCache, which passes it on to getUserName.
        token = familia_Objeto.bearerToken

        // Runs before the admin check below, so only the cached flag decides which menu listener
        // is installed; a later server answer reaches the menu only through
        // reconstruirConListadoDeAdmin.
        cargarDatosDesdeCache()


        recyclerView.layoutManager = LinearLayoutManager(context)
        // The adapter must exist before the list request is enqueued, because that response writes
        // into it; it stays empty until actualizarLista receives the server's friends.
        adapter = AmigosAdapter(emptyList(), requireContext()) // Lista vacía inicial
        recyclerView.adapter = adapter

        val btnAgregar: Button = view.findViewById(R.id.btnAgregar)

        println("FamAmigasFragment: Token utilizado: ****")

        // Hacer la llamada API para obtener amigos
        realizarLlamadaApi(token)
        // Both requests fetch the same family record: this one derives and displays the own code,
        // the next stores the id the add button needs.
        callGetInfoUserForCarnet()
        callGetInfoUser()


        btnAgregar.setOnClickListener {
            agregarFamiliaAmiga(token)
        }

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Keeps the text as three characters, a hyphen, then the rest. Each setText re-enters
            // this method with the new text, and the checks below stop once the text is in shape.
            // Example: typing "abcd" yields "abc-d"; the re-entry sees one hyphen at index 3 and
            // leaves it.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val texto = s.toString()


                val countGuion = texto.count { it == '-' }
                // More than one hyphen only flags an error and leaves the text unchanged.
                if (countGuion > 1) {
                    editText.error = "Solo se permite un guion (-)"
                    return
                }


                // A single hyphen anywhere else is stripped, e.g. "ab-c" becomes "abc", which at
                // three characters needs no new hyphen.
                if (countGuion == 1 && texto.indexOf('-') != 3) {
                    val newText = texto.replace("-", "")
                    editText.setText(newText)
                    editText.setSelection(newText.length)
                    return
                }


                // This also covers pasted text with no hyphen, e.g. "abcdef" becomes "abc-def".
                if (texto.length > 3 && texto[3] != '-') {
                    val newText = texto.substring(0, 3) + "-" + texto.substring(3)
                    editText.setText(newText)
                    editText.setSelection(newText.length) // Mueve el cursor al final
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        val menuButton: ImageButton = view.findViewById(R.id.toolbar_menu)
        menuButton.setOnClickListener {
            drawerLayout.openDrawer(GravityCompat.START)
        }

        val logoutButton: MaterialButton = navigationView.findViewById(R.id.nav_logout)
        logoutButton.setOnClickListener {
            handleLogout()
        }

        // Read once here; changes to booleanIsAdmin after this point do not re-run this choice.
        if(booleanIsAdmin){
            // Each entry replaces fragment_container with a new fragment on the back stack, so
            // Back returns here; picking nav_fam_amigas pushes a fresh copy of this fragment.
            navigationView.setNavigationItemSelectedListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.nav_home -> {
                        val fragment = BienvenidaFragment()
                        requireActivity().supportFragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, fragment)
                            .addToBackStack(null)
                            .commit()
                    }
                    R.id.nav_blog -> {
                        val fragment = BlogFragment()
                        requireActivity().supportFragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, fragment)
                            .addToBackStack(null)
                            .commit()
                    }
                    R.id.nav_fam_amigas -> {
                        val fragment = FamAmigasFragment()
                        requireActivity().supportFragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, fragment)
                            .addToBackStack(null)
                            .commit()
                    }


                    R.id.nav_admin_list -> {
                        val fragment = ListadoFamFragment()
                        requireActivity().supportFragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, fragment)
                            .addToBackStack(null)
                            .commit()
                    }

                }
                // Returning true tells the NavigationView the selection was handled, so the item
                // is shown as selected.
                drawerLayout.closeDrawer(GravityCompat.START)
                true
            }
        }else{
            // The admin list item is hidden and has no branch in this listener; the other three
            // entries behave as in the admin branch.
            navigationView.menu.findItem(R.id.nav_admin_list).isVisible = false

            navigationView.setNavigationItemSelectedListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.nav_home -> {
                        val fragment = BienvenidaFragment()
                        requireActivity().supportFragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, fragment)
                            .addToBackStack(null)
                            .commit()
                    }
                    R.id.nav_blog -> {
                        val fragment = BlogFragment()
                        requireActivity().supportFragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, fragment)
                            .addToBackStack(null)
                            .commit()
                    }
                    R.id.nav_fam_amigas -> {
                        val fragment = FamAmigasFragment()
                        requireActivity().supportFragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, fragment)
                            .addToBackStack(null)
                            .commit()

                    }
                }
                drawerLayout.closeDrawer(GravityCompat.START)
                true
            }
        }

        val btTarjeta = view.findViewById<FloatingActionButton>(R.id.fab)
        // The floating button opens TarjetaFragment the same way as the drawer entries, on the
        // back stack.
        btTarjeta.setOnClickListener {
            val fragment = TarjetaFragment()
            val transaction = requireActivity().supportFragmentManager.beginTransaction()
            transaction.replace(R.id.fragment_container, fragment)
            transaction.addToBackStack(null)
            transaction.commit()
        }
    }

    /**
     * Posts the typed code with this family's numeric id and, on success, reloads the friend list
     * so the new entry appears.
     */
    private fun agregarFamiliaAmiga(token: String) {
        val codigoAmigo = editText.text.toString()


        // An empty field stops here with a message and sends no request.
        if (codigoAmigo.isEmpty()) {
            Toast.makeText(context, "Por favor, ingrese un código de amigo", Toast.LENGTH_SHORT).show()
            return
        }

        // Until callGetInfoUser's response has stored the family's id as a number, a tap adds
        // nothing.
        val stgIdInt = stgId?.toIntOrNull() ?: return


        val agregarAmigoRequest = FamilyRequest(
            id_user = stgIdInt,
            codigo_amigo = codigoAmigo
        )

        // Hacer la llamada a la API
        ApiRest.service.postAgregarAmigos(token, agregarAmigoRequest).enqueue(object : Callback<AgregarResponse> {
            override fun onResponse(call: Call<AgregarResponse>, response: Response<AgregarResponse>) {
                // The screen has left its activity before the answer came: nothing to show.
                if (activity == null) return
                if (response.isSuccessful) {
                    Toast.makeText(context, "Amigo agregado exitosamente", Toast.LENGTH_SHORT).show()
                    // Refetches the whole list rather than inserting one row.
                    realizarLlamadaApi(token)
                } else {
                    Toast.makeText(context, "Error al agregar amigo: ${response.code()}", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<AgregarResponse>, t: Throwable) {
                if (activity == null) return
                Toast.makeText(context, "Error de conexión: ${t.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }


    /**
     * Replaces the adapter's contents with the server's friend list; a null body shows a message
     * and keeps the current rows.
     */
    private fun realizarLlamadaApi(token: String) {

        ApiRest.service.getFamiliasAmigas(token).enqueue(object : Callback<AmigosResponse> {
            override fun onResponse(call: Call<AmigosResponse>, response: Response<AmigosResponse>) {
                if (activity == null) return
                if (response.isSuccessful) {
                    val amigosResponse = response.body()
                    if (amigosResponse != null) {
                        adapter.actualizarLista(amigosResponse.amigos)
                    } else {
                        Toast.makeText(context, "No se encontraron amigos", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(context, "Error en la respuesta de la API: ${response.code()}", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<AmigosResponse>, t: Throwable) {
                if (activity == null) return
                Toast.makeText(context, "Error de conexión: ${t.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * On success its only effect is storing the id in stgId and in familia_Objeto.id; failures are
     * only printed, not shown to the user.
     */
    private  fun callGetInfoUser() {
        val call = ApiRest.service.getFamilia(familia_Objeto.bearerToken)

        call.enqueue(object : Callback<DatosFamilia> {
            override fun onResponse(
                call: Call<DatosFamilia>,
                response: Response<DatosFamilia>
            ) {
                if (activity == null) return
                if (response.isSuccessful) {
                    val familia = response.body()


                    // With no body this becomes the string "null", which toIntOrNull later turns
                    // into null.
                    val stgId = familia?.id.toString()

                    this@FamAmigasFragment.stgId = stgId
                    familia_Objeto.id = stgId
                } else {
                    Toast.makeText(
                        context,
                        "Error al obtener los datos de la familia",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            override fun onFailure(call: Call<DatosFamilia>, t: Throwable) {

                println("Error al obtener los datos de la familia")
            }
        })
    }

    /**
     * Derives this family's own friend code from its member number, email and id, and shows it in
     * tvCodigoCarnet.
     */
    private fun callGetInfoUserForCarnet() {
        val call = ApiRest.service.getFamilia(familia_Objeto.bearerToken)
        // Looked up before the request is sent, while the view exists; if the lookup returns null,
        // the later text assignment is skipped.
        val tuCarnetTxt= view?.findViewById<TextView>(R.id.tvCodigoCarnet)

        call.enqueue(object : Callback<DatosFamilia> {
            override fun onResponse(
                call: Call<DatosFamilia>,
                response: Response<DatosFamilia>
            ) {
                if (activity == null) return
                if (response.isSuccessful) {
                    val familia = response.body()

                    // Missing fields become the text "null" and still go into the secret.
                    val stgNumeroSocio = familia?.numeroSocio.toString()
                    val stgCorreo = familia?.correo.toString()
                    val stgId = familia?.id.toString()
                    println(stgNumeroSocio)
                    println(stgCorreo)
                    val base64 = convertirA64(stgId)
                    println(base64)

                    // The three values are joined without separators, so their order changes the
                    // resulting code.
                    val secretKey ="$stgNumeroSocio$stgCorreo$stgId"
                    // With 86400 the time counter, and so the code, changes once every 86400
                    // seconds of the device clock.
                    val miCodigoAmigo = generateTOTP(secretKey, 86400)

                    println("Este es mi codigo de amigo: $miCodigoAmigo")

                    // Locale.ROOT keeps the hex letters a–f mapping to A–F under any device
                    // locale; the Base64 forms here are only printed.
                    val codigoMayusculas = miCodigoAmigo.uppercase(Locale.ROOT)
                    val codigoMayusculasBase64 = convertirA64(codigoMayusculas)
                    println(codigoMayusculasBase64)

                    tuCarnetTxt?.text = "Tu codigo de carnet es: $codigoMayusculas"





                } else {
                    Toast.makeText(
                        context,
                        "Error al obtener los datos de la familia ",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            override fun onFailure(call: Call<DatosFamilia>, t: Throwable) {

                println("Error al obtener los datos de la familia")
            }
        })
    }


    /**
     * Hashes the secret joined with the current time counter using SHA-256 and keeps the first 6
     * hex digits, which are the first 3 bytes written as two lowercase digits each. Example: a
     * hash starting 0x0a 0xff 0x3c gives "0aff3c", returned as "0af-f3c". Any caller with the same
     * secret and interval in the same window gets the same code.
     */
    fun generateTOTP(secret: String, timeInterval: Long = 30): String {
        // Milliseconds to seconds, then whole intervals: at 90000 seconds with the default 30, the
        // counter is 3000.
        val timeCounter = Date().time / 1000 / timeInterval
        val data = "$secret$timeCounter"
        println("Secret con guion: ****")


        val digest = MessageDigest.getInstance("SHA-256")
        val hashBytes = digest.digest(data.toByteArray())
        val otp = hashBytes.joinToString("") { "%02x".format(it) }.take(6)
        return insertarGuion(otp)
    }

    /**
     * Standard padded Base64 over the UTF-8 bytes of the input.
     */
    fun convertirA64(input: String): String {
        return Base64.getEncoder().encodeToString(input.toByteArray(Charsets.UTF_8))
    }

    /**
     * Existing hyphens are removed first, so "abc-def" and "abcdef" both return "abc-def"; inputs
     * of three characters or fewer come back with no hyphen.
     */
    fun insertarGuion(input: String): String {

        val sinGuiones = input.replace("-", "")


        return if (sinGuiones.length > 3) {
            val primeraParte = sinGuiones.substring(0, 3)
            val segundaParte = sinGuiones.substring(3)
            "$primeraParte-$segundaParte"
        } else {
            sinGuiones
        }
    }

    /**
     * Clears both preference files before starting MainActivity, so the cached admin flag does not
     * carry over to the next login, then finishes the current activity so Back cannot return to
     * it.
     */
    private fun handleLogout() {

        val sharedPreferences = requireActivity().getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()


        editor.clear()
        editor.apply()
        requireActivity().getSharedPreferences("familia_prefs", Context.MODE_PRIVATE).edit().clear().apply()


        val intent = Intent(requireActivity(), MainActivity::class.java)
        startActivity(intent)
        requireActivity().finish()
    }

    /**
     * A cached true is used as is, with no request; a false or missing value triggers getUserName,
     * whose answer is then written back to this cache.
     */
    private fun cargarDatosDesdeCache() {
        val sharedPreferences = requireActivity().getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
        val isSuperAdmin = sharedPreferences.getBoolean("is_super_admin", false)

        if (isSuperAdmin) {
            booleanIsAdmin = isSuperAdmin}
        else {
            getUserName(token)
        }
    }

    /**
     * Stores the server's is_super_admin value in user_prefs so later screens read it from cache,
     * and passes the menu to reconstruirConListadoDeAdmin when it is true.
     */
    private fun getUserName(token:String){
        val call = ApiRest.service.getSuperUser(familia_Objeto.bearerToken)

        call.enqueue(object :
            Callback<DatosUsuario> {
            override fun onResponse(
                call: Call<DatosUsuario>,
                response: Response<DatosUsuario>
            ) {
                if (activity == null) return
                if (response.isSuccessful) {

                    val usuario = response.body()

                    val sharedPreferences = requireActivity().getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
                    val editor = sharedPreferences.edit()
                    editor.putBoolean("is_super_admin", usuario?.is_super_admin!!)
                    editor.apply()

                    booleanIsAdmin = usuario?.is_super_admin!!
                    if (booleanIsAdmin) reconstruirConListadoDeAdmin(navigationView)

                } else {
                    Toast.makeText(
                        context,
                        "Error al obtener los datos de la familia",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            // Failures are only printed, and the flag keeps the value read from cache.
            override fun onFailure(call: Call<DatosUsuario>, t: Throwable) {

                println("Error al obtener los datos de la familia")

            }
        }
        )
    }


}
