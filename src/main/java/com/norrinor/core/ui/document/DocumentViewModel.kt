/*
 * Holds the queue of documents still to show and moves it forward. Assigning documentList makes
 * the first entry current, publishes its mandatory flag and fetches its HTML on the IO scheduler.
 * updateAcceptStatus sends the choice for the current document. On success it drops that document
 * and reassigns the rest, which loads the next one or signals finish when nothing is left. A
 * network failure at either step publishes the same error string resource.
 */
package com.norrinor.core.ui.document

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.norrinor.core.R
import com.norrinor.core.di.CommonInjector
import com.norrinor.core.models.Document
import com.norrinor.core.network.NorrinorAPI
import com.norrinor.core.utils.livedata.SingleLiveEvent

import javax.inject.Inject

import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class DocumentViewModel : ViewModel() {

    val contentLiveData = MutableLiveData<String>()
    val errorEvent = SingleLiveEvent<Int>()
    val finishEvent = SingleLiveEvent<Boolean>()
    val acceptanceLiveData = MutableLiveData<Boolean>()

    private var currentDocument: Document? = null

    @Inject
    lateinit var norrinorAPI: NorrinorAPI

    private var pendingFbToken: String? = null

    /**
     * The callback fires only when a list is assigned, not for the initial empty list or for edits
     * made in place. Example: assigning [A, B] makes A current and loads it. After A is answered,
     * [B] is assigned and B loads. After B, an empty list is assigned and finishEvent gets true.
     */
    private val documentListDelegate: ReadWriteProperty<Any?, MutableList<Document>> =
            Delegates.observable(mutableListOf<Document>()) { _, _, newValue ->
                when {
                    newValue.isEmpty() -> finishEvent.setValue(true)
                    else -> {
                        currentDocument = newValue.first()
                        acceptanceLiveData.setValue(currentDocument?.mandatory ?: true)

                        norrinorAPI.getDocumentContent(newValue.first().name)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ contentLiveData.setValue(it.string()) },
                                   { error ->
                                       error.printStackTrace()
                                       errorEvent.setValue(R.string.f)
                                   })
                    }
                }
            }

    var documentList: MutableList<Document> by documentListDelegate

    init {
        // Injection in init runs after the delegate is built but before any assignment, and an
        // assignment is the first point where the callback uses norrinorAPI.
        CommonInjector.commonComponent.inject(this)
    }

    fun updateAcceptStatus(accepted: Boolean) {
        val docToRemove = currentDocument

        if (docToRemove != null) {
            norrinorAPI.setDocumentAcceptStatus(docToRemove.name, accepted, pendingFbToken)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        documentList.remove(docToRemove)
                        // Reassign a new list so the observable delegate fires
                        documentList = if (documentList.isEmpty()) mutableListOf() else mutableListOf(*documentList.toTypedArray())
                    }, { error ->
                        error.printStackTrace()
                        errorEvent.setValue(R.string.f)
                    })
        }
    }

    fun setPendingFbToken(pendingFbToken: String?) {
        this.pendingFbToken = pendingFbToken
    }
}
