/*
 * Row model pairing a step id with the kind of gesture it performs.
 */
package com.fenrizo.click.ui.main.adapter

data class EditTaskStep(
    val id: Long,
    val type: EditTaskStepType
)
