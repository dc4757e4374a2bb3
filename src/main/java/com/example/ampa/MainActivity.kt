/*
 * Starts the app: it either restores a saved login token or shows the login form, and after a
 * login places BienvenidaFragment in fragment_container. ApiRest.initService runs in onCreate
 * before any request is made. The token is kept in two places: under "token" in the user_prefs
 * preferences, read at each start, and in familia_Objeto, which holds the raw token and a "Bearer
 * " copy for other screens. The login layout and the fragment container are switched by hand, with
 * one set to GONE while the other is VISIBLE.
 */
package com.example.ampa

import android.content.Context
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.example.ampa.Datos.DatosToken
import com.example.ampa.Datos.LoginRequest
import com.squareup.picasso.Picasso
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.ApiRest
import unnamed.familia_Objeto

class MainActivity : AppCompatActivity() {

    /**
     * Built from the trimmed fields on each login tap, just before callPostToken reads it.
     */
    private var loginRequest: LoginRequest? = null
    /**
     * false means the password is masked; the eye button flips it.
     */
    private var isPasswordVisible = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        this.supportActionBar?.hide()
        //Inicializar el servicio
        ApiRest.initService()

        // Verificar si ya existe un token guardado
        val sharedPreferences = getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
        // This is null only when no token has been saved yet, and then the login form is shown.
        val savedToken = sharedPreferences.getString("token", null)

        if (savedToken != null) {
            // Si ya existe un token, cargar el fragmento BienvenidaFragment
            familia_Objeto.token = savedToken
            // For example, a saved token abc becomes "Bearer abc", which ListadoFragment and
            // ListadoFamFragment pass to their requests.
            familia_Objeto.bearerToken = "Bearer $savedToken"
            // Committed without a back stack entry, so Back does not undo it.
            cargarFragmentoBienvenida()
            val loginLayout = findViewById<LinearLayout>(R.id.loginLayout)
            val container = findViewById<FrameLayout>(R.id.fragment_container)
            // Both views share the screen, so the fragment can only be seen once the login form is
            // hidden.
            loginLayout.visibility = View.GONE
            container.visibility = View.VISIBLE
        } else {
            // The login button, eye toggle and forgot-password link get their listeners only on
            // this path, when no token is saved.
            mostrarPantallaLogin()
        }

    }

    private fun mostrarPantallaLogin() {
        // Vistas de la pantalla de login
        val botonLogin = findViewById<Button>(R.id.btLogin)
        val imagenLogin = findViewById<ImageView>(R.id.ivAmpa)
        val passwordEditText = findViewById<EditText>(R.id.etPasswordLogin)
        val togglePasswordButton = findViewById<ImageButton>(R.id.btnTogglePassword)
        val forgotPasswordTextView = findViewById<TextView>(R.id.tvForgotPassword)

        //Cargar la imagen con picasso
        Picasso.get().load("https://res.cloudinary.com/example-cloud/image/upload/app-logo.png").into(imagenLogin)

        // When visible, the field switches back to dots and shows the show icon; when masked, it
        // reveals the text and shows the hide icon.
        togglePasswordButton.setOnClickListener {
            if (isPasswordVisible) {
                passwordEditText.transformationMethod = PasswordTransformationMethod.getInstance()
                togglePasswordButton.setImageResource(R.drawable.ic_show)
            } else {
                passwordEditText.transformationMethod = HideReturnsTransformationMethod.getInstance()
                togglePasswordButton.setImageResource(R.drawable.ic_hide)
            }
            isPasswordVisible = !isPasswordVisible // Alternar el estado
            // Changing the transformation moves the cursor, so it is put back at the end of the
            // text to keep typing in place.
            passwordEditText.setSelection(passwordEditText.text.length)
        }
        botonLogin.setOnClickListener {
            val textUsuarioLogin = findViewById<EditText>(R.id.etUserLogin)
            val textPasswordLogin = findViewById<EditText>(R.id.etPasswordLogin)

            // The raw text is kept in familia_Objeto, but the request gets trimmed copies, so "
            // ana " is sent as "ana".
            familia_Objeto.usuario = textUsuarioLogin.text.toString()
            familia_Objeto.password = textPasswordLogin.text.toString()

            loginRequest = LoginRequest(familia_Objeto.usuario.trim(), familia_Objeto.password.trim())

            callPostToken()


        }

        forgotPasswordTextView.setOnClickListener {
            // Launch the forgot password WebView fragment
            val forgotPasswordFragment = ForgotPasswordFragment()
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, forgotPasswordFragment)
                .addToBackStack(null)
                .commit()
            val loginLayout = findViewById<LinearLayout>(R.id.loginLayout)
            val container = findViewById<FrameLayout>(R.id.fragment_container)
            loginLayout.visibility = View.GONE
            container.visibility = View.VISIBLE
        }
    }

    private fun callPostToken() {
        val call = ApiRest.service.postToken(loginRequest!!)

        call.enqueue(object : Callback<DatosToken> {
            override fun onResponse(call: Call<DatosToken>, response: Response<DatosToken>) {
                if (response.isSuccessful) {
                    val token = response.body()
                    // A successful answer without a body or token does nothing at all: no toast,
                    // and the form stays.
                    token?.token?.let {
                        familia_Objeto.token = it
                        familia_Objeto.bearerToken = "Bearer $it"

                        // Guardar el token en SharedPreferences (cache)
                        val sharedPreferences = getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
                        val editor = sharedPreferences.edit()
                        editor.putString("token", it)
                        // Saving here is what lets the next onCreate find the token and skip the
                        // form.
                        editor.apply()

                        // Cargar el fragmento BienvenidaFragment si el login es exitoso
                        cargarFragmentoBienvenida()
                        val loginLayout = findViewById<LinearLayout>(R.id.loginLayout)
                        val container = findViewById<FrameLayout>(R.id.fragment_container)
                        loginLayout.visibility = View.GONE
                        container.visibility = View.VISIBLE
                        Toast.makeText(this@MainActivity, "Inicio de sesión correcto", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // Every non-2xx status gets this one message, and no token is stored.
                    Toast.makeText(this@MainActivity, "Error en el inicio de sesión", Toast.LENGTH_SHORT).show()
                }
            }

            // A network failure is printed and shown to the user; the login form stays.
            override fun onFailure(call: Call<DatosToken>, t: Throwable) {
                println("Error al conectar con el servidor")
                Toast.makeText(this@MainActivity, "Error al conectar con el servidor", Toast.LENGTH_SHORT).show()
            }
        })
    }

    // Método para cargar el fragmento BienvenidaFragment
    private fun cargarFragmentoBienvenida() {
        val fragmentoBienvenida = BienvenidaFragment()
        replaceFragment(fragmentoBienvenida)
    }

    // Método para reemplazar el fragmento actual con otro
    private fun replaceFragment(fragment: Fragment) {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // replace removes whatever fragment the container held before, for example
        // ForgotPasswordFragment.
        fragmentTransaction.replace(R.id.fragment_container, fragment)
        fragmentTransaction.commit()
    }
}
