/*
 * Shows a welcome screen with a side drawer, social links, a card button and logout. It reads the
 * user's name and admin flag from the "user_prefs" store, or fetches them over Retrofit when that
 * cache misses. The admin flag decides which drawer listener is installed and whether the
 * family-list item is visible. Order matters in onViewCreated: the token and name view must be set
 * before the cache is read, and the cache must be read before the admin branch. Logout wipes both
 * preference stores and returns to MainActivity.
 */
package com.example.ampa

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment

import com.example.ampa.Datos.DatosUsuario.DatosUsuario
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import unnamed.ApiRest
import unnamed.FamAmigasFragment
import unnamed.familia_Objeto

/**
 * Every drawer entry and button swaps this fragment in the activity's fragment_container through a
 * back-stacked transaction.
 */
class BienvenidaFragment: Fragment() {
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var navigationView: NavigationView
    /**
     * Set in onViewCreated before cargarDatosDesdeCache can pass it on, since reading a lateinit
     * var before assignment throws.
     */
    private lateinit var token: String
    private lateinit var tvUserName: TextView
    /**
     * Stays false unless the cache or the network reply reports a super admin, so the restricted
     * drawer is the default.
     */
    private var booleanIsAdmin: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Infla el layout del fragmento
        return inflater.inflate(R.layout.fragment_bienvenida, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHasOptionsMenu(true)

        // Inicializar el DrawerLayout y NavigationView
        drawerLayout = view.findViewById(R.id.drawer_layout)
        navigationView = view.findViewById(R.id.nav_view)
        token = familia_Objeto.bearerToken
        tvUserName = view.findViewById(R.id.textView2) //Nombre de usuario

        // Must run after token and tvUserName are assigned and before the admin check below,
        // because that check reads the flag this call may set.
        cargarDatosDesdeCache()

        // ---------- Botón para habrir y cerrar el menú lateral ----------
        val menuButton = view.findViewById<ImageButton>(R.id.toolbar_menu)
        menuButton.setOnClickListener {
            drawerLayout.openDrawer(GravityCompat.START)
        }

        // ---------- Cerrar sesión ----------
        val logoutButton = navigationView.findViewById<MaterialButton>(R.id.nav_logout)
        logoutButton.setOnClickListener {
            handleLogout()
        }

        // ---------- Botón para el menú dependiendo de si es admin o no ----------
        if (booleanIsAdmin) {
            navigationView.setNavigationItemSelectedListener { menuItem ->
                when (menuItem.itemId) {
                    // Each tap on Home stacks a fresh BienvenidaFragment, so pressing back
                    // repeatedly walks through earlier copies.
                    R.id.nav_home -> {
                        // Acción para Home
                        requireActivity().supportFragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, BienvenidaFragment()) // Reemplaza el fragmento actual con BienvenidaFragment
                            .addToBackStack(null) // Agrega a la pila para manejar el botón de retroceso
                            .commit()
                    }
                    R.id.nav_blog -> {
                        // Acción para Blog
                        requireActivity().supportFragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, BlogFragment())
                            .addToBackStack(null)
                            .commit()
                    }
                    R.id.nav_fam_amigas -> {
                        // Acción para Familias Amigas
                        requireActivity().supportFragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, FamAmigasFragment())
                            .addToBackStack(null)
                            .commit()
                    }
                    R.id.nav_admin_list -> {
                        // Acción para el listado de familias
                        requireActivity().supportFragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, ListadoFamFragment())
                            .addToBackStack(null)
                            .commit()
                    }
                }
                // Returning true marks the item as handled after the drawer closes.
                drawerLayout.closeDrawer(GravityCompat.START) // Cierra el drawer
                true
            }
        } else {
            // ---------- Oculto el item que no lo va ver ----------
            val item = navigationView.menu.findItem(R.id.nav_admin_list)
            // Non-admins keep the menu entry but cannot see it, and their listener below has no
            // case for it.
            item.isVisible = false

            navigationView.setNavigationItemSelectedListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.nav_home -> {
                        // Acción para Home
                        requireActivity().supportFragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, BienvenidaFragment()) // Reemplaza el fragmento actual con BienvenidaFragment
                            .addToBackStack(null) // Agrega a la pila para manejar el botón de retroceso
                            .commit()
                    }
                    R.id.nav_blog -> {
                        // Acción para Blog
                        requireActivity().supportFragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, BlogFragment())
                            .addToBackStack(null)
                            .commit()
                    }
                    R.id.nav_fam_amigas -> {
                        // Acción para Familias Amigas
                        requireActivity().supportFragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, FamAmigasFragment())
                            .addToBackStack(null)
                            .commit()
                    }
                }
                drawerLayout.closeDrawer(GravityCompat.START) // Cierra el drawer
                true
            }
        }

        // ---------- Las redes sociales ----------
        val mail = view.findViewById<ImageButton>(R.id.mailBtn)
        val facebook = view.findViewById<ImageButton>(R.id.facebookBtn)
        val instagram = view.findViewById<ImageButton>(R.id.instagramBtn)

        // ---------- Enviar correo ----------
        mail.setOnClickListener{
            // With type text/plain, ACTION_SEND lets any mail or sharing app receive the message.
            val email = Intent(Intent.ACTION_SEND)
            email.type = "text/plain"
            email.putExtra(Intent.EXTRA_EMAIL, arrayOf("Your email address"))
            // This uses the same key as the previous putExtra, so it replaces the earlier array
            // and only this address is sent.
            email.putExtra(Intent.EXTRA_EMAIL, arrayOf("familias.colegio@mail.example"))
            startActivity(Intent.createChooser(email, "Send Email"))
        }

        // ---------- Red social Facebook ----------
        facebook.setOnClickListener{
            // ACTION_VIEW hands the URL to whichever browser or app claims it. If none does,
            // startActivity throws ActivityNotFoundException.
            val url = "https://www.facebook.com/familias.colegio/"
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)
        }

        // ---------- Red social Instagram ----------
        instagram.setOnClickListener{
            val url = "https://www.instagram.com/familias.colegio"
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)
        }

        // ---------- Tarjeta de miembro de la familia ----------
        val btTarjeta: FloatingActionButton=view.findViewById(R.id.fab)
        // Opens TarjetaFragment in the shared container, and back returns here.
        btTarjeta.setOnClickListener{
            val tarjeta: Fragment = TarjetaFragment()
            val transaction = requireActivity().supportFragmentManager.beginTransaction()
            transaction.replace(R.id.fragment_container, tarjeta)
            transaction.addToBackStack(null)
            transaction.commit()
        }
    }
    /**
     * apply() writes to disk asynchronously, but the in-memory values are cleared at once, so the
     * next screen already sees empty stores.
     */
    private fun handleLogout() {
        // Aquí puedes limpiar cualquier sesión o token
        val sharedPref = requireActivity().getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
        with(sharedPref.edit()) {
            clear() // Borra todos los datos almacenados
            apply()
        }
        // The family store is wiped too, so no data from the previous session survives logout.
        requireActivity().getSharedPreferences("familia_prefs", Context.MODE_PRIVATE).edit().clear().apply()

        // Redirigir al usuario a la MainActivity
        val intent = Intent(requireActivity(), MainActivity::class.java)
        // Finishing the current activity right after starting MainActivity keeps back from
        // returning to this logged-in screen.
        startActivity(intent)

        // Cierra la actividad actual
        requireActivity().finish()
    }

    private fun cargarDatosDesdeCache() {
        val sharedPref = requireActivity().getSharedPreferences("user_prefs", Context.MODE_PRIVATE)

        // Recuperar datos almacenados
        val nombreUsuario = sharedPref.getString("nombreUsuario", null)
        val isSuperAdmin = sharedPref.getBoolean("is_super_admin", false)

        // The cache counts as a hit only when a name exists and the flag is true. A stored
        // non-admin user, for example a name with is_super_admin=false, falls to the else branch,
        // shows "Invitado" and refetches every time.
        if (nombreUsuario != null && isSuperAdmin) {
            // Mostrar los datos recuperados
            tvUserName.text = nombreUsuario
            booleanIsAdmin= isSuperAdmin
        } else {
            // Si no hay datos en caché, puedes mostrar un mensaje por defecto
            tvUserName.text = "Invitado"

            // The name shown here is only a placeholder until the reply arrives.
            getUserName(token)
        }
    }

    private fun getUserName (token: String){
        // The request sends the bearer token held in familia_Objeto, which is the same value
        // onViewCreated copied into the token field.
        val call = ApiRest.service.getSuperUser(familia_Objeto.bearerToken)

        // Nothing is requested when the service returns no call, and the placeholder name stays on
        // screen.
        if (call != null) {
            // enqueue runs the request off the main thread, and Retrofit on Android delivers both
            // callbacks on the main thread, so views can be touched directly.
            call.enqueue(object: Callback<DatosUsuario>{
                override fun onResponse(
                    call: Call<DatosUsuario>,
                    response: Response<DatosUsuario>
                ) {
                    // The screen has left its activity before the answer came: nothing to save or
                    // show.
                    if (activity == null) return
                    // isSuccessful covers HTTP 2xx only. Any other status goes to the Toast
                    // branch, while transport errors go to onFailure.
                    if (response.isSuccessful) {
                        val usuario = response.body()

                        // Persisting the reply lets the next cargarDatosDesdeCache skip the
                        // network, but only for super admins.
                        val sharedPref = requireActivity().getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
                        with(sharedPref.edit()) {
                            putString("nombreUsuario", usuario?.name)
                            // The !! requires both the body and its is_super_admin value to be
                            // non-null, otherwise a NullPointerException is thrown here.
                            putBoolean("is_super_admin", usuario?.is_super_admin!!)
                            apply()
                        }

                        booleanIsAdmin = usuario?.is_super_admin!!
                        // This is only needed for admins, because the drawer was built with the
                        // restricted listener while the flag was still false. Non-admins already
                        // have the right setup.
                        if (booleanIsAdmin) reconstruirConListadoDeAdmin(navigationView)
                        tvUserName.text = usuario?.name.toString()
                    } else {
                        // Manejar el error
                        Toast.makeText(context, "Error al obtener los datos de la familia", Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<DatosUsuario>, t: Throwable) {
                    // Network or parsing failures are only printed, so the placeholder name and
                    // restricted menu remain.
                    println("Error al obtener los datos de la familia")
                }
            })
        }
    }
}
