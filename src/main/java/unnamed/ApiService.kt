/*
 * Declares Retrofit endpoints whose Call objects only send a request when executed or enqueued.
 * Every method except postToken takes the Authorization header as a raw string, so callers must
 * pass the whole header value themselves. postToken sends a LoginRequest body and returns
 * DatosToken, and every path is relative to the base URL set in ApiRest.
 */
package unnamed

import com.example.ampa.Datos.AmigosResponse.AmigosResponse
import com.example.ampa.Datos.DatosFamAmigas.AgregarResponse
import com.example.ampa.Datos.DatosSocios.DatosSocioItem
import com.example.ampa.Datos.DatosToken
import com.example.ampa.Datos.DatosUsuario.DatosUsuario
import com.example.ampa.Datos.EliminarParejaAmigosRequest
import com.example.ampa.Datos.FamilyRequest
import com.example.ampa.Datos.LoginRequest
import java.util.ArrayList
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface ApiService {
    // POST para obtener el token
    @POST("jwt-auth/v1/token")
    fun postToken(
        @Body datosLogin: LoginRequest
    ): Call<DatosToken>

    // GET para obtener familia
    @GET("mostrar-info-socio/v1/carnet/")
    fun getFamilia(
        @Header("Authorization") token: String

    ): Call<DatosFamilia>


    /**
     * The query string fixes id_usuario to all, so this request takes no user argument and returns
     * a whole list.
     */
    @GET("mostrar-info-usuario/v1/usuario/?id_usuario=all")
    fun getTodosUsuarios(
        @Header("Authorization") token: String
    ): Call<ArrayList<DatosSocioItem>>

    @GET("mostrar-info-usuario/v1/getFamiliasAmigas")
    fun getFamiliasAmigas(
        @Header("Authorization") token: String
    ): Call<AmigosResponse>

    /**
     * FamilyRequest is serialized to JSON by the Gson converter configured in ApiRest.
     */
    @POST("mostrar-info-usuario/v1/agregar-amigo")
    fun postAgregarAmigos(
        @Header("Authorization") token: String,
        @Body request: FamilyRequest
    ): Call<AgregarResponse>


    /**
     * The reply is left as a raw ResponseBody, so the caller must read or close it.
     */
    @POST("mostrar-info-usuario/v1/eliminar-pareja-amigos")
    fun postEliminarParejaAmigos(
        @Header("Authorization") token: String,
        @Body request: EliminarParejaAmigosRequest
    ): Call<ResponseBody>

    @GET("wp/v2/users/me")
    fun getSuperUser(
        @Header("Authorization") token: String
    ): Call<DatosUsuario>


}
