/*
 * Shows a blog page inside a WebView under a toolbar with a side drawer, and wires the drawer
 * items, a logout button and a floating button to fragment swaps in the activity's container.
 * onViewCreated binds the views and reads the bearer token. It then takes the admin status from
 * cached preferences, or, when the cache holds false, from an asynchronous request whose answer is
 * cached and stored in booleanIsAdmin. The drawer listener and the visibility of the admin list
 * item are chosen from booleanIsAdmin when onViewCreated runs, so a later true answer reaches the
 * drawer only through reconstruirConListadoDeAdmin. Logout clears both preference files and
 * restarts MainActivity.
 */
package com.example.ampa

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.Toast
import androidx.core.view.GravityCompat
import androidx.core.widget.ContentLoadingProgressBar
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

class BlogFragment : Fragment() {
    private lateinit var webView: WebView
    private lateinit var navigationView: NavigationView
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var progressBar: ContentLoadingProgressBar
    /**
     * Copied from familia_Objeto.bearerToken in onViewCreated; being lateinit, any read before
     * that assignment throws.
     */
    private lateinit var token: String
    /**
     * Starts false and becomes true from the cache or from the network answer; onViewCreated reads
     * it once, right after cargarDatosDesdeCache, so only a cached true affects the first drawer
     * setup.
     */
    private var booleanIsAdmin: Boolean = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_blog, container, false)
    }

    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)

        drawerLayout = view.findViewById(R.id.drawer_layout)
        navigationView = view.findViewById(R.id.nav_view)
        webView = view.findViewById(R.id.webview)
        progressBar = view.findViewById(R.id.progress_bar)
        // Assigned before cargarDatosDesdeCache because that call may pass the lateinit token on;
        // reading it earlier would throw.
        token = familia_Objeto.bearerToken

        // Shown before the first load starts; afterwards onPageStarted shows it and onPageFinished
        // hides it for each page.
        progressBar.show()

        // Obtenemos los datos guardados en caché (en caso de estar)
        cargarDatosDesdeCache()

        val webSettings: WebSettings = webView.settings
        webSettings.javaScriptEnabled = true // Habilitamos las opciones de javascript
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT // Usamos el modo de caché por defecto

        webSettings.domStorageEnabled = true
        webSettings.allowFileAccess = true
        webSettings.allowContentAccess = true

        // Once a client is set, links followed inside the WebView load there too, so the progress
        // bar and the header-hiding script apply to every page the user opens, not just the first.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                progressBar.show()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Hiding starts only after the page has finished loading; each element lookup is
                // null-checked, so a page that lacks one of the header or footer parts is left as
                // it is without a script error.
                progressBar.hide()

                // Ocultar la cabecera y el pie de la web con Javascript
                webView.evaluateJavascript(
                    "(function() {" +
                    "   var headerElement = document.querySelector('.ast-primary-header-bar.ast-primary-header.main-header-bar.site-primary-header-wrap.site-header-focus-item');" +
                    "   if (headerElement) { headerElement.style.display = 'none'; }" +
                    "   var centerElement = document.querySelector('.site-header-primary-section-center.site-header-section.ast-flex.ast-grid-section-center');" +
                    "   if (centerElement) { centerElement.style.display = 'none'; }" +
                    "   var footer = document.querySelector('.site-primary-footer-wrap');" +
                    "   if (footer) { footer.style.display = 'none'; }" +
                    "   var belowFooter = document.querySelector('.site-below-footer-wrap');" +
                    "   if (belowFooter) { belowFooter.style.display = 'none'; }" +
                    "})()",
                    null
                )
            }
            }

        // Loaded after the settings and client are in place so the first page already gets
        // JavaScript, the progress handling and the header hiding.
        webView.loadUrl("https://asociacion-escolar.example/blog/")

        // Abrimos el menu lateral
        val menuButton = view.findViewById<ImageButton>(R.id.toolbar_menu)
        menuButton.setOnClickListener {
            drawerLayout.openDrawer(GravityCompat.START)
        }

        // Botón para cerrar sesión
        val btnLogout = navigationView.findViewById<MaterialButton>(R.id.nav_logout)
        btnLogout.setOnClickListener {
            handleLogout()
        }

        // Asignamos las diferentes funcionalidades dependiendo de si es super administrador o no
        if (booleanIsAdmin) {
            // Each item replaces the container content and adds to the back stack, so Back returns
            // to this screen; the drawer then closes and true marks the item as handled.
            navigationView.setNavigationItemSelectedListener { item ->
                when (item.itemId) {
                    R.id.nav_home -> {
                        requireActivity().supportFragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, BienvenidaFragment())
                            .addToBackStack(null)
                            .commit()
                    }

                    R.id.nav_fam_amigas -> {
                        requireActivity().supportFragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, FamAmigasFragment())
                            .addToBackStack(null)
                            .commit()
                    }

                    // Choosing the blog again pushes a new BlogFragment, which reloads the page
                    // and repeats the admin check.
                    R.id.nav_blog -> {
                        requireActivity().supportFragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, BlogFragment())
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
                drawerLayout.closeDrawer(GravityCompat.START)
                true
            }
        } else {
            // Non-admins lose the admin list entry here, and their listener below has no branch
            // for it.
            navigationView.menu.findItem(R.id.nav_admin_list).isVisible = false

            navigationView.setNavigationItemSelectedListener { item ->
                when (item.itemId) {
                    R.id.nav_home -> {
                        requireActivity().supportFragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, BienvenidaFragment())
                            .addToBackStack(null)
                            .commit()
                    }

                    R.id.nav_fam_amigas -> {
                        requireActivity().supportFragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, FamAmigasFragment())
                            .addToBackStack(null)
                            .commit()
                    }

                    R.id.nav_blog -> {
                        requireActivity().supportFragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, BlogFragment())
                            .addToBackStack(null)
                            .commit()
                    }
                }
                drawerLayout.closeDrawer(GravityCompat.START)
                true
            }
        }

        // Botón flotante que abre TarjetaFragment con los datos del usuario
        val btTarjeta = view.findViewById<FloatingActionButton>(R.id.fab)

        // Opens TarjetaFragment the same way as the drawer items, on the back stack.
        btTarjeta.setOnClickListener {
            val nuevoFragmento = TarjetaFragment()
            val transaction = requireActivity().supportFragmentManager.beginTransaction()
            transaction.replace(R.id.fragment_container, nuevoFragmento)
            transaction.addToBackStack(null)
            transaction.commit()
        }
    }

    // Función para cerrar sesión
    private fun handleLogout() {
        // Limpiar SharedPreferences
        val sharedPreferences = requireActivity().getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
        // Both files are cleared, so no cached is_super_admin or familia_prefs data survives the
        // logout; apply writes in the background.
        val editor = sharedPreferences.edit()
        editor.clear()
        editor.apply()
        requireActivity().getSharedPreferences("familia_prefs", Context.MODE_PRIVATE).edit().clear().apply()

        // Regresar a la pantalla de inicio (MainActivity)
        val intent = Intent(requireActivity(), MainActivity::class.java)
        // The hosting activity is finished after MainActivity starts, so Back from the start
        // screen does not return here.
        startActivity(intent)
        requireActivity().finish()
    }

    /**
     * Only a cached true is trusted. A missing key reads as false, and false also triggers the
     * network check, so a non-admin is looked up on every visit. Example: on first launch no key
     * exists, getBoolean gives false, and obtenerSuperUsuario runs.
     */
    private fun cargarDatosDesdeCache() {
        val sharedPreferences = requireActivity().getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
        val cachedUserSuper = sharedPreferences.getBoolean("is_super_admin", false)

        if (cachedUserSuper) {
            booleanIsAdmin = cachedUserSuper
        } else
            obtenerSuperUsuario(token)
    }

    /**
     * Queues getSuperUser with the bearer token; the callback arrives after onViewCreated has
     * already set up the drawer.
     */
    private fun obtenerSuperUsuario(token: String) {
        val call = ApiRest.service.getSuperUser(familia_Objeto.bearerToken)

        call.enqueue(object : Callback<DatosUsuario> {
            override fun onResponse(call: Call<DatosUsuario>, response: Response<DatosUsuario>) {
                // The screen has left its activity before the answer came: nothing to save or show.
                if (activity == null) return
                // Only a successful response updates the cache and the flag; an error code shows a
                // toast and leaves both unchanged, so the next visit asks again.
                if (response.isSuccessful) {
                    val usuario = response.body()

                    // Guardar datos en caché
                    val sharedPreferences = requireActivity().getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
                    val editor = sharedPreferences.edit()
                    // Caching true makes later visits skip the request; caching false changes
                    // nothing, because false reads the same as a missing key.
                    editor.putBoolean("is_super_admin", usuario?.is_super_admin!!)
                    editor.apply()

                    // Guardar si el usuario es super administrador
                    booleanIsAdmin = usuario?.is_super_admin!!
                    // The drawer was already set up without the admin item, so it is rebuilt only
                    // when the answer is true; false needs no change.
                    if (booleanIsAdmin) reconstruirConListadoDeAdmin(navigationView)
                } else {
                    Toast.makeText(
                        context,
                        "Error al obtener los datos de la familia",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            override fun onFailure(call: Call<DatosUsuario>, t: Throwable) {
                // A network failure only prints to standard output; the user sees nothing and
                // booleanIsAdmin keeps its false value.
                println("Error al obtener los datos de la familia")
            }
        })
    }

}
