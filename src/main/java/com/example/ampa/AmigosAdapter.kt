package com.example.ampa

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.ampa.Datos.DatosFamAmigas.Amigo
import com.example.ampa.Datos.DatosFamAmigas.DatosAmigos
import com.example.ampa.Datos.EliminarParejaAmigosRequest
import com.google.android.material.imageview.ShapeableImageView

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import unnamed.ApiRest
import unnamed.familia_Objeto

import okhttp3.ResponseBody

/**
 * Adapter for the friend-family list. Each row shows the family name, up to six photos and a
 * delete button. Tapping a row opens a detail dialog built from the adapter's context.
 */
class AmigosAdapter(
    private var amigosList: List<Amigo>,
    private val context: Context
) : RecyclerView.Adapter<AmigosAdapter.AmigoViewHolder>() {

    // Amigo seleccionado al pulsar un elemento de la lista
    var amigoSeleccionado: DatosAmigos? = null
        /**
         * Only this adapter can set it, when a row is tapped. It stays null until the first tap.
         */
        private set

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AmigoViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_amigo, parent, false)
        return AmigoViewHolder(view)
    }

    override fun onBindViewHolder(holder: AmigoViewHolder, position: Int) {
        // RecyclerView passes a position from 0 up to getItemCount() - 1 of the current
        // amigosList.
        val amigo = amigosList[position]

        // El nombre y apellido se sustituyen a continuación por el nombre de la familia
        holder.familiaTextView.text = "${amigo.datos_amigo.first_name ?: "Sin nombre"} ${amigo.datos_amigo.last_name ?: ""}"
        holder.familiaTextView.text = amigo.familia_amigo;
        // The token is read at bind time, so a delete uses the token current when the row was last
        // bound, not when the button is pressed.
        val token = familia_Objeto.bearerToken

        holder.btnEliminar.setOnClickListener {
            eliminarFamiliaAmiga(token,amigo)
        }

        // Cargar imágenes con Glide
        // Verificar si la foto_padre y otras fotos existen y cargarlas si es posible
        if (amigo.datos_amigo.foto_padre != null) {
            holder.foto1.visibility = View.VISIBLE // A recycled row may have hidden it
            // Glide.with ties the load to the lifecycle of the row's context, so a load for a
            // destroyed screen is dropped.
            Glide.with(holder.itemView.context)
                .load(amigo.datos_amigo.foto_padre)
                .into(holder.foto1)
        } else {
            holder.foto1.visibility = View.GONE // Ocultar si no hay imagen
        }

        if (amigo.datos_amigo.foto_madre != null) {
            holder.foto2.visibility = View.VISIBLE
            Glide.with(holder.itemView.context)
                .load(amigo.datos_amigo.foto_madre)
                .into(holder.foto2)
        } else {
            holder.foto2.visibility = View.GONE
        }

        if (amigo.datos_amigo.foto_hijo1 != null) {
            holder.foto3.visibility = View.VISIBLE
            Glide.with(holder.itemView.context)
                .load(amigo.datos_amigo.foto_hijo1)
                .into(holder.foto3)
        } else {
            holder.foto3.visibility = View.GONE
        }

        if (amigo.datos_amigo.foto_hijo2 != null) {
            holder.foto4.visibility = View.VISIBLE
            Glide.with(holder.itemView.context)
                .load(amigo.datos_amigo.foto_hijo2)
                .into(holder.foto4)
        } else {
            holder.foto4.visibility = View.GONE
        }

        if (amigo.datos_amigo.foto_hijo3 != null) {
            holder.foto5.visibility = View.VISIBLE
            Glide.with(holder.itemView.context)
                .load(amigo.datos_amigo.foto_hijo3)
                .into(holder.foto5)
        } else {
            holder.foto5.visibility = View.GONE
        }

        if (amigo.datos_amigo.foto_hijo4 != null) {
            holder.foto6.visibility = View.VISIBLE
            Glide.with(holder.itemView.context)
                .load(amigo.datos_amigo.foto_hijo4)
                .into(holder.foto6)
        } else {
            holder.foto6.visibility = View.GONE
        }

        // Mostrar el popup con los detalles del amigo al hacer clic
        holder.itemView.setOnClickListener {
            amigoSeleccionado = amigo.datos_amigo // Guardar el amigo seleccionado
            // The adapter's context must be able to host a dialog, such as an Activity, or the
            // dialog cannot be shown.
            showDetailDialog(amigo)
            notifyDataSetChanged()
        }
    }

    private fun onDeleteClickListener(amigo: Int) {
        // Muestra un mensaje indicando que se eliminó el amigo
        Toast.makeText(context, "Amigo eliminado: $amigo", Toast.LENGTH_SHORT).show()
    }
    /**
     * Sends the pair (own family id, friend's amigo_id) to the server. The row stays in the list
     * until actualizarLista receives a new list.
     */
    private fun eliminarFamiliaAmiga(token: String,familiaSeleccionada: Amigo) {
        val eliminarAmigoRequest = EliminarParejaAmigosRequest(
            // Until the family's id has come, a tap deletes nothing.
            user_id = familia_Objeto.id.toIntOrNull() ?: return,
            amigo_id = familiaSeleccionada.amigo_id
        )

        // Retrofit on Android runs these callbacks on the main thread, so the Toasts can be shown
        // directly.
        ApiRest.service.postEliminarParejaAmigos(token,eliminarAmigoRequest).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    // A successful response with a null body shows no Toast at all.
                    response.body()?.let {
                        // string() reads and closes the body, so it can be read only once.
                        val mensaje = it.string()  // Lee el cuerpo completo como String
                        println(mensaje)
                        Toast.makeText(context, "Amigo eliminado", Toast.LENGTH_SHORT).show()

                    }
                } else {
                    // For a non-2xx reply the Toast shows the HTTP status, for example "Error al
                    // eliminar amigo: 404".
                    Toast.makeText(context, "Error al eliminar amigo: ${response.code()}", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // The Throwable message can be null, which shows as "Error de conexión: null".
                Toast.makeText(context, "Error de conexión: ${t.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Builds a new dialog on every tap. A photo field that is null hides its image, and a null
     * text falls back to a placeholder.
     */
    private fun showDetailDialog(amigo: Amigo) {
        val builder = AlertDialog.Builder(context)
        // With a null root, the layout params of the popup's root view are ignored. The width and
        // height come from setLayout below.
        val dialogView = LayoutInflater.from(context).inflate(R.layout.popup_amigos, null)
        builder.setView(dialogView)

        // Asignar los elementos del popup
        val familiaTitleDetail: TextView = dialogView.findViewById(R.id.familiaTitleDetail)
        val fatherImage: ShapeableImageView = dialogView.findViewById(R.id.fatherImage)
        val fatherNameDetail: TextView = dialogView.findViewById(R.id.fatherNameDetail)
        val fatherCorreoDetail: TextView = dialogView.findViewById(R.id.fatherCorreoDatail)
        val fatherTelefonoDetail: TextView = dialogView.findViewById(R.id.fatherTelefonoDetail)
        val motherImage: ShapeableImageView = dialogView.findViewById(R.id.motherImage)
        val motherNameDetail: TextView = dialogView.findViewById(R.id.motherNameDetail)
        val motherCorreoDetail: TextView = dialogView.findViewById(R.id.motherCorreoDatail)
        val motherTelefonoDetail: TextView = dialogView.findViewById(R.id.motherTelefonoDetail)

        val son1Image: ShapeableImageView = dialogView.findViewById(R.id.son1Image)
        val son1NameDetail: TextView = dialogView.findViewById(R.id.son1NameDetail)
        val son1CursoDetail: TextView = dialogView.findViewById(R.id.son1CursoDetail)
        val son2Image: ShapeableImageView = dialogView.findViewById(R.id.son2Image)
        val son2NameDetail: TextView = dialogView.findViewById(R.id.son2NameDetail)
        val son2CursoDetail: TextView = dialogView.findViewById(R.id.son2CursoDetail)
        val son3Image: ShapeableImageView = dialogView.findViewById(R.id.son3Image)
        val son3NameDetail: TextView = dialogView.findViewById(R.id.son3NameDetail)
        val son3CursoDetail: TextView = dialogView.findViewById(R.id.son3CursoDetail)
        val son4Image: ShapeableImageView = dialogView.findViewById(R.id.son4Image)
        val son4NameDetail: TextView = dialogView.findViewById(R.id.son4NameDetail)
        val son4CursoDetail: TextView = dialogView.findViewById(R.id.son4CursoDetail)

        // Llenar los datos del popup con información del amigo
        familiaTitleDetail.text = amigo.familia_amigo

        // Cargar imagen del padre con manejo de null
        amigo.datos_amigo.foto_padre?.let { fatherUrl ->
            Glide.with(context).load(fatherUrl).into(fatherImage)
        } ?: run {
            fatherImage.visibility = View.GONE // Ocultar si no hay imagen
        }
        fatherNameDetail.text = amigo.datos_amigo.first_name ?: "Sin nombre"
        fatherCorreoDetail.text= amigo.datos_amigo.correo_padre ?: "Sin correo"
        fatherTelefonoDetail.text= amigo.datos_amigo.telefono_padre ?: "Sin teléfono"

        // Cargar imagen de la madre con manejo de null
        amigo.datos_amigo.foto_madre?.let { motherUrl ->
            Glide.with(context).load(motherUrl).into(motherImage)
        } ?: run {
            motherImage.visibility = View.GONE // Ocultar si no hay imagen
        }

        // Mostrar los datos de la madre
        motherNameDetail.text = amigo.datos_amigo.nombre_madre ?: "Sin nombre"
        motherCorreoDetail.text= amigo.datos_amigo.correo_madre ?: "Sin correo"
        motherTelefonoDetail.text= amigo.datos_amigo.telefono_madre ?: "Sin teléfono"

        // Cargar los datos de los hijos


        // Hijo 1
        amigo.datos_amigo.foto_hijo1?.let { url ->
            Glide.with(context).load(url).into(son1Image)
        } ?: run {
            son1Image.visibility = View.GONE // Ocultar si no hay imagen
        }
        son1NameDetail.text = amigo.datos_amigo.nombre_hijo1 ?: "Sin nombre"
        son1CursoDetail.text = amigo.datos_amigo.curso_hijo1 ?: "Sin curso"


        // Hijo 2
        amigo.datos_amigo.foto_hijo2?.let { url ->
            Glide.with(context).load(url).into(son2Image)
        } ?: run {
            son2Image.visibility = View.GONE // Ocultar si no hay imagen
        }
        son2NameDetail.text = amigo.datos_amigo.nombre_hijo2 ?: "Sin nombre"
        son2CursoDetail.text = amigo.datos_amigo.curso_hijo2 ?: "Sin curso"


        // Hijo 3
        amigo.datos_amigo.foto_hijo3?.let { url ->
            Glide.with(context).load(url).into(son3Image)
        } ?: run {
            son3Image.visibility = View.GONE // Ocultar si no hay imagen
        }
        son3NameDetail.text = amigo.datos_amigo.nombre_hijo3 ?: "Sin nombre"
        son3CursoDetail.text = amigo.datos_amigo.curso_hijo3 ?: "Sin curso"


        // Hijo 4
        amigo.datos_amigo.foto_hijo4?.let { url ->
            Glide.with(context).load(url).into(son4Image)
        } ?: run {
            son4Image.visibility = View.GONE // Ocultar si no hay imagen
        }
        son4NameDetail.text = amigo.datos_amigo.nombre_hijo4 ?: "Sin nombre"
        son4CursoDetail.text = amigo.datos_amigo.curso_hijo4 ?: "Sin curso"

        // Crear el diálogo
        val dialog = builder.create()
        // Creating the dialog's content sizes its window to the content, so that is done here,
        // before the size below, and not later when show() would do it.
        dialog.create()

        // Modificar el tamaño del diálogo
        val window = dialog.window
        // The safe call skips sizing if the window is null.
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT, // Ancho completo
            ViewGroup.LayoutParams.WRAP_CONTENT  // Altura dependiendo del contenido
        )

        // Configurar el botón de cerrar
        val closeButton: Button = dialogView.findViewById(R.id.closeButton)
        closeButton.setOnClickListener {
            // Closing only dismisses. The value of amigoSeleccionado is kept.
            dialog.dismiss()
        }

        dialog.show()
    }


    override fun getItemCount(): Int {
        return amigosList.size
    }

    /**
     * Replaces the list reference and redraws every row, with no item animations.
     */
    fun actualizarLista(nuevaLista: List<Amigo>) {
        amigosList = nuevaLista
        notifyDataSetChanged()  // Asegúrate de que esto se ejecuta cuando la lista cambia
    }

    /**
     * Looks up the row's views once per holder, so onBindViewHolder does not repeat findViewById
     * on each bind.
     */
    inner class AmigoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val familiaTextView: TextView = itemView.findViewById(R.id.titleTextView)
        val foto1: ImageView = itemView.findViewById(R.id.photo1)
        val foto2: ImageView = itemView.findViewById(R.id.photo2)
        val foto3: ImageView = itemView.findViewById(R.id.photo3)
        val foto4: ImageView = itemView.findViewById(R.id.photo4)
        val foto5: ImageView = itemView.findViewById(R.id.photo5)
        val foto6: ImageView = itemView.findViewById(R.id.photo6)
        val btnEliminar = itemView.findViewById<ImageButton>(R.id.btnDelete)
    }
}
