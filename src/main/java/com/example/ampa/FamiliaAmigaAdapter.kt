/*
 * Lists friend families in a RecyclerView, one row with the family name per entry, and opens a
 * dialog with both parents' details and up to four children when a row is tapped. The adapter
 * draws from the list it holds, and updateData swaps that list and redraws all rows.
 * showPopupDialog fills fixed text views from one DatosAmigos and uses fallback texts for missing
 * values, while setChildData hides the rows of any child without a name.
 */
package com.example.ampa

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.ampa.Datos.DatosFamAmigas.DatosAmigos

class FamiliaAmigaAdapter(private var familias: List<DatosAmigos>) :
    RecyclerView.Adapter<FamiliaAmigaAdapter.FamiliaViewHolder>() {

    /**
     * Looks up the name view once per inflated row, so binding does not search the layout again.
     */
    class FamiliaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nombreTextView: TextView = itemView.findViewById(R.id.family_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FamiliaViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_familia_amiga, parent, false)
        return FamiliaViewHolder(view)
    }

    override fun onBindViewHolder(holder: FamiliaViewHolder, position: Int) {
        val familia = familias[position]

        // A null family name shows the fallback text, but an empty string is shown as it is.
        holder.nombreTextView.text = familia.familia ?: "Familia sin nombre"

        // Configurar el clic para abrir el pop-up
        holder.itemView.setOnClickListener {
            // The listener captures this row's familia at bind time; rebinding the holder for
            // another position replaces it.
            showPopupDialog(holder.itemView.context, familia)
        }
    }

    override fun getItemCount(): Int {
        return familias.size
    }

    fun updateData(newFamilias: List<DatosAmigos>) {
        familias = newFamilias
        // notifyDataSetChanged redraws every row without per-item animation, since the old and new
        // lists are not compared.
        notifyDataSetChanged()
    }

    private fun showPopupDialog(context: Context, familia: DatosAmigos) {
        // A new dialog is built on each tap from the row's context; nothing is reused between
        // taps.
        val dialog = Dialog(context)
        dialog.setContentView(R.layout.fragment_pop_up_fam_amigas)

        // Nombre de la familia
        val familyNameTextView = dialog.findViewById<TextView>(R.id.family_name)
        familyNameTextView.text = familia.familia ?: "Familia sin nombre"

        // Datos del Padre
        val nombreAmigoPadre = dialog.findViewById<TextView>(R.id.tvNombreAmigoPadre)
        val tlfPadre = dialog.findViewById<TextView>(R.id.tvTlfPadre)
        val correoPadre = dialog.findViewById<TextView>(R.id.tvCorreoPadre)

        // trim removes the space left when one part is empty; for example, nombre_padre "Ana" with
        // empty apellidos_padre gives "Ana".
        nombreAmigoPadre.text = "${familia.nombre_padre} ${familia.apellidos_padre}".trim()
        // Null and empty numbers both fall back to the same text; otherwise the number gets a
        // prefix, so "600" becomes "Telf: 600".
        tlfPadre.text = (familia.telefono_padre?.takeIf { it.isNotEmpty() }?.let { "Telf: $it" }) ?: "Teléfono no disponible"
        correoPadre.text = familia.correo_padre?.takeIf { it.isNotEmpty() } ?: "Correo no disponible"

        // Datos de la Madre
        val nombreAmigoMadre = dialog.findViewById<TextView>(R.id.tvNombreAmigoMadre)
        val tlfMadre = dialog.findViewById<TextView>(R.id.tvTlfMadre)
        val correoMadre = dialog.findViewById<TextView>(R.id.tvCorreoMadre)

        nombreAmigoMadre.text = "${familia.nombre_madre} ${familia.apellidos_madre}".trim()
        tlfMadre.text = (familia.telefono_madre?.takeIf { it.isNotEmpty() }?.let { "Telf: $it" }) ?: "Teléfono no disponible"
        correoMadre.text = familia.correo_madre?.takeIf { it.isNotEmpty() } ?: "Correo no disponible"

        // Configurar datos de los hijos
        setChildData(
            dialog,
            R.id.tvNombreAmigoHijo1,
            R.id.tvCursoHijo1,
            familia.nombre_hijo1,
            familia.apellidos_hijo1,
            familia.curso_hijo1
        )
        setChildData(
            dialog,
            R.id.tvNombreAmigoHijo2,
            R.id.tvCursoHijo2,
            familia.nombre_hijo2,
            familia.apellidos_hijo2,
            familia.curso_hijo2
        )
        setChildData(
            dialog,
            R.id.tvNombreAmigoHijo3,
            R.id.tvCursoHijo3,
            familia.nombre_hijo3,
            familia.apellidos_hijo3,
            familia.curso_hijo3
        )
        setChildData(
            dialog,
            R.id.tvNombreAmigoHijo4,
            R.id.tvCursoHijo4,
            familia.nombre_hijo4,
            familia.apellidos_hijo4,
            familia.curso_hijo4
        )

        // setCancelable(true) lets Back dismiss the dialog.
        dialog.setCancelable(true)
        dialog.show()
    }

    // Función auxiliar para configurar cada hijo
    private fun setChildData(
        dialog: Dialog,
        nombreResId: Int,
        cursoResId: Int,
        nombre: String?,
        apellidos: String?,
        curso: String?
    ) {
        val nombreTextView = dialog.findViewById<TextView>(nombreResId)
        val cursoTextView = dialog.findViewById<TextView>(cursoResId)

        // A child counts as absent only when both name and surname are null or empty; then both
        // rows are hidden and the course is ignored. For example, nombre "Luis" with null
        // apellidos and null curso shows "Luis" and "Curso: Sin información".
        if (nombre.isNullOrEmpty() && apellidos.isNullOrEmpty()) {
            nombreTextView.visibility = View.GONE
            cursoTextView.visibility = View.GONE
        } else {
            nombreTextView.text = "${nombre ?: ""} ${apellidos ?: ""}".trim()
            cursoTextView.text = "Curso: ${curso ?: "Sin información"}"
        }
    }

}
