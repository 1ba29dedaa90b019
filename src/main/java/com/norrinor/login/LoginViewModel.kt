/*
 * Drives a login, registration and Facebook-login screen, exposing form fields and outcome as
 * LiveData for a view to bind. At construction it starts three background requests for the terms
 * text, the privacy policy and the site address, and marks the form successful at once if a token
 * is already stored. submit() validates the fields, logs in or registers, stores the returned
 * token and then loads the logged-in user, and only that last step sets SUCCESS. The Facebook path
 * keeps the token of a rejected attempt so that it can be retried later, either with an email
 * collected through setRecoverEmail and submitFbEmail or as it stands through resumeFbLogin.
 * Validation errors track field edits only after setFormValid(true) has been called.
 */
package com.norrinor.login

import android.net.Uri
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norrinor.core.exceptions.InvalidInputException
import com.norrinor.core.extensions.catchNetworkError
import com.norrinor.core.models.Document
import com.norrinor.core.models.DocumentType
import com.norrinor.core.models.Token
import com.norrinor.core.models.Url
import com.norrinor.core.models.User
import com.norrinor.core.network.NorrinorAPI
import com.norrinor.core.network.error.EnjNetworkException
import com.norrinor.core.utils.AppState
import com.norrinor.core.utils.livedata.SingleLiveEvent
import okhttp3.ResponseBody
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class LoginViewModel(norrinorAPI: NorrinorAPI, appState: AppState) : ViewModel() {

    var termsText: String? = null
        private set
    var privacyPolicy: String? = null
        private set
    /**
     * Kept from the last Facebook attempt that was rejected with documents_required or
     * empty_email; resumeFbLogin and submitFbEmail retry with it.
     */
    private var fbToken: String? = null
    var siteUri: Uri? = null
        private set
    /**
     * Until the view sets this to true, field edits leave validationErrors untouched, so no errors
     * are shown before the first submit attempt.
     */
    private var formValid: Boolean = false
    val isFormValid: Boolean
        get() = formValid

    private val api = norrinorAPI
    private val appState = appState


    val formType: MutableLiveData<FormType> = MutableLiveData()
    val formStatus = MutableLiveData<FormStatus>()
    val emptyEmailEvent = SingleLiveEvent<Any>()
    /**
     * Joined to the site URL by plain concatenation in onSiteLoaded, with no separator added, so a
     * site URL without a trailing slash merges its last segment with this name.
     */
    private val recoverPath = "recover.php"

    val finishEvent = SingleLiveEvent<Void>()

    //Form fields
    val email = MutableLiveData<String>()
    val password = MutableLiveData<String>()
    val confirmPassword = MutableLiveData<String>()
    val firstName = MutableLiveData<String>()
    val lastName = MutableLiveData<String>()
    val termsAccepted = MutableLiveData<Boolean>()
    val privacyAccepted = MutableLiveData<Boolean>()

    /**
     * Filled by setRecoverEmail after an empty_email rejection and checked again in submitFbEmail
     * before it is used.
     */
    private var recoverEmail: String = ""
    val validationErrors = MediatorLiveData<List<AuthValidator.ValidationErrors>>()

    init {
        formType.value = FormType.LOGIN_FORM
        formStatus.value = FormStatus.IDLE()

        //Load Terms and policy
        api.getDocumentContent(DocumentType.TERMS.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onTermsLoaded, ::onTermsError)

        // All three requests run on the io scheduler and deliver on the main thread, so the
        // callbacks can assign properties and post LiveData values directly.
        api.getDocumentContent(DocumentType.PRIVACY_POLICY.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onPrivacyLoaded, ::onPrivacyError)

        //Load site
        api.getSite()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onSiteLoaded, ::onSiteError)

        //Set success status if a token is already stored
        if (appState.hasToken())
            formStatus.value = FormStatus.SUCCESS()

        // Each of the seven fields is a source, and any change recomputes the whole list for the
        // current form type, not just the field that changed.
        for (data in listOf(email, password, confirmPassword, firstName, lastName, termsAccepted, privacyAccepted)) {
            validationErrors.addSource(data) {
                if (formValid) {
                    validationErrors.value = computeValidationErrors()
                }
            }
        }
    }


    /**
     * The email is put into the request options only when given, which happens on the retry from
     * submitFbEmail. On success the token is stored and the user is loaded; a rejection is handled
     * by its error code.
     */
    fun loginWithFacebook(token: String, email: String? = null) {
        val options = mutableMapOf<String, String?>(Pair("token", token))
        if (email != null) {
            options["email"] = email
        }
        api.fbLogin(options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .catchNetworkError()
                .subscribe(::onFbLoginSuccess, { throwable ->
                    val exception = if (throwable is EnjNetworkException) throwable else null
                    if (exception != null) {
                        when (exception.errorCode) {
                            "documents_required" -> {
                                fbToken = token
                                // No app token is stored at this point, so the pending-document
                                // list is fetched with the Facebook token. The status carries that
                                // token together with a copy of the list.
                                api.getPendingDocumentList(token)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe({ pendingDocuments ->
                                            formStatus.value = FormStatus.PENDINGDOCUMENTS(ArrayList(pendingDocuments.data), token)
                                        }, { error ->
                                            formStatus.value = FormStatus.ERROR(error)
                                        })
                            }
                            "empty_email" -> {
                                // formStatus is left unchanged; the view asks for an email, which
                                // comes back through setRecoverEmail and submitFbEmail, which
                                // retries with this token.
                                fbToken = token
                                emptyEmailEvent.setNullValue()
                            }
                            else -> formStatus.value = FormStatus.ERROR(throwable)
                        }
                    } else {
                        // Failures that are not EnjNetworkException have no error code and go
                        // straight to ERROR.
                        formStatus.value = FormStatus.ERROR(throwable)
                    }
                })
    }

    /**
     * Does nothing while validation finds errors. The token is stored on each emission, and the
     * user is loaded only on completion, so getLoggedUser runs after setToken.
     */
    fun submit() {
        if (computeValidationErrors().isEmpty()) {
            formStatus.value = FormStatus.LOADING()
            when (formType.value) {
                FormType.LOGIN_FORM -> api.login(email.value, password.value)
                FormType.REGISTRATION_FORM -> api.registration(email.value, firstName.value, lastName.value, password.value)
                else -> null
            }?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(::onLoginSuccess, ::onLoginError, ::onLoginComplete)
        }
    }

    /**
     * Missing field values become empty strings or false before validation, so a registration
     * whose terms box was never touched counts as not accepted.
     */
    fun computeValidationErrors(): List<AuthValidator.ValidationErrors> {
        return when (formType.value) {
            FormType.LOGIN_FORM -> AuthValidator.validateEmailAndPassword(email.value
                    ?: "", password.value ?: "")
            FormType.REGISTRATION_FORM -> AuthValidator.validateRegistration(
                    email.value ?: "",
                    password.value ?: "",
                    confirmPassword.value ?: "",
                    firstName.value ?: "", lastName.value ?: "",
                    termsAccepted.value ?: false,
                    privacyAccepted.value ?: false)
            else -> emptyList()
        }
    }

    fun triggerFinish() {
        finishEvent.setNullValue()
    }

    /**
     * Retries without an email, and does nothing if no Facebook attempt has been rejected.
     */
    fun resumeFbLogin() {
        fbToken?.let { loginWithFacebook(it) }
    }

    fun setRecoverEmail(email: String) {
        recoverEmail = email
    }

    fun setFormValid(valid: Boolean) {
        this.formValid = valid
    }

    /**
     * Reports invalid_email both for a bad email and for a missing Facebook token. It sets LOADING
     * itself, because loginWithFacebook does not.
     */
    fun submitFbEmail() {
        val emailErrors = AuthValidator.validateEmail(recoverEmail)
        if (emailErrors.isEmpty() && fbToken != null) {
            formStatus.value = FormStatus.LOADING()
            loginWithFacebook(fbToken!!, recoverEmail)
        } else {
            formStatus.value = FormStatus.ERROR(InvalidInputException(R.string.invalid_email))
        }
    }

    private fun loadLoggedUser() {
        api.getLoggedUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onLoggedUserLoaded, ::onLoggedUserError)
    }

    /**
     * Facebook login stores the token and loads the user in the same step, unlike the password
     * path, which waits for completion.
     */
    private fun onFbLoginSuccess(token: Token) {
        appState.setToken(token.token)
        loadLoggedUser()
    }

    private fun onLoginSuccess(token: Token) {
        appState.setToken(token.token)
    }

    private fun onLoginError(e: Throwable) {
        formStatus.value = FormStatus.ERROR(e)
    }

    private fun onLoginComplete() {
        loadLoggedUser()
    }

    /**
     * SUCCESS is posted only after the user has been stored in appState, so observers reacting to
     * it can read currentUser.
     */
    private fun onLoggedUserLoaded(user: User) {
        appState.currentUser = user
        formStatus.value = FormStatus.SUCCESS()
    }

    private fun onLoggedUserError(e: Throwable) {
        formStatus.value = FormStatus.ERROR(e)
    }

    private fun onTermsLoaded(body: ResponseBody) {
        // string() reads the whole response body into memory.
        termsText = body.string()
    }

    private fun onTermsError(e: Throwable) {
        e.printStackTrace()
        termsText = null
    }

    private fun onPrivacyLoaded(body: ResponseBody) {
        privacyPolicy = body.string()
    }

    private fun onPrivacyError(e: Throwable) {
        e.printStackTrace()
        privacyPolicy = null
    }

    /**
     * When the site request fails, siteUri stays null, because onSiteError does nothing.
     */
    private fun onSiteLoaded(url: Url) {
        siteUri = Uri.parse(url.url + recoverPath)
    }

    private fun onSiteError(e: Throwable) {
    }

    /**
     * Each state is a class rather than an object, so every assignment creates a new instance;
     * ERROR and PENDINGDOCUMENTS carry their payload.
     */
    sealed class FormStatus {
        class IDLE : FormStatus()
        class LOADING : FormStatus()
        class ERROR constructor(val throwable: Throwable) : FormStatus()
        class PENDINGDOCUMENTS constructor(val documents: ArrayList<Document>, val fbToken: String) : FormStatus()
        class SUCCESS : FormStatus()
    }

    enum class FormType {
        LOGIN_FORM,
        REGISTRATION_FORM
    }
}
