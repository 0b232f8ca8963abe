/*
 * Lets the user look up a phone number's country, operator and location in a local numbering-plan
 * database, then block, text or call it, or open the contacts list. The search button saves the
 * trimmed input under the "edittextval" preference key before checking its length. The block, SMS
 * and call buttons read that saved value back, so they act on the last searched number. Blocked
 * numbers go into a Realm instance that is opened in onCreate and closed in onDestroy. A matching
 * lookup fills the detail views and puts a fragment built from the location into the container.
 */
package com.example.asp_win_6.phonetracker.callerlocation

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.telephony.TelephonyManager
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.example.asp_win_6.phonetracker.MainActivity
import com.example.asp_win_6.phonetracker.Model.BlockRelamData
import com.example.asp_win_6.phonetracker.Model.Constant
import com.example.asp_win_6.phonetracker.Model.colorcallprefrence
import com.example.asp_win_6.phonetracker.R
import com.example.asp_win_6.phonetracker.TempActivity
import com.example.asp_win_6.phonetracker.ads.AdsClassnewOne
import com.example.asp_win_6.phonetracker.AreaCodes.DB.DatabaseHelpernew as DatabaseHelper
import com.google.i18n.phonenumbers.PhoneNumberUtil

import io.realm.Realm

class SearchUserActivity : AppCompatActivity() {

    /**
     * Holds the record made by the last successful block; it is only assigned inside the block
     * handler's transaction.
     */
    var relamData: BlockRelamData? = null
    private lateinit var btnBack: ImageView
    private lateinit var etInputNumber: EditText
    private lateinit var btnSearchNumber: RelativeLayout
    private lateinit var userDetailsView: RelativeLayout
    private lateinit var txtMobile: TextView
    private lateinit var txtNetwork: TextView
    private lateinit var txtCountry: TextView
    private lateinit var txtLocation: TextView
    private lateinit var rel_block_google: RelativeLayout
    private lateinit var rel_edit_google: RelativeLayout
    private lateinit var rel_sms_google: RelativeLayout
    private lateinit var rel_call_google: RelativeLayout
    /**
     * Opened in onCreate and closed in onDestroy; the block handler and onDestroy dereference it
     * with !!, so both rely on onCreate having run.
     */
    var realm: Realm? = null

    /**
     * Replaced by a new helper on every search and closed at the end of that search.
     */
    var db: DatabaseHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.callertraplay)
        this.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // Opened before any listener is set, so a block tap always finds a Realm instance.
        realm = Realm.getDefaultInstance()
        // Must run before the listeners below, because touching an unassigned lateinit view throws
        // an exception.
        findViews()


        AdsClassnewOne.ShowADS(this)
        btnBack.setOnClickListener { onBackPressed() }

        rel_edit_google.setOnClickListener {
            // Opens the contacts list only; the searched number is not passed along.
            val insertContact = Intent(Intent.ACTION_VIEW,
                    Uri.parse("content://contacts/people/"))
            startActivity(insertContact)

        }
        rel_sms_google.setOnClickListener {
            // The value is null before any search, and it is passed to the messaging app as it is.
            val edittextval = colorcallprefrence(this).get_STRING("edittextval", null)
            val intent = Intent(Intent.ACTION_VIEW)
            // This MIME type asks for an SMS compose screen, with the "address" extra as the
            // recipient.
            intent.type = "vnd.android-dir/mms-sms"
            intent.putExtra("address", edittextval)
            startActivity(intent)
        }

        rel_block_google.setOnClickListener {

            val edittextval = colorcallprefrence(this).get_STRING("edittextval", null)
            // Reads the number saved by the search button, so blocking acts on the last searched
            // number, not on what is in the field now; before any search nothing is saved.
            if (edittextval != null && edittextval.length > 0) {
                val manager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                val countryCodeValue = manager.getSimCountryIso()
                val formattedValue = countryCodeValue.toUpperCase()
                val phoneUtil = PhoneNumberUtil.getInstance()
                var countryCode = phoneUtil.getCountryCodeForRegion(formattedValue).toString()

                // Example: SIM ISO "in" becomes "IN", which gives 91, so "9876543210" is stored as
                // "+919876543210". An unknown or empty ISO gives 0, and the number is stored as it is.
                val tempedittextval = if (countryCode == "0") edittextval else "+" + countryCode + edittextval

                // The duplicate check and the insert share one transaction, and the commit below
                // runs in both branches.
                realm!!.beginTransaction()
                // The check uses the formatted number, so "9876543210" and "+919876543210" count
                // as the same entry when the SIM country gives 91.
                if (realm!!.where(BlockRelamData::class.java).equalTo("contactnum", tempedittextval).findFirst() != null) {
                    Toast.makeText(applicationContext, "Number already exists in blocklist.", Toast.LENGTH_SHORT).show()
                } else {

                    // The current time in milliseconds is used as the primary key.
                    relamData = realm!!.createObject(BlockRelamData::class.java, System.currentTimeMillis())
                    // No contact name is known here, so the formatted number fills both the name
                    // and number fields.
                    relamData!!.contactname = tempedittextval
                    relamData!!.contactnum = tempedittextval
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
            val countryCodeValue = tm.getSimCountryIso()
            val formattedValue = countryCodeValue.toUpperCase()
            val phoneUtil = PhoneNumberUtil.getInstance()
            phoneUtil.getCountryCodeForRegion(formattedValue)
            // This is the saved number from the last search, not the current text of the field.
            val edittextval = colorcallprefrence(this).get_STRING("edittextval", null)

            // ACTION_CALL places the call directly instead of opening the dialer, so it needs the
            // CALL_PHONE permission; without it the permission is asked for instead.
            val callIntent = Intent(Intent.ACTION_CALL)
            intent.setPackage("com.android.phone")
            callIntent.data = Uri.parse("tel:$edittextval")
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CALL_PHONE), 1)
            } else {
                startActivity(callIntent)
            }
        }

        // The trimmed input is saved before validation, so even a rejected entry becomes the
        // number used by block, SMS and call.
        btnSearchNumber.setOnClickListener { v ->
            colorcallprefrence(applicationContext).save_STRING("edittextval", etInputNumber.text.toString().trim { it <= ' ' })

            // Trimming drops spaces and control characters at both ends, and the check requires at
            // least 10 characters: "  9876543210 " passes, while "987654321" is rejected.
            if (etInputNumber.text.toString().trim { it <= ' ' }.length > 9) {
                getSingleNumberDetail(etInputNumber.text.toString().trim { it <= ' ' })


            } else {
                Toast.makeText(this@SearchUserActivity, "Enter Min 4 digit mobile number.", Toast.LENGTH_SHORT).show()
            }
            // The keyboard is hidden after every tap, whether or not the number passed the check.
            hideKeyboard(this)

            // The rate dialog is offered on every search tap while MainActivity.isRated is 0.
            if (MainActivity.isRated == 0) {
                Constant.showRateUsDailog(this@SearchUserActivity)


            }
        }

        checkSystemWritePermission()
    }

    /**
     * Hides the keyboard using the focused view's window token; with no focused view, it sets the
     * window's soft input mode to always hidden.
     */
    private fun hideKeyboard(activity: SearchUserActivity) {
        val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        val view = activity.currentFocus
        if (view != null && view.windowToken != null) {
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        } else {
            activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        }
    }

    /**
     * Returns true below API 23, where Settings.System.canWrite does not exist. Otherwise it shows
     * tips and opens the app's write-settings screen with request code 2001. Exceptions are
     * swallowed, leaving retVal at its last value.
     */
    private fun checkSystemWritePermission(): Boolean {
        var retVal = true
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                retVal = Settings.System.canWrite(this)

                if (!retVal) {
                    val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + this.packageName))
                    Constant.showTips(this@SearchUserActivity)
                    this.startActivityForResult(intent, 2001)

                }
            } catch (e: Exception) {
            }

        }
        return retVal
    }

    /**
     * The annotation silences lint for Settings.System.canWrite, which needs API 23.
     */
    @SuppressLint("NewApi")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // When the user returns from the write-settings screen with the permission granted, the
        // result is only logged.
        if (requestCode == 2001 && Settings.System.canWrite(this)) {
            Log.d("TAG", "MainActivity.CODE_WRITE_SETTINGS_PERMISSION success")
        } else if (requestCode != 2001) {
            // Any other result runs the check again; a denial is not asked again, so the user can
            // leave the settings screen.
            checkSystemWritePermission()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == 2001) {
            val grantResult = grantResults[0]
        }
    }

    /**
     * A missing id makes findViewById return null, and casting that null to a non-null view type
     * throws an exception.
     */
    private fun findViews() {
        btnBack = findViewById(R.id.btnBack) as ImageView
        etInputNumber = findViewById(R.id.etInputNumber) as EditText
        btnSearchNumber = findViewById(R.id.btnSearchNumber) as RelativeLayout
        userDetailsView = findViewById(R.id.userDetailsView) as RelativeLayout
        txtMobile = findViewById(R.id.txtMobile) as TextView
        txtNetwork = findViewById(R.id.txtNetwork) as TextView
        txtCountry = findViewById(R.id.txtCountry) as TextView
        txtLocation = findViewById(R.id.txtLocation) as TextView
        rel_block_google = findViewById(R.id.rel_block_google) as RelativeLayout
        rel_edit_google = findViewById(R.id.rel_edit_google) as RelativeLayout
        rel_sms_google = findViewById(R.id.rel_sms_google) as RelativeLayout
        rel_call_google = findViewById(R.id.rel_call_google) as RelativeLayout

    }

    /**
     * Looks up the number's country, operator and location in tbl_numbering_plan through a fresh
     * DatabaseHelper. On a match it shows the details and loads TempActivity with the location. A
     * failed query shows a toast, and the helper is closed in every case.
     */
    fun getSingleNumberDetail(number: String) {

        // A new helper is made for each search and closed after it. Create or open failures are
        // only logged, and the query is still attempted.
        db = DatabaseHelper(this@SearchUserActivity)
        try {
            db!!.createDataBase()
            db!!.openDataBase()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {

            // Matches rows whose prefix equals the number's leading characters of the same length.
            // SUBSTR from 0 with length+1 returns the first length characters, so prefix "9198" is
            // compared with "9198" from "9198765432". MAX with no GROUP BY returns one row, taking
            // the other columns from the longest matching prefix. With no match, it is still one
            // row of NULLs, which is skipped.
            val selectQuery = "select " +
                    "np_id," +
                    "np_country_code, " +
                    "np_country_name, " +
                    "np_prefix, " +
                    "np_operator, " +
                    "np_location," +
                    "MAX(Length(np_prefix)) " +
                    "from tbl_numbering_plan " +
                    "where np_prefix=SUBSTR(?,0,Length(np_prefix)+1)"

            // The number is bound as a query argument, so its characters are never parsed as SQL.
            val c = db!!.readableDatabase.rawQuery(selectQuery, arrayOf(number))
            if (c != null) {

                // The aggregate yields a single row, so this body runs at most once per search.
                while (c.moveToNext() && !c.isNull(0)) {
                    val countryCode = c.getInt(c.getColumnIndex("np_country_code"))
                    val countryName = c.getString(c.getColumnIndex("np_country_name"))
                    // Despite its name, this value holds the operator column, which is shown in
                    // the network view.
                    val prefix = c.getString(c.getColumnIndex("np_operator"))
                    val location = c.getString(c.getColumnIndex("np_location"))
                    // The input is cleared only on a match, while the saved preference keeps the
                    // number.
                    etInputNumber.setText("")
                    userDetailsView.visibility = View.VISIBLE
                    // Example: country code 91 and number "9876543210" are shown as "+91
                    // 9876543210".
                    txtMobile.setText("+$countryCode $number")
                    txtNetwork.setText(prefix)
                    txtCountry.setText(countryName)
                    txtLocation.setText(location)
                    // Each match replaces whatever fragment was in the container, tagged
                    // "TempActivity".
                    supportFragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, TempActivity.newInstance(location), "TempActivity")
                            .commit()
                }
                c.close()

            }
        } catch (e: Exception) {
            // Any failure while querying or reading the cursor ends up here.
            Toast.makeText(this@SearchUserActivity, "Number database could not be read.", Toast.LENGTH_SHORT).show()
        }
        // Reached after both success and failure; db is never null here because it was assigned at
        // the start of this method.
        db!!.close()

    }

    override fun onDestroy() {
        // Realm is closed before the activity is torn down.
        realm!!.close()
        super.onDestroy()
    }

    companion object {
        /**
         * Used as the log tag for the block record.
         */
        private var TAG = "SearchUserActivity"
    }
}
