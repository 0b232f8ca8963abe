/*
 * Sends the text typed in the dialog's field as a single SMS to the fixed number through the
 * default SmsManager, then confirms with a toast and dismisses the dialog.
 */
package com.example.asp_win_6.phonetracker.callerlocation

import android.app.Dialog
import android.telephony.SmsManager
import android.view.View
import android.widget.EditText
import android.widget.Toast

internal class SendSmsClickListener
    (private val activity: SearchUserActivity, private val editsms: EditText, private val phonenum: String, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View) {
        val smsText = editsms.getText().toString()
        val sms = SmsManager.getDefault()
        // With null sent and delivery intents there is no callback, so the toast appears at
        // hand-off, not on delivery.
        sms.sendTextMessage(phonenum, null, smsText, null, null)
        Toast.makeText(activity, "Message sent.", Toast.LENGTH_LONG).show()
        dialog.dismiss()
    }
}
