package unnamed

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiRest {
    // URL base del servidor
    private val URL = "https://asociacion-escolar.example/wp-json/"
    private val language = "es-ES"
    /**
     * lateinit, so any use of service before initService() throws
     * UninitializedPropertyAccessException.
     */
    lateinit var service: ApiService

    fun getURL(): String {
        return URL
    }

    fun getLanguage(): String {
        return language
    }

    fun initService() {
        // Interceptor para ver las solicitudes y respuestas en el registro
        val logging = HttpLoggingInterceptor()
        // BASIC logs only request lines and response codes and sizes, never headers or bodies.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC)

        // Cliente HTTP con interceptor
        val client = OkHttpClient.Builder()
            .addInterceptor(logging)
            .build()

        // Configuración de Retrofit
        val retrofit = Retrofit.Builder()
            // The system property ampa.api.url, where it is set, points the app at another server.
            .baseUrl(System.getProperty("ampa.api.url", URL))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        // Endpoint paths in ApiService are relative, so they resolve under URL.
        service = retrofit.create(ApiService::class.java)
    }
}
