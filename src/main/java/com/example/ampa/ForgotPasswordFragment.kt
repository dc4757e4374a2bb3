package com.example.ampa

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.addCallback
import androidx.fragment.app.Fragment

/**
 * Shows the forgot-password web page inside the app, in place of the login form.
 */
class ForgotPasswordFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the view to fragment_container
        // itself.
        val view = inflater.inflate(R.layout.fragment_forgot_password, container, false)

        // Enable JavaScript in the WebView
        val webView = view.findViewById<WebView>(R.id.webview)
        val webSettings: WebSettings = webView.settings
        webSettings.javaScriptEnabled = true

        // Add a WebViewClient to handle navigation within the WebView
        webView.webViewClient = WebViewClient()

        // Load the forgot password page
        webView.loadUrl("https://school-association.example/login-3/?action=forgot_password")

        // Register a callback to handle the back press
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            // Hide the ForgotPasswordFragment and show the main login layout
            val loginLayout = requireActivity().findViewById<LinearLayout>(R.id.loginLayout)
            val container = requireActivity().findViewById<FrameLayout>(R.id.fragment_container)
            // Undoes the swap made when this fragment is opened: the login form comes back and the
            // container is hidden.
            loginLayout.visibility = View.VISIBLE
            container.visibility = View.GONE
            // Remove the ForgotPasswordFragment from the back stack
            requireActivity().supportFragmentManager.popBackStack()
        }

        return view
    }

}
