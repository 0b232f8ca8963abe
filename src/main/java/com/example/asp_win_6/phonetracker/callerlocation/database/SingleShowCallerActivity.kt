/*
 * Shows details for a phone number kept in shared preferences under "edittextval_service",
 * alongside a saved contact name, and offers copy, contacts, SMS, block and call actions on it.
 * onCreate reads the number and passes it to getSingleNumberDetail. That method looks up the
 * country and location in a numbering-plan SQLite table and puts a location fragment on screen
 * when one is found. The block action writes a BlockRelamData row through the default Realm, which
 * is opened in onCreate and closed in onDestroy. Each click handler reads the number from
 * preferences again at click time rather than from the text view.
 */
package com.example.asp_win_6.phonetracker.callerlocation.database

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.telephony.SmsManager
import android.telephony.TelephonyManager
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.example.asp_win_6.phonetracker.AreaCodes.DB.DatabaseHelpernew as DatabaseHelper
import com.example.asp_win_6.phonetracker.Model.BlockRelamData
import com.example.asp_win_6.phonetracker.Model.colorcallprefrence
import com.example.asp_win_6.phonetracker.R
import com.example.asp_win_6.phonetracker.TempActivity
import com.example.asp_win_6.phonetracker.ads.AdsClassnewOne
import com.google.i18n.phonenumbers.PhoneNumberUtil

import io.realm.Realm

/**
 * Screen for a single caller number. All view fields start null and are filled by findViews, so
 * they are only usable after onCreate has called it.
 */
class SingleShowCallerActivity : AppCompatActivity() {


    private var btnBack: ImageView? = null
    private var copynumber: ImageView? = null

    private var txtMobile: TextView? = null
    private var txtusername: TextView? = null
    private var txtCountry: TextView? = null
    private var txtLocation: TextView? = null

    private var rel_edit_google: RelativeLayout? = null
    private var rel_sms_google: RelativeLayout? = null
    private var rel_block_google: RelativeLayout? = null
    private var rel_call_google: RelativeLayout? = null


    /**
     * Set in onCreate and used by copyText; myClip keeps the clip most recently copied.
     */
    private var myClipboard: ClipboardManager? = null
    private var myClip: ClipData? = null

    private var userDetailsView: RelativeLayout? = null

    /**
     * A new helper is built on each getSingleNumberDetail call and closed at the end of that call.
     */
    var db: DatabaseHelper? = null
    /**
     * Opened once in onCreate and shared by every block click, then closed in onDestroy.
     */
    var realm: Realm? = null

    /**
     * Holds the row most recently created by the block button.
     */
    var relamData: BlockRelamData? = null

    companion object {
        private val TAG = "singlemap"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_maploator)

        // Hides the status bar for the whole screen.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )


        realm = Realm.getDefaultInstance()
        // Must run before any view field below is dereferenced with !!.
        findViews()

        myClipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val edittextval = colorcallprefrence(this).get_STRING(
            "edittextval_service",
            null
        )
        val namecontact = colorcallprefrence(this).get_STRING(
            "contactname_service",
            null
        )

        // Both values come from preferences written elsewhere. A missing key gives null, which
        // shows an empty name.
        txtusername!!.text = namecontact
        txtMobile!!.setText(edittextval)
        getSingleNumberDetail(edittextval)

        // Ad display is started once per creation of the screen.
        AdsClassnewOne.ShowADS(this@SingleShowCallerActivity)

        btnBack!!.setOnClickListener { onBackPressed() }

        // Copies the preference value, not whatever the number text view shows.
        copynumber!!.setOnClickListener {

            val edittextval =
                colorcallprefrence(this).get_STRING(
                    "edittextval_service",
                    null
                )
            copyText(edittextval)
        }

        rel_edit_google!!.setOnClickListener {
            // Opens the contacts list at its root, not a specific contact.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("content://contacts/people/"))
            startActivity(intent)

        }

        rel_sms_google!!.setOnClickListener {
            val edittextval =
                colorcallprefrence(this).get_STRING(
                    "edittextval_service",
                    null
                )
            // Opens the messaging app with the number prefilled through the "address" extra,
            // leaving the text to the user.
            val smsIntent = Intent(Intent.ACTION_VIEW)
            smsIntent.type = "vnd.android-dir/mms-sms"
            smsIntent.putExtra("address", edittextval)

            startActivity(smsIntent)

        }

        rel_block_google!!.setOnClickListener {
            val edittextval =
                colorcallprefrence(this).get_STRING(
                    "edittextval_service",
                    null
                )

            // An empty stored number skips the lookup and shows the "Number is Wrong" toast
            // instead.
            if (edittextval!!.length>0) {
                val tm = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
                // The SIM country is a two-letter code such as "us". It is upper-cased to "US" for
                // PhoneNumberUtil, which returns 1 for it and 0 for an unknown or empty region.
                val countryISO = tm.simCountryIso.toUpperCase()
                val phoneUtil = PhoneNumberUtil.getInstance()
                val countryCode = phoneUtil.getCountryCodeForRegion(countryISO)

                // Stored number carries the SIM's country calling code, unless the region is unknown
                // or the number already starts with its own "+" code; then it is stored as it is.
                val countryNum = if (countryCode == 0 || edittextval.startsWith("+")) edittextval else "+"+countryCode+edittextval
                // The duplicate check and the insert share one transaction, so both see the same
                // data.
                realm!!.beginTransaction()

                // The lookup matches the "+"-prefixed form that the saved row holds.
                val blockrealmdata =
                    realm!!.where(BlockRelamData::class.java).equalTo("contactnum", countryNum)
                        .findFirst()

                // An existing row with the same stored form means nothing is written, only a toast
                // shown.
                if (blockrealmdata != null) {
                    Toast.makeText(applicationContext, "Number already exists in blocklist.", Toast.LENGTH_SHORT)
                        .show()
                }

                else {

                    // The primary key is the current time in milliseconds. The name and number
                    // fields both get the stored form, for example "+15551234567".
                    relamData = realm!!.createObject(
                        BlockRelamData::class.java,
                        System.currentTimeMillis()
                    )
                    relamData!!.contactname = countryNum
                    relamData!!.contactnum = countryNum
                    relamData!!.blockcontactcheck = true
                    Toast.makeText(applicationContext, "user is blocked", Toast.LENGTH_SHORT).show()
                    Log.e(TAG, "blockdata: $relamData")

                }
                // Reached on both branches, so the transaction begun above is always ended.
                realm!!.commitTransaction()
            }
            else
                Toast.makeText(applicationContext, "Number is Wrong", Toast.LENGTH_SHORT).show()
        }

        rel_call_google!!.setOnClickListener {

            val tm = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
            val countryISO = tm.simCountryIso.toUpperCase()

            val phoneUtil = PhoneNumberUtil.getInstance()

            val countryCode = phoneUtil.getCountryCodeForRegion(countryISO)

            val edittextval =
                colorcallprefrence(this).get_STRING(
                    "edittextval_service",
                    null
                )

            // ACTION_CALL dials straight away without a confirmation screen, which requires the
            // CALL_PHONE permission; without it the permission is asked for instead.
            val callIntent = Intent(Intent.ACTION_CALL)
            // The request uses code 1. After the user answers, nothing places the call, so the
            // button has to be pressed again.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CALL_PHONE), 1)
            else this.startActivity(callIntent.also {
                intent.setPackage("com.android.phone")

                // The dial target is a tel: URI built from the raw stored number, without the
                // country prefix used for blocking.
                it.data = Uri.parse("tel:$edittextval")

            })

        }


        checkSystemWritePermission()
    }

    /**
     * Puts the number on the clipboard as plain text labelled "text" and confirms with a toast.
     */
    fun copyText(phonenum: String) {
        myClip = ClipData.newPlainText("text", phonenum)
        myClipboard?.setPrimaryClip(myClip)
        Toast.makeText(this, "Text Copied", Toast.LENGTH_SHORT).show()
    }

    /**
     * Builds a cancelable dialog with a transparent background that sends the typed text straight
     * through SmsManager. No sent or delivery intents are passed, so the "Message sent." toast
     * appears as soon as the send call returns.
     */
    fun SendSMS(phonenum: String) {
        val dialog = Dialog(this)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.showsms)
        dialog.setCancelable(true)

        val edittext: EditText = dialog.findViewById(R.id.smsedit)
        val sendsms: ImageView = dialog.findViewById(R.id.btnsms)
        val closesms: RelativeLayout = dialog.findViewById(R.id.close)
        val number: TextView = dialog.findViewById(R.id.number)
        number.text = phonenum

        sendsms.setOnClickListener {
            val getedittext = edittext.text.toString()
            val manager = SmsManager.getDefault()
            manager.sendTextMessage(phonenum, null, getedittext, null, null)
            Toast.makeText(this, "Message sent.", Toast.LENGTH_LONG).show()
            dialog.dismiss()
        }
        closesms.setOnClickListener { dialog.dismiss() }

        dialog.show()

    }

    /**
     * Below API 23 it returns true without asking. From API 23 up it returns
     * Settings.System.canWrite. When that is false, it opens the app's write-settings screen with
     * request code 2001. Exceptions are swallowed, so the result is the last value retVal held.
     */
    private fun checkSystemWritePermission(): Boolean {
        var retVal = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                retVal = Settings.System.canWrite(this)
                if (!retVal) {
                    try {
                        this.startActivityForResult(
                            Intent(
                                Settings.ACTION_MANAGE_WRITE_SETTINGS,
                                Uri.parse("package:" + this.packageName)
                            ), 2001
                        )
                    } catch (e: Exception) {
                    }

                }
            } catch (e: Exception) {
            }

        }
        return retVal
    }

    /**
     * canWrite is only reached when requestCode is 2001, a code that checkSystemWritePermission
     * only sends on API 23 and up.
     */
    @SuppressLint("NewApi")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A granted 2001 result is only logged. Any other request code re-runs the write-settings
        // check.
        if (requestCode == 2001 && Settings.System.canWrite(
                this
            )
        ) {
            Log.d("TAG", "MainActivity.CODE_WRITE_SETTINGS_PERMISSION success")
        } else if (requestCode != 2001)
            // A denied 2001 request is not asked again, so the user can leave the settings screen.
            checkSystemWritePermission()
    }

    /**
     * The runtime permission asked for in this screen uses code 1, so the 2001 branch below does
     * not match that request.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 2001) {
            val permissionResult = grantResults[0]
        }
    }


    /**
     * Each id must exist in activity_single_maploator with the cast type, or the cast throws when
     * the screen is created.
     */
    private fun findViews() {

        btnBack = findViewById<View>(R.id.back_) as ImageView
        copynumber = findViewById<View>(R.id.copynumber) as ImageView

        userDetailsView = findViewById<View>(R.id.userDetailsView) as RelativeLayout
        txtMobile = findViewById<View>(R.id.txtMobile) as TextView
        txtusername = findViewById<View>(R.id.txtusername) as TextView
        txtCountry = findViewById<View>(R.id.txtCountry) as TextView
        txtLocation = findViewById<View>(R.id.txtLocation) as TextView

        rel_block_google = findViewById<View>(R.id.rel_block_google) as RelativeLayout
        rel_edit_google = findViewById<View>(R.id.rel_edit_google) as RelativeLayout
        rel_sms_google = findViewById<View>(R.id.rel_sms_google) as RelativeLayout
        rel_call_google = findViewById<View>(R.id.rel_call_google) as RelativeLayout

    }

   /**
    * Fills the country and location views and the location fragment for the given number. Errors
    * while creating or opening the database are only printed, and the query is still tried. A
    * failure in the query shows a toast instead of details.
    */
   fun getSingleNumberDetail(number: String) {
        db = DatabaseHelper(this@SingleShowCallerActivity)
        var cursor: Cursor?

        try {
            db!!.createDataBase()
            db!!.openDataBase()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {

            // Longest numbering-plan prefix that matches the start of the number
            cursor = db!!.getReadableDatabase().rawQuery(
                "select np_id,np_country_code, np_country_name, np_prefix, np_operator, np_location,MAX(Length(np_prefix))" +
                        " from tbl_numbering_plan where np_prefix=SUBSTR(?,0,Length(np_prefix)+1)", arrayOf(number)
            )
            // With MAX in the select, the query is an aggregate and yields exactly one row. When
            // no prefix matches, that row's columns are null.
            if (cursor != null) {
                while (cursor.moveToNext()) {


                    // A null country code column reads as 0 through getInt.
                    val country_code = cursor.getInt(cursor.getColumnIndex("np_country_code"))
                    val country_name = cursor.getString(cursor.getColumnIndex("np_country_name"))
                    val operator = cursor.getString(cursor.getColumnIndex("np_operator"))
                    val location = cursor.getString(cursor.getColumnIndex("np_location"))



                    // The details view is shown even for the all-null row, leaving the country and
                    // location texts empty.
                    userDetailsView!!.visibility = View.VISIBLE
                    txtCountry!!.text = country_name
                    txtLocation!!.text = location

                    // The fragment is replaced under the tag "TempActivity" only when a location
                    // was found. A null location keeps whatever the container already holds.
                    if (location != null) {
                        supportFragmentManager.beginTransaction()
                                .replace(R.id.fragment_container, TempActivity.newInstance(location), "TempActivity")
                                .commit()
                    }


                }
                // Only the cursor is closed here. The helper is closed after the try block,
                // whether or not the query failed.
                cursor.close()
            }

        } catch (e: Exception) {
            Toast.makeText(this, "Number database could not be read.", Toast.LENGTH_SHORT).show()
        }
        db!!.close()

    }

    /**
     * The Realm is closed before the super call.
     */
    override fun onDestroy() {
        realm!!.close()
        super.onDestroy()
    }

}
