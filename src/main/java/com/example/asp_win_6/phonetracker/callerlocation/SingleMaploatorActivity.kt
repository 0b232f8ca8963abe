/*
 * Shows the details of one phone number looked up in a bundled numbering-plan database, and offers
 * actions on that number: copy, open contacts, compose an SMS, block and call. onCreate reads the
 * number and contact name from colorcallprefrence under the keys "edittextval" and
 * "contactname_val", then fills the views through findViews and getSingleNumberDetail. Each button
 * handler reads the number from preferences again instead of keeping it in a field. One Realm
 * instance is opened in onCreate, used by the block action and closed in onDestroy. On API 23 and
 * later it also opens the write-settings screen when the app cannot write system settings.
 */
package com.example.asp_win_6.phonetracker.callerlocation

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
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

import com.example.asp_win_6.phonetracker.Model.BlockRelamData
import com.example.asp_win_6.phonetracker.Model.colorcallprefrence
import com.example.asp_win_6.phonetracker.R
import com.example.asp_win_6.phonetracker.TempActivity
import com.example.asp_win_6.phonetracker.ads.AdsClassnewOne
import com.example.asp_win_6.phonetracker.AreaCodes.DB.DatabaseHelpernew as DatabaseHelper
import com.google.i18n.phonenumbers.PhoneNumberUtil

import io.realm.Realm

class SingleMaploatorActivity : AppCompatActivity() {

    private lateinit var btnBack: ImageView
    private lateinit var copynumber: ImageView
    private lateinit var rel_edit_google: RelativeLayout
    private lateinit var rel_sms_google: RelativeLayout
    private lateinit var rel_call_google: RelativeLayout
    private lateinit var rel_block_google: RelativeLayout
    private lateinit var userDetailsView: RelativeLayout
    private lateinit var txtMobile: TextView
    private lateinit var txtusername: TextView
    private lateinit var txtCountry: TextView
    private lateinit var txtLocation: TextView
    private var myClip: ClipData? = null
    /**
     * Set once in onCreate; copyText uses a safe call, so a null clipboard skips the copy but
     * still shows the toast.
     */
    private var myClipboard: ClipboardManager? = null
    /**
     * Holds the last entry created by the block handler.
     */
    var relamData: BlockRelamData? = null
    /**
     * Opened in onCreate and closed in onDestroy, so the realm!! uses in click handlers rely on it
     * being set between those two calls.
     */
    var realm: Realm? = null
    /**
     * Created again on every getSingleNumberDetail call and closed at the end of that call.
     */
    var db: DatabaseHelper? = null


    companion object {
        private var TAG = "singlemap"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_maploator)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // The Realm instance and the lateinit views from findViews must both exist before
        // getSingleNumberDetail and the listeners run; reading a lateinit view earlier throws
        // UninitializedPropertyAccessException.
        this.realm = Realm.getDefaultInstance()
        findViews()

        AdsClassnewOne.ShowADS(this@SingleMaploatorActivity)
        myClipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager?
        val number = colorcallprefrence(this@SingleMaploatorActivity).get_STRING(
            "edittextval",
            null
        )
        val contactname = colorcallprefrence(this@SingleMaploatorActivity).get_STRING(
            "contactname_val",
            null
        )
        // A null name passed to setText shows as empty text.
        txtusername.text = contactname

        getSingleNumberDetail(number)

        btnBack.setOnClickListener {
            onBackPressed()
        }
        copynumber.setOnClickListener {
            val edittextval = colorcallprefrence(this@SingleMaploatorActivity).get_STRING(
                "edittextval",
                null
            )
            copyText(edittextval)

        }
        // Opens the contacts list through a content URI, not the entry for this number.
        rel_edit_google.setOnClickListener {
            val intentEdit =
                Intent(Intent.ACTION_VIEW, Uri.parse("content://contacts/people/"))
            startActivity(intentEdit)
        }
        rel_sms_google.setOnClickListener {
            val edittextval = colorcallprefrence(this@SingleMaploatorActivity).get_STRING(
                "edittextval",
                null
            )
            // The legacy SMS MIME type, together with the "address" extra, fills in the recipient
            // only; no message body is set.
            val smsIntent: Intent = Intent(Intent.ACTION_VIEW)
            smsIntent.setType("vnd.android-dir/mms-sms")
            smsIntent.putExtra("address", edittextval)
            startActivity(smsIntent)
        }
        rel_block_google.setOnClickListener {
            val edittextval = colorcallprefrence(this@SingleMaploatorActivity).get_STRING(
                "edittextval",
                null
            )
            // An empty stored number shows the "Number is Wrong" toast and writes nothing to
            // Realm.
            if (edittextval.length > 0) {
                val tm = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // The SIM country ISO comes back in lower case, for example "in", and is
                // upper-cased because libphonenumber region codes are upper case.
                val countryISO = tm.simCountryIso
                val countryISO2 = countryISO.toUpperCase()
                val phoneUtil = PhoneNumberUtil.getInstance()
                // libphonenumber returns 0 for an unknown region, which keeps the stored number as
                // it is; for "IN" it returns 91, giving "+91" followed by the stored number.
                val countryCode = phoneUtil.getCountryCodeForRegion(countryISO2)
                val countryNum = if (countryCode == 0) edittextval else "+$countryCode$edittextval"
                // The lookup and the insert run inside one write transaction, which is committed
                // in both branches. The duplicate check compares the prefixed form, so a stored
                // "9876543210" on an "in" SIM is looked up as "+919876543210".
                realm!!.beginTransaction()
                val query = realm!!.where(BlockRelamData::class.java).equalTo("contactnum", countryNum)
                val results = query.findFirst()
                if (results != null) {
                    Toast.makeText(applicationContext, "Number already exists in blocklist.", Toast.LENGTH_SHORT).show()
                } else {
                    // The primary key value passed to createObject is the current time in
                    // milliseconds.
                    relamData = realm!!.createObject(
                        BlockRelamData::class.java,
                        System.currentTimeMillis()
                    )
                    // The name field gets the same prefixed number, not the contact name read in
                    // onCreate.
                    relamData!!.contactname = countryNum
                    relamData!!.contactnum = countryNum
                    relamData!!.blockcontactcheck = true
                    Toast.makeText(applicationContext, "user is blocked", Toast.LENGTH_SHORT).show()
                    Log.e(TAG, "blockdata: $relamData")
                }
                realm!!.commitTransaction()

            } else {
                Toast.makeText(applicationContext, "Number is Wrong", Toast.LENGTH_SHORT).show()
            }

        }
        rel_call_google.setOnClickListener {
            val tm = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val countryISO = tm.simCountryIso
            val countryISO2 = countryISO.toUpperCase()
            val phoneUtil = PhoneNumberUtil.getInstance()
            val countryCode = phoneUtil.getCountryCodeForRegion(countryISO2)
            val edittextval = colorcallprefrence(this@SingleMaploatorActivity).get_STRING(
                "edittextval",
                null
            )
            // ACTION_CALL dials straight away and needs the CALL_PHONE permission, which is asked
            // for when it is missing.
            val callIntent = Intent(Intent.ACTION_CALL)
            getIntent().setPackage("com.android.phone")
            callIntent.data = Uri.parse("tel:$edittextval")
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                // Request code 1 only asks for the permission; onRequestPermissionsResult takes no
                // action for it, so the user must tap again to place the call.
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CALL_PHONE), 1)
            else
                startActivity(callIntent)
        }

        // The Boolean result is ignored; only the side effect of opening the settings screen
        // matters here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkSystemWritePermission()
        }


    }


    /**
     * Puts the number on the clipboard as a plain-text clip labelled "text".
     */
    fun copyText(phonenum: String) {
        myClip = ClipData.newPlainText("text", phonenum)
        myClipboard?.setPrimaryClip(myClip!!)
        Toast.makeText(this@SingleMaploatorActivity, "Text Copied", Toast.LENGTH_SHORT).show()
    }

    /**
     * Builds a dialog that shows the number and has a message box. Send passes the typed text to
     * SmsManager with no sent or delivery intents, so the "Message sent." toast appears at once
     * without confirming that the message went out.
     */
    fun SendSMS(phonenum: String) {
        val dialog = Dialog(this)
        // A transparent window background lets the layout's own background show around its edges.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.showsms)
        dialog.setCancelable(true)
        val et = dialog.findViewById<View>(R.id.smsedit) as EditText
        val btnsend = dialog.findViewById<View>(R.id.btnsms) as ImageView
        val btnclose = dialog.findViewById<View>(R.id.close) as RelativeLayout
        val txtmain = dialog.findViewById<View>(R.id.number) as TextView

        txtmain.setText(phonenum)

        btnsend.setOnClickListener {
            val txtm = et.text.toString()
            val smsManager = SmsManager.getDefault()
            smsManager.sendTextMessage(phonenum, null, txtm, null, null)
            Toast.makeText(
                this@SingleMaploatorActivity, "Message sent.",
                Toast.LENGTH_LONG
            ).show()
            dialog.dismiss()
        }
        btnclose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * Returns the current canWrite result. When that is false, it opens the system page for this
     * package with request code 2001 and returns false at once, before the user decides. An
     * exception is swallowed, which leaves the result true.
     */
    private fun checkSystemWritePermission(): Boolean {
        var retVal = true
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                retVal = Settings.System.canWrite(this)
                if (!retVal) {
                    val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                    intent.data = Uri.parse("package:" + this.packageName)
                    this.startActivityForResult(intent, 2001)
                }
            } catch (ignored: Exception) {
            }
        }

        return retVal
    }

    @SuppressLint("NewApi")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result that is not a 2001 request runs the check again; a denied 2001 request is not
        // asked again, so the user can leave the settings page.
        if (2001 == requestCode && Settings.System.canWrite(this))
            Log.d("TAG", "MainActivity.CODE_WRITE_SETTINGS_PERMISSION success")
        else if (2001 != requestCode)
            checkSystemWritePermission()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            2001 -> if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            }
        }
    }

    /**
     * Each cast fails at once if the layout lacks the id or the view has a different type.
     */
    private fun findViews() {
        this.btnBack = findViewById<View>(R.id.back_) as ImageView
        this.copynumber = findViewById<View>(R.id.copynumber) as ImageView
        this.userDetailsView = findViewById<View>(R.id.userDetailsView) as RelativeLayout
        this.txtMobile = findViewById<View>(R.id.txtMobile) as TextView
        this.txtusername = findViewById<View>(R.id.txtusername) as TextView
        this.txtCountry = findViewById<View>(R.id.txtCountry) as TextView
        this.txtLocation = findViewById<View>(R.id.txtLocation) as TextView
        rel_block_google = findViewById<View>(R.id.rel_block_google) as RelativeLayout
        rel_edit_google = findViewById<View>(R.id.rel_edit_google) as RelativeLayout
        rel_sms_google = findViewById<View>(R.id.rel_sms_google) as RelativeLayout
        rel_call_google = findViewById<View>(R.id.rel_call_google) as RelativeLayout
    }

    /**
     * Shows country, location and a map fragment for the longest numbering-plan prefix that starts
     * the number. Database setup errors are only printed; a query error shows a toast, leaving the
     * details view as it was.
     */
    fun getSingleNumberDetail(number: String) {
        db = DatabaseHelper(this)
        try {
            // Create and open failures are only printed; the query below still runs, and if it
            // then fails, the catch below shows the toast.
            db!!.createDataBase()
            db!!.openDataBase()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Because SQLite's SUBSTR with start 0 returns one character fewer than the requested
        // length, SUBSTR(?,0,Length(np_prefix)+1) yields the first Length(np_prefix) characters.
        // For "919876543210", the prefix "9198" compares against "9198". When both "91" and "9198"
        // match, SQLite takes the bare columns from the row that holds MAX(Length(np_prefix)),
        // which is the longer "9198".
        try {
            // The number is bound as a parameter instead of being concatenated into the SQL
            val c = db!!.readableDatabase.rawQuery(
                "select np_id," +
                        "np_country_code, np_country_name, np_prefix, " +
                        "np_operator, np_location,MAX(Length(np_prefix)) from tbl_numbering_plan" +
                        " where np_prefix=SUBSTR(?,0,Length(np_prefix)+1)",
                arrayOf(number)
            )
            if (c != null) {
                // The aggregate returns exactly one row, so this loop runs at most once. When no
                // prefix matches, that row is all nulls and is skipped.
                while (c.moveToNext() && !c.isNull(0)) {
                    val np_country_code =
                        c.getInt(c.getColumnIndex("np_country_code"))
                    val np_country_name =
                        c.getString(c.getColumnIndex("np_country_name"))
                    val np_operator = c.getString(c.getColumnIndex("np_operator"))
                    val np_location = c.getString(c.getColumnIndex("np_location"))

                    userDetailsView.visibility = View.VISIBLE
                    // The shown number is the stored number with the code in front: code 91 and
                    // "9876543210" give "+91 9876543210".
                    txtMobile.text = "+" + np_country_code.toString() + " " + number
                    txtCountry.text = np_country_name
                    txtLocation.text = np_location
                    // The map fragment is added only when a location exists; replace swaps out any
                    // earlier fragment in R.id.fragment_container.
                    if (null != np_location) {
                        supportFragmentManager.beginTransaction().replace(
                            R.id.fragment_container,
                            TempActivity.newInstance(
                                np_location
                            ), "TempActivity"
                        ).commit()
                    }
                }
                c.close()
            }
        } catch (e: Exception) {
            Toast.makeText(this, "Number database could not be read.", Toast.LENGTH_SHORT).show()
        }
        // The helper is closed after each lookup, whether the query succeeded or not.
        db!!.close()

    }

    override fun onDestroy() {
        // The Realm instance from onCreate is closed before the superclass teardown, and no
        // handler uses it after this point.
        realm!!.close()
        super.onDestroy()
    }
}
