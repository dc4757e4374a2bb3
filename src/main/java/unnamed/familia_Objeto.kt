/*
 * Holds shared mutable login and token strings, all empty until assigned.
 */
package unnamed

object familia_Objeto {
    var usuario: String = ""
    var password: String = ""
    var token: String = ""
    var bearerToken: String = ""
    var id: String = ""

}
