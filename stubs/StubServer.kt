// Stand-in for the association's WordPress REST API (wp-json), which can't be had here: a small
// working replacement on the JDK's HTTP server with Gson, for the tests and the launcher. Its data
// comes from stubs/seed.json (families with their users and passwords, the friend pairs); what the
// app changes (tokens, friend pairs) lives in memory until stop().
package stubs

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.util.UUID

/**
 * Serves a WordPress-style REST API on a loopback port that the system picks. start() loads the
 * seed, registers one handler for /wp-json/ and starts the server. Each request then goes through
 * atender, which runs responder while holding this server's lock and writes the resulting
 * Respuesta as JSON. A POST to the token route logs a user in, every other route needs a bearer
 * token issued by that route, and changes to friend pairs are kept only in memory.
 */
class StubServer private constructor(private val http: HttpServer, seed: JsonObject) {

    /** Base URL of the API, as ApiRest takes it. */
    val url: String = "http://127.0.0.1:${http.address.port}/wp-json/"

    private val familias: List<JsonObject> = seed.getAsJsonArray("familias").map { it.asJsonObject }
    private val parejas: MutableSet<Set<Int>> =
        seed.getAsJsonArray("parejas_amigos").map { p -> p.asJsonArray.map { it.asInt }.toSet() }.toMutableSet()
    private val tokens = mutableMapOf<String, JsonObject>()

    private class Respuesta(val status: Int, val cuerpo: JsonElement)

    companion object {
        fun start(seed: File = File("stubs/seed.json")): StubServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            val server = StubServer(http, JsonParser.parseString(seed.readText()).asJsonObject)
            http.createContext("/wp-json/") { server.atender(it) }
            http.start()
            return server
        }

        /** The friend code of the day, as the member card computes it: XXX-XXX in capitals. */
        private fun codigoAmigo(familia: JsonObject): String {
            val dia = System.currentTimeMillis() / 1000 / 86400
            val secreto = texto(familia, "numero_socio") + texto(familia, "correo") + familia.get("id").asInt + dia
            val hex = MessageDigest.getInstance("SHA-256").digest(secreto.toByteArray())
                .joinToString("") { "%02x".format(it) }.take(6).uppercase()
            return hex.substring(0, 3) + "-" + hex.substring(3)
        }

        private fun texto(o: JsonObject, campo: String) = o.get(campo)?.takeIf { !it.isJsonNull }?.asString.toString()
    }

    fun stop() = http.stop(0)

    private fun atender(ex: HttpExchange) {
        val r = try {
            synchronized(this) { responder(ex) }
        } catch (e: Exception) {
            // Any failure while answering, not only a malformed JSON body, comes back as 400
            // rest_invalid_json, whereas WordPress uses that code only for request bodies it
            // cannot parse.
            error(400, "rest_invalid_json", e.toString())
        }
        val bytes = Gson().toJson(r.cuerpo).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=UTF-8")
        ex.sendResponseHeaders(r.status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun responder(ex: HttpExchange): Respuesta {
        val ruta = ex.requestURI.path.removePrefix("/wp-json/").trimEnd('/')
        val cuerpo = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val body = if (ex.requestMethod == "POST") JsonParser.parseString(cuerpo).asJsonObject else JsonObject()
        if (ex.requestMethod == "POST" && ruta == "jwt-auth/v1/token") return token(body)

        val usuario = tokens[ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")]
            ?: return error(401, "rest_not_logged_in", "You are not currently logged in.")
        val id = usuario.get("id").asInt
        return when ("${ex.requestMethod} $ruta") {
            "GET wp/v2/users/me" -> ok(JsonObject().apply {
                add("id", usuario.get("id")); add("name", usuario.get("name"))
                add("slug", usuario.get("username")); add("is_super_admin", usuario.get("is_super_admin"))
            })
            "GET mostrar-info-socio/v1/carnet" -> ok(datos(usuario).apply { addProperty("isCurrentUserCarnet", true) })
            "GET mostrar-info-usuario/v1/usuario" ->
                if (ex.requestURI.query != "id_usuario=all") error(400, "rest_invalid_param", "id_usuario")
                else if (!usuario.get("is_super_admin").asBoolean) error(403, "rest_forbidden", "Solo administradores")
                else ok(JsonArray().apply { familias.forEach { add(datos(it)) } })
            "GET mostrar-info-usuario/v1/getFamiliasAmigas" -> ok(JsonObject().apply {
                addProperty("user_id", id)
                add("amigos", JsonArray().apply { amigosDe(id).forEach { add(amigo(it)) } })
            })
            "POST mostrar-info-usuario/v1/agregar-amigo" -> agregar(id, body)
            "POST mostrar-info-usuario/v1/eliminar-pareja-amigos" -> eliminar(id, body)
            else -> error(404, "rest_no_route", "No route was found matching the URL and request method.")
        }
    }

    private fun token(body: JsonObject): Respuesta {
        val usuario = familias.firstOrNull {
            it.get("username").asString == body.get("username")?.asString &&
                it.get("password").asString == body.get("password")?.asString
        } ?: return error(403, "[jwt_auth] incorrect_password", "Usuario o contraseña incorrectos.")
        // The token is a random UUID kept in a map until stop() and never expires, unlike the JWT
        // Authentication plugin, which issues a signed JWT with an expiry time.
        val token = UUID.randomUUID().toString()
        tokens[token] = usuario
        return ok(JsonObject().apply {
            addProperty("token", token)
            add("user_display_name", usuario.get("name"))
            add("user_email", usuario.get("correo"))
            add("user_nicename", usuario.get("username"))
        })
    }

    private fun agregar(id: Int, body: JsonObject): Respuesta {
        if (body.get("user_id").asInt != id) return error(403, "rest_forbidden", "user_id no es el del usuario")
        val codigo = body.get("codigo_amigo").asString
        val amiga = familias.firstOrNull { it.get("id").asInt != id && codigoAmigo(it).equals(codigo, ignoreCase = true) }
            ?: return resultado(404, "error", "Código de amigo no válido")
        parejas.add(setOf(id, amiga.get("id").asInt))
        return resultado(200, "success", "Familia ${amiga.get("familia").asString} agregada")
    }

    private fun eliminar(id: Int, body: JsonObject): Respuesta {
        if (body.get("user_id").asInt != id) return error(403, "rest_forbidden", "user_id no es el del usuario")
        if (!parejas.remove(setOf(id, body.get("amigo_id").asInt))) return error(404, "not_found", "No son familias amigas")
        return ok(JsonObject().apply { addProperty("message", "Pareja de amigos eliminada") })
    }

    private fun amigosDe(id: Int) = parejas.filter { id in it }.map { p -> p.first { it != id } }
        .map { amigoId -> familias.first { it.get("id").asInt == amigoId } }

    private fun amigo(f: JsonObject) = JsonObject().apply {
        add("amigo_id", f.get("id"))
        add("familia_amigo", f.get("familia"))
        add("datos_amigo", datos(f))
        add("fotos_familia", JsonObject().also { fotos ->
            listOf("foto_hijo1", "foto_hijo2", "foto_hijo3", "foto_hijo4", "foto_madre", "foto_padre")
                .forEach { fotos.add(it, foto(f.get(it))) }
        })
    }

    /** A family's record as the endpoints give it: no password, photos under this server's URL. */
    private fun datos(f: JsonObject) = JsonObject().also { d ->
        f.entrySet().filter { it.key != "password" }
            .forEach { (k, v) -> d.add(k, if (k.startsWith("foto_")) foto(v) else v) }
        d.add("userId", f.get("id"))
    }

    private fun foto(v: JsonElement?) = v?.let { JsonPrimitive(url.removeSuffix("wp-json/") + it.asString) }

    private fun ok(cuerpo: JsonElement) = Respuesta(200, cuerpo)

    private fun error(status: Int, code: String, message: String) = Respuesta(status, JsonObject().apply {
        addProperty("code", code); addProperty("message", message)
        add("data", JsonObject().apply { addProperty("status", status) })
    })

    private fun resultado(status: Int, estado: String, message: String) = Respuesta(status, JsonObject().apply {
        addProperty("status", estado)
        add("resultados", JsonArray().apply {
            add(JsonObject().apply { addProperty("status", estado); addProperty("message", message) })
        })
    })
}
