/*
 * Shows a scrolling list of DatosSocioItem entries fetched from the server with the bearer token
 * held in familia_Objeto. onViewCreated attaches a UsuarioAdapter that starts with an empty list,
 * then starts an asynchronous request whose successful body replaces the adapter's contents
 * through setUsuarios. Error statuses and network failures are only logged, so the list then stays
 * empty.
 */
package com.example.ampa

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.ampa.Datos.DatosSocios.DatosSocioItem
import com.example.ampa.Datos.UsuarioAdapter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.ApiRest
import unnamed.familia_Objeto

class ListadoFamFragment : Fragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: UsuarioAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_listado_fam, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())

        val bearerToken = familia_Objeto.bearerToken
        // The adapter is attached empty before the request starts, so the list can be drawn at
        // once and filled in place when the answer arrives.
        adapter = UsuarioAdapter(arrayListOf(), requireContext())
        recyclerView.adapter = adapter

        obtenerTodosUsuarios(bearerToken)
    }

    private fun obtenerTodosUsuarios(bearerToken: String) {
        // enqueue runs the request in the background and calls back later, so the screen is not
        // blocked while waiting.
        ApiRest.service.getTodosUsuarios(bearerToken).enqueue(object : Callback<ArrayList<DatosSocioItem>> {
            override fun onResponse(call: Call<ArrayList<DatosSocioItem>>, response: Response<ArrayList<DatosSocioItem>>) {
                if (response.isSuccessful) {
                    // A successful answer with no body leaves the list as it was.
                    response.body()?.let { usuarios ->
                        adapter.setUsuarios(usuarios)
                    }
                } else {
                    // Any non-2xx status, such as 401 or 500, is logged with its code only.
                    Log.e("Error", "Error en la respuesta: ${response.code()}")
                }
            }

            override fun onFailure(call: Call<ArrayList<DatosSocioItem>>, t: Throwable) {
                Log.e("Error", "Fallo en la llamada: ${t.message}")
            }
        })
    }

}
