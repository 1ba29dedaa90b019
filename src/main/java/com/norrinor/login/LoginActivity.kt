/*
 * Runs the login and registration screen. It pushes form input into LoginViewModel LiveData, then
 * redraws from the view model's formType and formStatus: it swaps visible fields, toggles the
 * progress bar, morphs the submit button, and shows alerts or the documents screen. Facebook login
 * goes from the button to LoginManager, back through onActivityResult to callbackManager, then to
 * the callback registered in init and on to the view model. On success the activity finishes with
 * RESULT_OK; closing it gives RESULT_CANCELED.
 */
package com.norrinor.login

import android.app.Activity
import android.content.Intent
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.Glide
import com.dd.morphingbutton.MorphingButton
import com.norrinor.core.network.netErrors.APIErrorType
import com.norrinor.core.network.netErrors.NetErrorUtils
import com.norrinor.core.ui.document.DocumentActivity
import com.norrinor.core.utils.ColorUtils
import com.norrinor.login.LoginViewModel.FormStatus
import com.norrinor.login.LoginViewModel.FormType
import com.norrinor.proclub.extensions.afterTextChanged
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputLayout

import kotlinx.android.synthetic.main.activity_login.*

import me.zhanghai.android.customtabshelper.CustomTabsHelperFragment

internal fun Activity.hideKeyboard() {
    val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    val hidden = imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
    // If hiding did not succeed and the input method is still active, it is toggled off as a
    // second attempt.
    if (!hidden && imm.isActive) {
        // HIDE_IMPLICIT_ONLY lets the toggle close the keyboard only if it was not shown
        // explicitly.
        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0)
    }

}

/**
 * Shows a modal alert with a fixed title and icon. It cannot be cancelled, so only the positive
 * button closes it.
 */
internal fun Activity.showAlert(string: String) {
    this.let {
        AlertDialog.Builder(it)
            .setTitle(R.string.alert_title)
            .setMessage(string)
            .setPositiveButton(android.R.string.yes) { dialog, _ -> dismissDialog(dialog) }
            .setCancelable(false)
            .setIcon(R.drawable.ic_alert)
            .show()
    }
}

private fun dismissDialog(dialog: DialogInterface) {
    dialog.dismiss()
}



class LoginActivity : AppCompatActivity() {
    //Access the ViewModel
    private lateinit var viewModel: LoginViewModel

    /**
     * callbackManager receives the Facebook results forwarded from onActivityResult and hands them
     * to the callback registered in init.
     */
    private val callbackManager = CallbackManager.Factory.create()
    private val loginManager = LoginManager.getInstance()

    private val privacySheetBehaviour by lazy { BottomSheetBehavior.from<View>(privacySheet) }
    private val termsSheetBehaviour by lazy { BottomSheetBehavior.from<View>(termsSheet) }


    /**
     * Sets every input and action control at once; a LOADING status disables them and IDLE enables
     * them again.
     */
    private fun setFormEnabled(enabled: Boolean) {
        arrayOf(
            btnFbLogin,
            edtEmail,
            edtEmailcheck,
            edtPassword,
            edtName,
            edtLastName,
            checkBoxTerms,
            btnLoginSignUp,
            btnGoRegistration,
            lblGoLogin,
            checkBoxPrivacy
        ).forEach({ it.isEnabled = enabled })
    }

    private fun disableForm() = setFormEnabled(false)

    private fun finishWithResult() {
        setResult(Activity.RESULT_OK)
        finish()
    }


    /**
     * This runs at construction, before onCreate assigns viewModel. The callbacks fire only from
     * callbackManager.onActivityResult, which comes later.
     */
    init {
        loginManager.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                Log.d("LoginActivity", "Fb onSuccess $result")
                // The token string is handed to the view model first, so the SDK's own session can
                // be cleared straight after.
                viewModel.loginWithFacebook(result.accessToken.token)
                loginManager.logOut()
            }

            override fun onCancel() {
                Log.d("LoginActivity", "Fb cancel")
                // A cancelled Facebook login returns the form to IDLE, which hides the progress
                // bar and enables the form again.
                viewModel.formStatus.setValue(FormStatus.IDLE())
            }

            override fun onError(error: FacebookException) {
                Log.e("LoginActivity", "Fb onError $error")
                viewModel.formStatus.setValue(FormStatus.ERROR(error))
            }
        })
    }

    private fun setupBottomSheets() {
        val privacyGroup = findViewById<ViewGroup>(R.id.privacySheet)
        val privacyCallback = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // A drag is turned back into EXPANDED, so the user cannot drag an open sheet
                // closed; only the close icon collapses it.
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    privacySheetBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED)
                }
            }
        }
        privacySheetBehaviour.addBottomSheetCallback(privacyCallback)
        privacySheetBehaviour.setPeekHeight(privacyGroup.height)
        privacySheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED)
        privacyGroup.findViewById<TextView>(R.id.sheetTitle).text = getString(R.string.privacy_policy_title)

        privacyGroup.findViewById<ImageView>(R.id.sheetClose).setOnClickListener {
            privacySheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED)
        }
        privacyGroup.findViewById<WebView>(R.id.sheetWebView).webViewClient = WebViewClient()
        // The sheet expands even when privacyPolicy is null, and the web view then keeps whatever
        // it showed before.
        linkPrivacy.setOnClickListener {
            viewModel.privacyPolicy?.let {
                // The HTML string is loaded with no base URL, so it is rendered as given.
                privacyGroup.findViewById<WebView>(R.id.sheetWebView).loadDataWithBaseURL(null, it, "text/html", "utf-8", null)
            }
            privacySheetBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED)
        }

        val termsGroup = findViewById<ViewGroup>(R.id.termsSheet)
        val termsCallback = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    termsSheetBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED)
                }
            }
        }
        termsSheetBehaviour.addBottomSheetCallback(termsCallback)
        termsSheetBehaviour.setPeekHeight(termsGroup.height)
        termsSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED)
        termsGroup.findViewById<TextView>(R.id.sheetTitle).text = getString(R.string.terms_title)

        termsGroup.findViewById<ImageView>(R.id.sheetClose).setOnClickListener {
            termsSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED)
        }
        termsGroup.findViewById<WebView>(R.id.sheetWebView).webViewClient = WebViewClient()
        // Unlike the privacy link, the terms sheet opens only when termsText is non-null.
        linkTerms.setOnClickListener {
            viewModel.termsText?.let {
                termsGroup.findViewById<WebView>(R.id.sheetWebView).loadDataWithBaseURL(null, it, "text/html", "utf-8", null)
                termsSheetBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED)
            }
        }
    }

    /**
     * Lays out the login form: it hides the registration-only fields and shows the logo, the
     * registration button and the password-recovery button. It also sets the login texts.
     */
    private fun showRegistrationForm() {
        arrayOf(
            edtEmailcheckLayout,
            edtNameLayout,
            edtLastNameLayout,
            checkBoxTerms,
            linkTerms,
            checkBoxPrivacy,
            linkPrivacy
        ).forEach({ it.visibility = View.GONE }) //hide
        arrayOf(logoImage, btnGoRegistrationL, btnRecoverPassword).forEach({ it.visibility = View.VISIBLE })//show
        // The Facebook button and its label show in both forms, with the form's text.
        arrayOf(btnFbLogin, fbOrText).forEach { it.visibility = View.VISIBLE }
        btnFbLogin.text = getString(R.string.login_with_facebook)
        btnLoginSignUp.text = getString(R.string.login)

        // This builds text such as "<prefix> <suffix>?" from the two string resources.
        lblGoLogin.text = String.format("%s %s?", getString(R.string.go_login_prefix), getString(R.string.go_login_suffix))
        lblGoLogin.isEnabled = false
        // DONE is set because, in this layout, the password is the last field shown.
        edtPassword.imeOptions = EditorInfo.IME_ACTION_DONE
    }

    private fun setLoadingVisible(visible: Boolean) {
        progressBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Lays out the registration form: it shows the confirmation, name and consent fields, hides
     * the logo and recovery controls, and sets the sign-up texts.
     */
    private fun showLoginForm() {
        arrayOf(logoImage, btnGoRegistrationL, btnRecoverPassword).forEach({ it.visibility = View.GONE })//hide
        arrayOf(
            edtEmailcheckLayout,
            edtNameLayout,
            edtLastNameLayout,
            checkBoxTerms,
            linkTerms,
            checkBoxPrivacy,
            linkPrivacy
        ).forEach({ it.visibility = View.VISIBLE })//show
        arrayOf(btnFbLogin, fbOrText).forEach({ it.visibility = View.VISIBLE }) //show
        btnLoginSignUp.text = getString(R.string.sign_up)
        btnFbLogin.text = getString(R.string.register_with_facebook)
        lblGoLogin.text = getString(R.string.go_login_label)
        lblGoLogin.isEnabled = true
    }

    /**
     * A null argument clears all five layouts; otherwise only the given layout is cleared. Turning
     * isErrorEnabled off also frees the space the error text took.
     */
    private fun clearErrors(layout: TextInputLayout?) {
        if (layout == null) {
            arrayOf(edtEmailLayout, edtEmailcheckLayout, edtPasswordLayout, edtNameLayout, edtLastNameLayout).forEach {
                it.error = null
                it.isErrorEnabled = false
            }
        } else {
            layout.error = null
            layout.isErrorEnabled = false
        }
    }

    /**
     * Loaded in onCreate before any listener can call shakeView.
     */
    private lateinit var shakeAnimation: Animation
    private fun shakeView(view: View) {
        // Clearing the current animation first makes a repeated shake start again from the
        // beginning.
        view.clearAnimation()
        view.startAnimation(shakeAnimation)
    }


    /**
     * Empty-field and unchecked-box errors only shake their views; format and mismatch errors also
     * set error text. When enableShake is false, as in the LiveData observer, texts are updated
     * without shaking. Error texts whose error is absent are cleared afterwards. For example, the
     * list [PASSWORD_LENGTH] shows the password length message and clears the email and
     * confirmation texts.
     */
    private fun showValidationErrors(
        errors: List<AuthValidator.ValidationErrors>,
        enableShake: Boolean
    ) {
        errors.forEach {
            when (it) {
                AuthValidator.ValidationErrors.EMAIL_EMPTY -> {
                    if (enableShake) shakeView(edtEmailLayout)
                }
                AuthValidator.ValidationErrors.EMAIL_CONFIRM_EMPTY -> {
                    if (enableShake) shakeView(edtEmailcheckLayout)
                }
                AuthValidator.ValidationErrors.PASSWORD_EMPTY -> if (enableShake) shakeView(edtPasswordLayout)
                AuthValidator.ValidationErrors.NAME_EMPTY -> if (enableShake) shakeView(edtNameLayout)
                AuthValidator.ValidationErrors.SURNAME_EMPTY -> {
                    if (enableShake) shakeView(edtLastNameLayout)
                }
                AuthValidator.ValidationErrors.INVALID_EMAIL -> {
                    if (enableShake) shakeView(edtEmailLayout)
                    // The error is set only if that text is not already shown.
                    if (edtEmailLayout?.error != getString(R.string.error_invalid_email))
                        edtEmailLayout.error = getString(R.string.error_invalid_email)
                }
                AuthValidator.ValidationErrors.NOT_MATCHING_EMAIL -> {
                    if (enableShake) shakeView(edtEmailcheckLayout)
                    edtEmailcheckLayout.error = getString(R.string.error_emails_not_matching)
                }
                AuthValidator.ValidationErrors.PASSWORD_LENGTH -> {
                    if (enableShake) shakeView(edtPasswordLayout)
                    edtPasswordLayout.error = getString(R.string.error_password_length)
                }
                AuthValidator.ValidationErrors.TERMS_NOT_CHECKED -> {
                    if (enableShake) shakeView(checkBoxTerms)
                    if (enableShake) shakeView(linkTerms)
                }
                AuthValidator.ValidationErrors.PRIVACY_NOT_CHECKED -> {
                    if (enableShake) shakeView(checkBoxPrivacy)
                    if (enableShake) shakeView(linkPrivacy)
                }
            }
        }

        if (!errors.contains(AuthValidator.ValidationErrors.INVALID_EMAIL)) {
            clearErrors(edtEmailLayout)
        }
        if (!errors.contains(AuthValidator.ValidationErrors.NOT_MATCHING_EMAIL)) {
            clearErrors(edtEmailcheckLayout)
        }
        if (!errors.contains(AuthValidator.ValidationErrors.PASSWORD_LENGTH)) {
            clearErrors(edtPasswordLayout)
        }
    }

    /**
     * Opens viewModel.siteUri in a Custom Tab. The lambda opens the same URI with a plain
     * ACTION_VIEW intent instead.
     */
    private fun openCustomTab() {
        val uriToOpen = viewModel.siteUri
        CustomTabsHelperFragment.open(
            this,
            CustomTabsIntent.Builder().setShowTitle(true).build(),
            uriToOpen,
            { activity, uri ->
                activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
            })
    }

    companion object {
        /**
         * This code tells the documents screen's result apart from Facebook results in
         * onActivityResult.
         */
        const val DOCUMENTS_REQUEST_CODE = 724
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The documents screen returning OK resumes the Facebook login; any other documents result
        // puts the form back to IDLE. Other request codes are passed to the Facebook
        // callbackManager.
        if (requestCode == DOCUMENTS_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                viewModel.resumeFbLogin()
            } else {
                viewModel.formStatus.setValue(FormStatus.IDLE())
            }
            return
        }
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * viewModel is assigned before any observer or listener is set, because they all use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        shakeAnimation = AnimationUtils.loadAnimation(this, com.norrinor.core.R.anim.input_shake)
        //Access the ViewModel
        viewModel = ViewModelProviders.of(this, Factory()).get(LoginViewModel::class.java)
        // Every form switch clears all error texts and calls setFormValid(false); the submit
        // button later calls setFormValid(true).
        viewModel.formType.observe(this) {
            clearErrors(null)
            viewModel.setFormValid(false)
            when (it) {
                // LOGIN_FORM is drawn by showRegistrationForm, which lays out the login fields.
                // REGISTRATION_FORM is drawn by showLoginForm, which shows the registration
                // fields.
                FormType.LOGIN_FORM -> showRegistrationForm()
                FormType.REGISTRATION_FORM -> showLoginForm()
            }
        }

        viewModel.formStatus.observe(this) {
            when (it) {
                is FormStatus.IDLE -> {
                    setLoadingVisible(false)
                    setFormEnabled(true)
                }
                is FormStatus.LOADING -> {
                    setLoadingVisible(true)
                    // LOADING disables the whole form, so no second submit or Facebook tap can
                    // start while a request runs.
                    disableForm()
                }
                is FormStatus.SUCCESS -> {
                    setLoadingVisible(false)
                    // The button morphs into a round success icon over 500 ms; the finish at 800
                    // ms lets that morph complete.
                    btnLoginSignUp.morph(
                        MorphingButton.Params.create()
                            .duration(500)
                            .cornerRadius(resources.getDimensionPixelOffset(R.dimen.morph_button_size))
                            .width(resources.getDimensionPixelOffset(R.dimen.morph_button_size))
                            .height(resources.getDimensionPixelOffset(R.dimen.morph_button_size))
                            .color(ContextCompat.getColor(this, R.color.morph_success))
                            .colorPressed(ContextCompat.getColor(this, R.color.morph_success_pressed))
                            .icon(R.drawable.ic_morph_success)
                    )
                    // Wait few moments and close the Login Activity
                    Handler().postDelayed({ finishWithResult() }, 800)
                }
                is FormStatus.ERROR -> {
                    setLoadingVisible(false)
                    //Morph into error
                    val timesOfAnimation = 500
                    // The button's size and text are saved before the error morph changes them, so
                    // the rollback can restore them.
                    val heightText = btnLoginSignUp.height
                    val widtText = btnLoginSignUp.width
                    val text = btnLoginSignUp.text
                    btnLoginSignUp.morph(
                        MorphingButton.Params.create()
                            .duration(timesOfAnimation)
                            .cornerRadius(resources.getDimensionPixelOffset(R.dimen.morph_button_size))
                            .width(resources.getDimensionPixelOffset(R.dimen.morph_button_size))
                            .height(resources.getDimensionPixelOffset(R.dimen.morph_button_size))
                            .color(ContextCompat.getColor(this, R.color.morph_error))
                            .colorPressed(ContextCompat.getColor(this, R.color.morph_error_pressed))
                            .icon(R.drawable.ic_morph_error)
                    )
                    // after displaying the error rollback to normal status
                    Handler().postDelayed(
                        {
                            // Runs at 800 ms (500 + 300), after the 500 ms error morph ends, and
                            // returns the button to its saved shape in 300 ms.
                            btnLoginSignUp.morph(
                                MorphingButton.Params.create()
                                    .duration(300)
                                    .cornerRadius(0)
                                    .width(widtText)
                                    .height(heightText)
                                    .color(ColorUtils.getPrimaryColor(this))
                                    .colorPressed(ColorUtils.getPrimaryColor(this))
                                    .text(text.toString())
                            )
                        }, (timesOfAnimation + 300).toLong())
                    //after few moment change the formStatus to initial and notify the user
                    Handler().postDelayed(
                        {
                            // Runs at 1100 ms (500 + 600), after the rollback, so the form is
                            // enabled again and the alert appears once the button has its normal
                            // look. The message comes from NetErrorUtils, which maps the throwable
                            // for a LOGIN error.
                            viewModel.formStatus.setValue(FormStatus.IDLE())
                            val apiError = NetErrorUtils.fromThrowable(
                                it.throwable,
                                APIErrorType.LOGIN,
                                this
                            ).errorMessage
                            // The alert is skipped when the activity is already closing after the
                            // delay.
                            if (!isFinishing)
                                showAlert(apiError)
                        }, (timesOfAnimation + 600).toLong())

                }
                is FormStatus.PENDINGDOCUMENTS -> {
                    setLoadingVisible(false)
                    // The Facebook token travels with the pending documents, and the documents
                    // result returns to onActivityResult under DOCUMENTS_REQUEST_CODE.
                    val intent = DocumentActivity.createIntent(this, it.documents, it.fbToken)
                    startActivityForResult(intent, DOCUMENTS_REQUEST_CODE)
                }
            }
        }

        // Asks for an email when the view model raises emptyEmailEvent. Each edit is pushed
        // through setRecoverEmail, and OK submits with submitFbEmail. The dialog cannot be
        // cancelled, so OK is the only way out.
        viewModel.emptyEmailEvent.observe(this) {
            val input = EditText(this).apply {
                imeOptions = EditorInfo.IME_ACTION_DONE
                afterTextChanged {
                    viewModel.setRecoverEmail(it)
                }
            }

            AlertDialog.Builder(this)
                .setTitle(R.string.missing_email_title)
                .setMessage(R.string.missing_email_message)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    this@LoginActivity.hideKeyboard()
                    viewModel.submitFbEmail()
                }
                .setCancelable(false)
                .setIcon(R.drawable.ic_alert)
                .setView(input)
                .show()

        }



        /**
         * Actions
         */
        //Action close
        btnClose.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        //action go to login
        lblGoLogin.setOnClickListener {
            viewModel.formType.setValue(FormType.LOGIN_FORM)
        }
        //action register
        btnGoRegistration.setOnClickListener {
            viewModel.formType.setValue(FormType.REGISTRATION_FORM)
        }
        //action facebook
        btnFbLogin.setOnClickListener {
            // LOADING is set before the Facebook screen opens. The callbacks in init later move
            // the form to IDLE on cancel or ERROR on failure, and a success goes to
            // loginWithFacebook.
            viewModel.formStatus.setValue(FormStatus.LOADING())
            loginManager.logInWithReadPermissions(this, listOf("public_profile", "email"))
        }



        // Each field sends every change to its view model LiveData; the email confirmation field
        // feeds viewModel.confirmPassword.
        edtEmail.afterTextChanged { viewModel.email.setValue(it) }
        edtEmailcheck.afterTextChanged { viewModel.confirmPassword.setValue(it) }
        edtPassword.afterTextChanged { viewModel.password.setValue(it) }
        edtName.afterTextChanged { viewModel.firstName.setValue(it) }
        edtLastName.afterTextChanged { viewModel.lastName.setValue(it) }
        // The checkbox state is read inside a click listener, so only user clicks update the view
        // model.
        checkBoxTerms.setOnClickListener {
            viewModel.termsAccepted.setValue(checkBoxTerms.isChecked)
        }
        checkBoxPrivacy.setOnClickListener {
            viewModel.privacyAccepted.setValue(checkBoxPrivacy.isChecked)
        }
        btnLoginSignUp.setOnClickListener {
            // setFormValid(true) comes first, and the errors are then shown with shaking. Whether
            // submit goes ahead with errors is decided in the view model.
            viewModel.setFormValid(true)
            showValidationErrors(viewModel.computeValidationErrors(), true)
            Log.d("VALIDATION", viewModel.computeValidationErrors().toString())
            viewModel.submit()
        }
        // Errors arriving from the view model are shown without shaking; a null value is ignored.
        viewModel.validationErrors.observe(this) {
            if (it != null)
                showValidationErrors(it, false)
        }
        // When limit is non-null, Glide loads it into logoImage as a resource id.
        LoginLibConfig.limit?.let {
            Glide.with(this)
                .load(it)
                .into(logoImage)
        }

        // INVISIBLE hides the close button but keeps its layout space.
        btnClose.visibility = if (LoginLibConfig.enabled) View.VISIBLE else View.INVISIBLE

        setupBottomSheets()

        // The recover-password button works through the view model: triggerFinish raises
        // finishEvent, and that event opens the site in a Custom Tab.
        viewModel.finishEvent.observe(this) {
            openCustomTab()
        }
        btnRecoverPassword.setOnClickListener {
            viewModel.triggerFinish()
        }
    }
}
