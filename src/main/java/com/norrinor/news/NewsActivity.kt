/*
 * Shows one news item or page in a collapsing app bar layout. onCreate reads the id from the
 * intent URI, stores it in the view model, and observes the news LiveData. Each value that arrives
 * goes to renderNews. renderNews fills the image, text, HTML body, share controls and reaction
 * bar. The share menu item is stored in onCreateOptionsMenu, and the app bar offset listener shows
 * or hides it later.
 */
package com.norrinor.news

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.norrinor.core.models.News
import com.norrinor.core.utils.StringUtils
import com.norrinor.core.utils.socialbar.SocialBarUtils
import com.norrinor.reactions.Reaction
import java.security.InvalidParameterException
import kotlinx.android.synthetic.main.activity_news.*

class NewsActivity : AppCompatActivity() {

    private lateinit var viewModel: NewsViewModel
    // Kept so the app bar offset listener can toggle the share item; it stays null until the menu
    // is created.
    private var optionsMenu: Menu? = null

    @SuppressLint("SetJavaScriptEnabled")
    private fun renderNews(news: News) {
        // An empty image URL hides the image view instead of loading a placeholder.
        if (news.image.isNotEmpty()) {
            image.visibility = View.VISIBLE
            Glide.with(this)
                    .load(news.image)
                    .placeholder(R.color.image_placeholder)
                    .centerCrop()
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .into(image)
            image.setLightboxImageUrl(news.image)
        } else
            image.visibility = View.GONE
        txtTitle.text = news.title
        if (!news.description.isNullOrEmpty())
            txtDescription.text = news.description
        else
            txtDescription.visibility = View.GONE
        if (!news.date.isNullOrEmpty())
            txtDate.text = StringUtils.formatDate(news.date!!)
        else
            txtDate.visibility = View.GONE

        // Blanking the page first clears any earlier content before the real HTML is loaded.
        webView.loadUrl("about:blank")
        webView.setOnLongClickListener { true }
        webView.isLongClickable = false
        webView.isHapticFeedbackEnabled = false
        webView.settings.javaScriptEnabled = true
        val root = findViewById<CoordinatorLayout>(R.id.root)
        root.viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself so the HTML loads once per render, not on every
                    // layout pass.
                    root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    Handler().postDelayed({
                        // The safe call skips the load if the view is gone when the 300 ms delay
                        // ends.
                        webView?.loadDataWithBaseURL(null, news.newsHtml, "text/html", "UTF-8", null)
                    }, 300)
                }
            })


        // Both the fab and the share menu item depend on a non-empty web URL, since sharing sends
        // that URL.
        val withWebUrl = !news.webUrl.isNullOrEmpty()
        if (withWebUrl)
            fab.show()
        else
            fab.hide()

        // Share is visible only when the bar is fully collapsed, at offset -(collapsing height -
        // toolbar height), for example -(600-150) = -450.
        appbar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            optionsMenu?.findItem(R.id.action_share)?.isVisible =
                verticalOffset == (-collapsing_toolbar.height + toolbar.height) && withWebUrl
        })

        // Without reaction data the divider and frame are hidden and no binding takes place.
        val noReaction = news.reaction == null
        reactionDivider.visibility = if (noReaction) View.GONE else View.VISIBLE
        reactionFrame.visibility = if (noReaction) View.GONE else View.VISIBLE
        news.reaction?.let {
            SocialBarUtils().bind(
                reactionButton = reaction_button,
                reactionSummary = reaction_summary,
                reactionInfo = it,
                listener      = object : SocialBarUtils.ReactionSelectedListener {
                    override fun onReactionSelected(reaction: Reaction?) {
                        // A selected reaction goes straight to the view model.
                        viewModel.setReaction(reaction)
                    }
                }
            )
        }
    }

    private fun shareNews() {
        // Does nothing until the view model holds a news value.
        if(viewModel.news.value == null) return

        val news = viewModel.news.value!!
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, news.title)
        // The subject is the title and the text is the web URL, offered through a system chooser.
        intent.putExtra(Intent.EXTRA_TEXT, news.webUrl)
        startActivity(Intent.createChooser(intent, getString(R.string.share_via)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news)
        viewModel = ViewModelProviders.of(this, Factory()).get(NewsViewModel::class.java)
        viewModel.news.observe(
            this,
            androidx.lifecycle.Observer { news -> if (news != null) renderNews(news) })
        setSupportActionBar(toolbar)

        val ab = supportActionBar
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true)
            ab.setDisplayShowHomeEnabled(true)
            ab.setDisplayShowTitleEnabled(false)
        }

        collapsing_toolbar.setTitleEnabled(false)

        val intent = intent
        // A launch without a data URI throws instead of showing an empty screen.
        val data = intent.data ?: throw InvalidParameterException("Invalid intent data")
        if (data.getQueryParameter("id") != null) {
            // A host starting with "page" routes the id to pageId; any other host sets newsId.
            if (data.host!!.startsWith("page"))
                viewModel.pageId = data.getQueryParameter("id")!!.toInt()
            else
                viewModel.newsId = data.getQueryParameter("id")!!.toInt()
        }

        // Check if a news or page id was provided
        if (!(viewModel.newsId != 0 || viewModel.pageId != 0)) {
            Toast.makeText(this, "Content not found", Toast.LENGTH_SHORT).show()
            finish()
        }

        fab.setOnClickListener { shareNews() }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        optionsMenu = menu
        menuInflater.inflate(R.menu.menu_news, menu)
        // The share item starts hidden; the offset listener shows it once the bar collapses.
        menu?.findItem(R.id.action_share)?.isVisible = false
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            finish()
            return true
        }

        if (id == R.id.action_share)
            // Share falls through to the superclass result rather than returning true.
            shareNews()

        return super.onOptionsItemSelected(item)
    }
}
