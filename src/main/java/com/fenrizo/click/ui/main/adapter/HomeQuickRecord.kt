/*
 * Display data for one recent record on the home screen.
 */
package com.fenrizo.click.ui.main.adapter

data class HomeQuickRecord(
    val id: String,
    val title: String,
    val badgeText: String,
    val lastEditedAt: String
)
