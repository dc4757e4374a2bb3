package com.example.ampa

import androidx.fragment.app.Fragment
import com.google.android.material.navigation.NavigationView

/**
 * Each screen chooses its drawer in onViewCreated, before the admin flag may have come from the
 * server. Once it has come, an open screen whose drawer lacks the families list is built again:
 * detach and attach go in two transactions, as one alone does not rebuild the view.
 */
fun Fragment.reconstruirConListadoDeAdmin(navigationView: NavigationView) {
    if (isResumed && !navigationView.menu.findItem(R.id.nav_admin_list).isVisible) {
        val fragmentos = requireActivity().supportFragmentManager
        fragmentos.beginTransaction().detach(this).commitNow()
        fragmentos.beginTransaction().attach(this).commitNow()
    }
}
