/*
 * Shows a list of member families in a RecyclerView and opens a detail dialog when a row is
 * tapped. Each row shows the family name, the member number in parentheses and six photo slots,
 * all loaded with Glide. The adapter holds the current list and the Context it was built with.
 * onBindViewHolder takes the item at the row's position, passes it to the view holder to fill the
 * row, and sets a click listener that calls showDetailDialog with that same item. setUsuarios
 * replaces the whole list at once.
 */
package com.example.ampa.Datos

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.ampa.Datos.DatosSocios.DatosSocioItem
import com.example.ampa.R
import com.google.android.material.imageview.ShapeableImageView

import java.util.ArrayList

/**
 * The Context passed here is used by showDetailDialog for the dialog builder, the inflater and the
 * dialog's Glide loads; rows use their own view's context instead.
 */
class UsuarioAdapter(private var usuarios: ArrayList<DatosSocioItem>,
                     private val context: Context) : RecyclerView.Adapter<UsuarioAdapter.UsuarioViewHolder>() {

    /**
     * Keeps the given list by reference, so later changes a caller makes to it show up on the next
     * bind. notifyDataSetChanged rebinds every visible row because no per-item difference is
     * computed.
     */
    fun setUsuarios(nuevosUsuarios: ArrayList<DatosSocioItem> ) {
        usuarios = nuevosUsuarios
        notifyDataSetChanged()
    }

    /**
     * attachToRoot is false because RecyclerView adds the row to the parent itself; the holder
     * looks up its views once, in its constructor.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UsuarioViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_usuario, parent, false)
        return UsuarioViewHolder(view)
    }

    /**
     * A new listener is set on every bind and replaces the one from the item this holder showed
     * before. It captures the item, not the position, so a recycled row opens the dialog for the
     * family it currently shows.
     */
    override fun onBindViewHolder(holder: UsuarioViewHolder, position: Int) {
        val usuario = usuarios[position]
        holder.bind(usuario)

        // Configura el OnClickListener para cada item de la lista
        holder.itemView.setOnClickListener {
            // Llama a la función que mostrará el diálogo con los detalles del usuario
            showDetailDialog(usuario)
        }

    }

    /**
     * Reads the size of whatever list is current, so after setUsuarios it reports the new list's
     * size.
     */
    override fun getItemCount(): Int {
        return usuarios.size
    }

    /**
     * Holds the row's views, looked up once when the holder is created and reused on every later
     * bind.
     */
    class UsuarioViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvNombreFamList: TextView = itemView.findViewById(R.id.tvNombreFamiliaList)
        private val tvIdSocioList: TextView = itemView.findViewById(R.id.tvIdSocioList)
        private val photo1List: ShapeableImageView = itemView.findViewById(R.id.photo1List)
        private val photo2List: ShapeableImageView = itemView.findViewById(R.id.photo2List)
        private val photo3List: ShapeableImageView = itemView.findViewById(R.id.photo3List)
        private val photo4List: ShapeableImageView = itemView.findViewById(R.id.photo4List)
        private val photo5List: ShapeableImageView = itemView.findViewById(R.id.photo5List)
        private val photo6List: ShapeableImageView = itemView.findViewById(R.id.photo6List)

        /**
         * A member number of 12 is shown as "(Socio: 12)". All six photo slots get a Glide load,
         * one per parent and child field, and none is hidden here, unlike in the dialog. Glide
         * replaces any earlier request on the same view, so a recycled row does not finish loading
         * the previous family's photo.
         */
        fun bind(usuario: DatosSocioItem) {
            tvNombreFamList.text = usuario.familia
            tvIdSocioList.text = "(Socio: ${usuario.numero_socio})"
            Glide.with(itemView.context).load(usuario.foto_padre).into(photo1List)
            Glide.with(itemView.context).load(usuario.foto_madre).into(photo2List)
            Glide.with(itemView.context).load(usuario.foto_hijo1).into(photo3List)
            Glide.with(itemView.context).load(usuario.foto_hijo2).into(photo4List)
            Glide.with(itemView.context).load(usuario.foto_hijo3).into(photo5List)
            Glide.with(itemView.context).load(usuario.foto_hijo4).into(photo6List)
        }
    }

    /**
     * Builds a new dialog on every tap from popup_amigos, which has sections for the father, the
     * mother and four children. A null photo hides its view, and a null text field shows
     * placeholder text. The layout is inflated with no parent because the dialog supplies the
     * container.
     */
    private fun showDetailDialog(usuario: DatosSocioItem) {
        val builder = AlertDialog.Builder(context)
        val dialogView = LayoutInflater.from(context).inflate(R.layout.popup_amigos, null)
        builder.setView(dialogView)

        // Referencias a las vistas del diálogo emergente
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

        // Configura los valores en el diálogo emergente
        familiaTitleDetail.text = usuario.familia

        // Carga de imágenes (si no existen, se ocultan)
        usuario.foto_padre?.let { url ->
            Glide.with(context).load(url).into(fatherImage)
        } ?: run {
            // GONE also removes the space the image would take, so the name and contact lines move
            // up.
            fatherImage.visibility = View.GONE
        }

        // The father's full name joins first name, first surname and second surname with spaces,
        // leaving out those that are missing. For example, "Ana", "García", "López" gives
        // "Ana García López".
        val nombreCompletoPadre = listOfNotNull(usuario.nombre_padre, usuario.apellidos_padre, usuario.apellido2_padre).joinToString(" ")
        // The placeholder appears only when all three name parts are null. listOfNotNull drops
        // nulls but keeps empty strings, so "" and "" join to " ", which is not empty.
        fatherNameDetail.text = nombreCompletoPadre.ifEmpty { "Sin nombre" }
        // Only null falls back to the placeholder; an empty string is shown as it is.
        fatherCorreoDetail.text = usuario.correo_padre ?: "Sin correo"
        fatherTelefonoDetail.text = usuario.telefono_padre ?: "Sin teléfono"

        usuario.foto_madre?.let { url ->
            Glide.with(context).load(url).into(motherImage)
        } ?: run {
            motherImage.visibility = View.GONE
        }

        // Built the same way as the father's name. For example, only nombre_madre "Luis" gives
        // "Luis", and all three parts null gives "", which then shows "Sin nombre".
        val nombreCompletoMadre = listOfNotNull(usuario.nombre_madre, usuario.apellidos_madre, usuario.apellido2_madre).joinToString(" ")
        motherNameDetail.text = nombreCompletoMadre.ifEmpty { "Sin nombre" }
        motherCorreoDetail.text = usuario.correo_madre ?: "Sin correo"
        motherTelefonoDetail.text = usuario.telefono_madre ?: "Sin teléfono"

        usuario.foto_hijo1?.let { url ->
            Glide.with(context).load(url).into(son1Image)
        } ?: run {
            son1Image.visibility = View.GONE
        }

        // Children's names join only the first name and one surname field. For example, "Pablo"
        // and "Ruiz" give "Pablo Ruiz".
        val nombreCompletoHijo1 = listOfNotNull(usuario.nombre_hijo1, usuario.apellidos_hijo1).joinToString(" ")
        son1NameDetail.text = nombreCompletoHijo1.ifEmpty { "Sin nombre" }
        // The course text is shown unchanged, and only null falls back to "Sin curso".
        son1CursoDetail.text = usuario.curso_hijo1 ?: "Sin curso"

        usuario.foto_hijo2?.let { url ->
            Glide.with(context).load(url).into(son2Image)
        } ?: run {
            son2Image.visibility = View.GONE
        }

        // Same null rules as the first child: missing photo hidden, missing name or course
        // replaced by placeholder text.
        val nombreCompletoHijo2 = listOfNotNull(usuario.nombre_hijo2, usuario.apellidos_hijo2).joinToString(" ")
        son2NameDetail.text = nombreCompletoHijo2.ifEmpty { "Sin nombre" }
        son2CursoDetail.text = usuario.curso_hijo2 ?: "Sin curso"

        usuario.foto_hijo3?.let { url ->
            Glide.with(context).load(url).into(son3Image)
        } ?: run {
            son3Image.visibility = View.GONE
        }

        // Third child, filled the same way as the first.
        val nombreCompletoHijo3 = listOfNotNull(usuario.nombre_hijo3, usuario.apellidos_hijo3).joinToString(" ")
        son3NameDetail.text = nombreCompletoHijo3.ifEmpty { "Sin nombre" }
        son3CursoDetail.text = usuario.curso_hijo3 ?: "Sin curso"

        usuario.foto_hijo4?.let { url ->
            Glide.with(context).load(url).into(son4Image)
        } ?: run {
            son4Image.visibility = View.GONE
        }

        // Fourth child, filled the same way as the first. There are no more child slots in this
        // layout.
        val nombreCompletoHijo4 = listOfNotNull(usuario.nombre_hijo4, usuario.apellidos_hijo4).joinToString(" ")
        son4NameDetail.text = nombreCompletoHijo4.ifEmpty { "Sin nombre" }
        son4CursoDetail.text = usuario.curso_hijo4 ?: "Sin curso"

        // Crea el diálogo
        val dialog = builder.create()
        // Creating the dialog's content sizes its window to the content, so that is done here,
        // before the size below, and not later when show() would do it.
        dialog.create()

        // Configura los parámetros de la ventana para que ocupe todo el ancho de la pantalla
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,  // Ancho completo
            ViewGroup.LayoutParams.WRAP_CONTENT // Altura automática
        )

        // Configura el botón de cerrar
        val closeButton: Button = dialogView.findViewById(R.id.closeButton)
        // The button lives inside the dialog's own view, so the listener can only be set after
        // that view is inflated. It refers to the dialog object created above.
        closeButton.setOnClickListener {
            dialog.dismiss()  // Cierra el diálogo
        }

        // Muestra el diálogo completo
        dialog.show()
    }

}
