/*
 * Hosts a screen with a navigation drawer and a floating button; each of them swaps another
 * fragment into the activity's fragment_container and adds that change to the back stack. At
 * start, cargarDatosDesdeCache reads the is_super_admin flag from the user_prefs preferences. Only
 * when that flag is true does callGetSuperAdmin ask the server, and a successful answer rewrites
 * both the stored flag and booleanIsAdmin.
 */
package com.example.ampa

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.Toast
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.example.ampa.Datos.DatosUsuario.DatosUsuario
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.ApiRest
import unnamed.FamAmigasFragment
import unnamed.familia_Objeto

class ListadoFragment : Fragment() {

    private lateinit var drawerLayout: DrawerLayout
    private lateinit var navigationView: NavigationView
    private var webView: WebView? = null
    /**
     * Holds the is_super_admin value: first taken from the cache, then replaced by the server's
     * answer when one arrives.
     */
    private var booleanIsAdmin = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_blog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)

        drawerLayout = view.findViewById(R.id.drawer_layout)
        navigationView = view.findViewById(R.id.nav_view)

        val menuButton = view.findViewById<ImageButton>(R.id.toolbar_menu)
        menuButton.setOnClickListener {
            drawerLayout.openDrawer(GravityCompat.START)
        }

        // Each handled item replaces the activity's container, not a view inside this fragment,
        // and goes on the back stack, so Back returns here; an id not listed makes no transaction,
        // but the drawer still closes.
        navigationView.setNavigationItemSelectedListener { menuItem ->
            when (menuItem.itemId) {
                R.id.nav_blog -> {
                    // Navigate to the Blog fragment
                    requireActivity().supportFragmentManager.beginTransaction()
                        .replace(R.id.fragment_container, BlogFragment())
                        .addToBackStack(null)
                        .commit()
                }
                R.id.nav_fam_amigas -> {
                    // Navigate to the Familia Amigas fragment
                    requireActivity().supportFragmentManager.beginTransaction()
                        .replace(R.id.fragment_container, FamAmigasFragment())
                        .addToBackStack(null)
                        .commit()
                }R.id.nav_home -> {
                    // Navigate to the Bienvenida fragment
                    requireActivity().supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, BienvenidaFragment())
                    .addToBackStack(null)
                    .commit()
                }

            }
            drawerLayout.closeDrawer(GravityCompat.START)
            // Returning true marks the item as handled, so the navigation view shows it as
            // selected.
            true
        }

        val btTarjeta: FloatingActionButton = view.findViewById(R.id.fab)
        btTarjeta.setOnClickListener(){
            val tarjetaFragment = TarjetaFragment()
            val transaction = requireActivity().supportFragmentManager.beginTransaction()
            transaction.replace(R.id.fragment_container, tarjetaFragment)
            transaction.addToBackStack(null)
            transaction.commit()
        }

        cargarDatosDesdeCache()
    }

    private fun cargarDatosDesdeCache() {
        val sharedPreferences =
            requireActivity().getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
        // A missing key gives false, so on a first run no server request is made.
        booleanIsAdmin = sharedPreferences.getBoolean("is_super_admin", false)

        // Only a cached true leads to the server check; with false the stored flag stays as it is.
        if (booleanIsAdmin){
            callGetSuperAdmin()
        }
    }

    private fun callGetSuperAdmin() {
        // The bearer token here is the one MainActivity puts into familia_Objeto, for example
        // "Bearer abc" for a saved token abc.
        val call = ApiRest.service.getSuperUser(familia_Objeto.bearerToken)
        call.enqueue(object : Callback<DatosUsuario> {
            override fun onResponse(
                call: Call<DatosUsuario>,
                response: Response<DatosUsuario>
            ) {
                // The screen has left its activity before the answer came: nothing to save or show.
                if (activity == null) return
                if (response.isSuccessful) {
                    val familia = response.body()
                    val sharedPreferences = requireActivity().getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
                    val editor = sharedPreferences.edit()
                    // The server's value overwrites the cached one, so the next start of this
                    // screen reads the newest answer; apply saves it in the background.
                    editor.putBoolean("is_super_admin", familia?.is_super_admin!!)
                    editor.apply()
                    booleanIsAdmin = familia?.is_super_admin!!
                } else {
                    // Any non-2xx status shows this same message, and the cached flag is kept.
                    Toast.makeText(
                        context,
                        "Error al obtener los datos de la familia",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            // On a network failure only a line is printed; the cached flag and booleanIsAdmin stay
            // unchanged.
            override fun onFailure(call: Call<DatosUsuario>, t: Throwable) {
                println("Error al obtener los datos de la familia")
            }
        })
    }
}
