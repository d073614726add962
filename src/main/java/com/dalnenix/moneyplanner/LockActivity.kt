/*
 * Gates entry to `ExpensesList` behind the password held in `Application.userPassword`. With an
 * empty password it forwards at once. Otherwise there are three ways in: typing the exact
 * password, passing a biometric prompt shown when the device supports it, or confirming the device
 * credential from the pin button. Every success path starts `ExpensesList`, finishes this activity
 * and fades between them. It also slides a stored user image onto the splash view, and clears
 * stored image paths whose files no longer exist.
 */
package com.dalnenix.moneyplanner

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.Window
import android.view.animation.TranslateAnimation
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import com.dalnenix.moneyplanner.databinding.ActivityLoginBinding
import com.dalnenix.moneyplanner.utilskotlin.Prefs
import es.dmoral.toasty.Toasty
import java.io.File
import java.util.concurrent.Executor

class LockActivity : AppCompatActivity() {
    private lateinit var backgroundimage: RelativeLayout
    private lateinit var sharedPref: SharedPref
    private var textvievField: TextView? = null
    private var passwordField: EditText? = null
    private lateinit var mContext: Context
    private lateinit var prefs: Prefs
    private lateinit var splash: ImageView
    private lateinit var binding: ActivityLoginBinding
    internal var preferences: SharedPreferences? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // `requestFeature` must come before `setContentView`, because Android rejects window
        // features requested after content is added.
        window.requestFeature(Window.FEATURE_ACTION_BAR)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Read once for the setup below, while the text watcher rereads `Application.userPassword`
        // on every change.
        val userPassword = Application.userPassword
        mContext = this
        prefs = Prefs(mContext)
        binding.pinlogin.setOnClickListener { enterPinCode() }
        backgroundimage = findViewById(R.id.backgroundimage)
        Tools.systemBarLolipop(this)
        sharedPref = SharedPref(this@LockActivity)
        // Slides the splash image from 700 px left of its place back into position over 800 ms,
        // once; it is started further down.
        val animation = TranslateAnimation(-700.0F, 0.0F, 0.0F, 0.0F)
        animation.repeatCount = 0
        animation.duration = 800
        splash = findViewById(R.id.imageView2)

        // Show the stored user image, or forget it if the file is gone
        val imageUri = sharedPref.userImage
        // The getter defaults to an empty string when the key was never written, and an empty
        // value means no image is stored.
        if (imageUri!!.isNotEmpty()) {
            val file = File(imageUri)
            if (file.exists()) {
                val myBitmap = BitmapFactory.decodeFile(file.absolutePath)
                Log.e("Bitmap uri: ", file.absolutePath)
                splash.setImageBitmap(myBitmap)
            } else {
                // Resetting to empty makes later launches skip this file check.
                sharedPref.userImage = ""
            }
        }

        // Biometrics are only tried on API 23 and up, and only when a non-empty password is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (userPassword != null) {
                if (userPassword.isNotEmpty()) {
                    val keyguardManager =
                        getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                    // Strong biometrics, plus device credential on a secured device above API 30
                    val authenticators =
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R && keyguardManager.isDeviceSecure)
                            BiometricManager.Authenticators.BIOMETRIC_STRONG or
                                    BiometricManager.Authenticators.DEVICE_CREDENTIAL
                        else BiometricManager.Authenticators.BIOMETRIC_STRONG
                    val biometricManager = BiometricManager.from(this)
                    // The `when` has no else, so other statuses, such as no enrolled biometrics,
                    // only leave password and pin entry available.
                    when (biometricManager.canAuthenticate(authenticators)) {
                        BiometricManager.BIOMETRIC_SUCCESS -> {
                            Log.d("MY_APP_TAG", "App can authenticate using biometrics.")
                            // The prompt appears straight away, on top of the lock screen, during
                            // `onCreate`.
                            activatebiometric()
                        }
                        BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> Log.e(
                            "MY_APP_TAG",
                            "No biometric features available on this device."
                        )
                        BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> Log.e(
                            "MY_APP_TAG",
                            "Biometric features are currently unavailable."
                        )
                    }
                }
            }
        }

        // Forget the stored login picture if the file is gone
        val saved = Application.passwordPicture

        if (saved!!.isNotEmpty()) {
            val file = File(saved)
            if (file.exists()) {
                BitmapFactory.decodeFile(file.absolutePath)
                Log.e("Bitmap uri: ", file.absolutePath)
            } else {
                Application.passwordPicture = ""
            }
        }

        splash.startAnimation(animation)
        splash.visibility = View.VISIBLE
        passwordField = findViewById(R.id.passwordnew)
        // A password made only of digits, such as 1234, gets a numeric password keyboard; one like
        // abc1 gets a text password field.
        if (!userPassword.equals("")) {
            if (userPassword!!.matches("\\d+(?:\\.\\d+)?".toRegex())) {
                passwordField!!.inputType = InputType.TYPE_CLASS_NUMBER or
                        InputType.TYPE_NUMBER_VARIATION_PASSWORD
            } else {
                passwordField!!.inputType = InputType.TYPE_CLASS_TEXT or
                        InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
        }
        // No password means no lock, so the user goes straight to the list; clearing the animation
        // stops the slide-in before the activity finishes.
        if (userPassword == "") {
            startActivity(Intent(this@LockActivity, ExpensesList::class.java))
            splash.setAnimation(null)
            finish()
            // Replaces the default activity transition with a fade, and must follow
            // `startActivity`/`finish` to apply to this switch.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        } else {
            passwordField!!.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // The comparison runs on every keystroke and unlocks the moment the text
                    // equals the password exactly, with no submit button; any other text does
                    // nothing.
                    if (passwordField!!.text.toString() == Application.userPassword) {
                        val intent = Intent(this@LockActivity, ExpensesList::class.java)
                        startActivity(intent)
                        splash.setAnimation(null)
                        finish()
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun afterTextChanged(s: Editable) {}
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Assigned only inside `activatebiometric`, which runs only when `canAuthenticate` returned
     * success, so nothing else may read these fields.
     */
    private lateinit var executor: Executor
    private lateinit var biometricPrompt: BiometricPrompt
    private lateinit var promptInfo: BiometricPrompt.PromptInfo

    private fun activatebiometric() {

        executor = ContextCompat.getMainExecutor(this)
        biometricPrompt =
            BiometricPrompt(this, executor, object : BiometricPrompt.AuthenticationCallback() {
                // Errors, including cancelling with the negative button, change nothing, so the
                // user stays here to use the password or pin.
                override fun onAuthenticationError(
                    errorCode: Int,
                    errString: CharSequence
                ) {
                    super.onAuthenticationError(errorCode, errString)
                }

                override fun onAuthenticationSucceeded(
                    result: BiometricPrompt.AuthenticationResult
                ) {
                    super.onAuthenticationSucceeded(result)
                    val intent = Intent(this@LockActivity, ExpensesList::class.java)
                    startActivity(intent)
                    finish()
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                }

                // Called for each rejected attempt while the prompt stays open, so each one shows
                // a toast.
                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()
                    Toasty.error(
                        applicationContext,
                        "Authentication failed", Toast.LENGTH_SHORT
                    )
                        .show()
                }
            })
        // The authenticators computed in `onCreate` only feed the `canAuthenticate` check; this
        // builder sets no allowed authenticators, so it needs negative button text or `build`
        // throws.
        promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(getString(R.string.biometric_login_title) + " " + resources.getString(R.string.app_name))
            .setNegativeButtonText(resources.getString(R.string.fprint_cancel))
            .build()
        biometricPrompt.authenticate(promptInfo)
    }

    /**
     * Does nothing unless the keyguard is secure; otherwise the system credential screen opens and
     * its result arrives in `onActivityResult` under `INTENT_AUTHENTICATE`.
     */
    fun enterPinCode() {
        val km = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        if (km.isKeyguardSecure) {
            val i = km.createConfirmDeviceCredentialIntent(
                getString(R.string.enter_system_code_title),
                getString(R.string.enter_system_code_summary)
            )
            startActivityForResult(i, INTENT_AUTHENTICATE)
        }
    }

    /**
     * Only `RESULT_OK` for this request code unlocks; a cancelled credential screen leaves the
     * user on the lock screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == INTENT_AUTHENTICATE) {
            if (resultCode == RESULT_OK) {
                startActivity(Intent(this, ExpensesList::class.java))
                splash.setAnimation(null)
                finish()
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
        }
    }

    companion object {
        /**
         * Request code that ties the credential screen's result back to `enterPinCode`.
         */
        private const val INTENT_AUTHENTICATE = 0x2520
    }
}
