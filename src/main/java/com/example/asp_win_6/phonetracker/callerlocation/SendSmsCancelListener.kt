/*
 * Dismisses the dialog it was given when the attached view is clicked.
 */
package com.example.asp_win_6.phonetracker.callerlocation

import android.app.Dialog
import android.view.View

internal class SendSmsCancelListener
    (private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
