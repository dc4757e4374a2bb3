/*
 * A list of DatosSocioItem whose size simply returns the ArrayList count.
 */
package com.example.ampa.Datos.DatosSocios

class DatosSocio : ArrayList<DatosSocioItem>(){
    override val size: Int
        get() = super.size
}
