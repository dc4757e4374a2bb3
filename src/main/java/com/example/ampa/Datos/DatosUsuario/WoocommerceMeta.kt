/*
 * Bundles a user's store dashboard and report settings, such as report columns, chart options,
 * last-read markers and banner or tour flags, into one immutable value whose fields are all kept
 * as text.
 */
package com.example.ampa.Datos.DatosUsuario

/**
 * Every property is a non-null String with no default, so constructing it requires all 23 values;
 * equals, hashCode, toString and copy are generated from these constructor properties.
 */
data class WoocommerceMeta(
    val activity_panel_inbox_last_read: String,
    val activity_panel_reviews_last_read: String,
    val android_app_banner_dismissed: String,
    val categories_report_columns: String,
    val coming_soon_banner_dismissed: String,
    val coupons_report_columns: String,
    val customers_report_columns: String,
    val dashboard_chart_interval: String,
    val dashboard_chart_type: String,
    val dashboard_leaderboard_rows: String,
    val dashboard_sections: String,
    val help_panel_highlight_shown: String,
    val homepage_layout: String,
    val homepage_stats: String,
    val launch_your_store_tour_hidden: String,
    val orders_report_columns: String,
    val products_report_columns: String,
    val revenue_report_columns: String,
    val task_list_tracked_started_tasks: String,
    val taxes_report_columns: String,
    val variable_product_tour_shown: String,
    val variations_report_columns: String,
    val wc_payments_overview_inbox_last_read: String
)
