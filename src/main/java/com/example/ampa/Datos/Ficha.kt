/*
 * Holds a title and description, which must first be set through the Ficha method.
 */
package com.example.ampa.Datos

/**
 * Ficha con título y descripción
 */
class Ficha {
    private var title: String? = null
    private var description: String? = null

    fun Ficha(title: String?, description: String?) {
        this.title = title
        this.description = description
    }

    fun getTitle(): String {
        // Throws NullPointerException if Ficha(...) never set a title.
        return title!!
    }

    fun getDescription(): String{
        return description!!
    }

}
