/*
 * Walks the user through a list of documents one at a time, showing each as HTML in a WebView with
 * two choice buttons, and ends with RESULT_OK once none remain. DocumentViewModel owns the queue
 * and the network calls. This activity only passes in the intent's data, renders the HTML the view
 * model publishes and sends back each button choice. An error shows a dialog that can't be
 * cancelled, and its button closes the activity without setting a result.
 */
package com.norrinor.core.ui.document

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders

import com.norrinor.core.R
import com.norrinor.core.models.Document

class DocumentActivity : AppCompatActivity() {

    companion object {
        private const val DOCUMENT_LIST_EXTRA = "DOCUMENT_LIST_EXTRA"
        private const val PENDING_FB_TOKEN_EXTRA = "PENDING_FB_TOKEN_EXTRA"

        /**
         * The token extra is put only when it is non-null, so getStringExtra returns null for it
         * otherwise.
         */
        fun createIntent(fromActivity: Activity,
                         documents: ArrayList<Document>,
                         pendingFbToken: String? = null): Intent =
                Intent(fromActivity, DocumentActivity::class.java)
                        .putParcelableArrayListExtra(DOCUMENT_LIST_EXTRA, documents)
                        .apply { pendingFbToken?.let { putExtra(PENDING_FB_TOKEN_EXTRA, it) } }

    }

    private lateinit var viewModel: DocumentViewModel


    /**
     * The only ways out are therefore the finish event and the error dialog's button.
     */
    override fun onBackPressed() {
        // Disable back button
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProviders.of(this).get(DocumentViewModel::class.java)
        // Only a new view model takes the intent's list: a kept one (after a rotation) holds the
        // documents still to handle. Each assignment restarts loading from the first document.
        if (viewModel.documentList.isEmpty()) intent.getParcelableArrayListExtra<Document>(DOCUMENT_LIST_EXTRA)?.let {
            viewModel.documentList = it.toMutableList()
        }
        // This runs on every creation, so the view model's token always matches the intent, or is
        // null when the extra was left out.
        viewModel.setPendingFbToken(intent.getStringExtra(PENDING_FB_TOKEN_EXTRA))

        setContentView(R.layout.a)

        findViewById<WebView>(R.id.q).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.q).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                findViewById<ProgressBar>(R.id.m).visibility = View.GONE
                findViewById<Button>(R.id.a).isEnabled = true
                findViewById<Button>(R.id.c).isEnabled = true
            }

            // Every new page, including a reload after recreation, keeps both choices off until
            // onPageFinished turns them back on.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                findViewById<ProgressBar>(R.id.m).visibility = View.VISIBLE
                findViewById<Button>(R.id.a).isEnabled = false
                findViewById<Button>(R.id.c).isEnabled = false
            }
        }

        viewModel.contentLiveData.observe(this) {
            // As plain LiveData, the last content is delivered again to the new observer after
            // recreation, which reloads the page.
            it?.let { findViewById<WebView>(R.id.q).loadDataWithBaseURL(null, it, "text/html", "utf-8", null) }
        }

        viewModel.errorEvent.observe(this) {
            it?.let {
                AlertDialog.Builder(this)
                        .setTitle(R.string.l)
                        .setMessage(it)
                        .setPositiveButton(R.string.a) { _, _ -> finish() }
                        .setCancelable(false)
                        .show()
            }
        }

        // Only true ends the activity, and the view model sends it when an empty list is assigned.
        // That includes an empty list arriving from the intent.
        viewModel.finishEvent.observe(this) {
            it?.let { if (it) {
                setResult(Activity.RESULT_OK)
                finish()
            }}
        }

        viewModel.acceptanceLiveData.observe(this) {
            // True is set for mandatory documents and for those with no flag. It hides the button
            // that sends false, so such a document can only be accepted.
            it?.let { findViewById<Button>(R.id.c).visibility = (if (it) View.GONE else View.VISIBLE) }
        }

        // A choice disables both buttons until the next document's page has loaded.
        findViewById<Button>(R.id.a).setOnClickListener {
            it.isEnabled = false
            findViewById<Button>(R.id.c).isEnabled = false
            viewModel.updateAcceptStatus(true)
        }

        findViewById<Button>(R.id.c).setOnClickListener {
            it.isEnabled = false
            findViewById<Button>(R.id.a).isEnabled = false
            viewModel.updateAcceptStatus(false)
        }
    }
}
