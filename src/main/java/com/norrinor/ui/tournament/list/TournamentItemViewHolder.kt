/*
 * Binds one tournament to a row with a name, logo, sport, info line and follow button. The click
 * listeners are set once in init and read the tournament field at click time. After bind gives a
 * recycled holder a new tournament, clicks therefore report the new one. The follow button hides
 * itself on tap, and bind sets its visibility again from the following flag.
 */
package com.norrinor.ui.tournament.list

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.norrinor.core.models.Tournament
import com.norrinor.mauedsport.BuildConfig
import com.norrinor.mauedsport.R
import com.norrinor.proclub.extensions.toVisibility
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_img_name_follow.view.*

class TournamentItemViewHolder(
    override val containerView: View,
    private val glide: RequestManager,
    private val onClickCallback: (Int) -> Unit,
    private val onFollowCallback: (Int, String) -> Unit
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    // Replaced on every bind. It is null until the first bind or when a null tournament is bound.
    private var tournament: Tournament? = null

    init {
        containerView.setOnClickListener {
            // Clicks do nothing while tournamentId is null.
            tournament?.tournamentId?.let(onClickCallback)
        }

        // The layout's other follow button belongs to the search's rows.
        containerView.item_follow_btn.visibility = View.GONE
        val followButton = containerView.img_follow
        followButton.setOnClickListener {
            // Hiding the button first stops repeat taps on this row until the next bind. The title
            // falls back to an empty string when absent.
            followButton.visibility = View.GONE
            tournament?.tournamentId?.let { onFollowCallback(it, tournament?.title ?: "")}
        }
    }

    @SuppressLint("SetTextI18n")
    fun bind(tournament: Tournament?) {
        this.tournament = tournament
        containerView.txt_name.text = tournament?.title

        // The badge is loaded as a URL only when it starts with "http", which also covers
        // https. Otherwise the image is cleared so a recycled row doesn't keep the previous logo.
        val url = tournament?.badge
        glide.let { glide ->
            if (url?.startsWith("http") == true) {
                glide.load(url).into(containerView.img_logo)
            } else {
                glide.clear(containerView.img_logo)
            }
        }

        // The progress view is reset on every bind. The follow flag is true only when following is
        // exactly false, so a null tournament or a null flag counts as not false.
        containerView.progress_follow.visibility = View.GONE
        containerView.img_follow.visibility = (tournament?.following == false).toVisibility()

        // This uses plain let, not ?.let, so the block also runs when sport is null and then sets
        // empty text.
        tournament?.sport.let {
            containerView.txt_sport.visibility = it.isNullOrEmpty().not().toVisibility()
            containerView.txt_sport.text = it ?: ""
        }

        // Locality and distance are shown only in the norrinor flavor. Other flavors show the season
        // instead.
        if (BuildConfig.FLAVOR == "norrinor") {
            val locality = tournament?.locality
            val distance = tournament?.distance

            containerView.txt_info.visibility = (locality.isNullOrEmpty().not() || distance.isNullOrEmpty().not()).toVisibility()

            // The comma appears only when both parts are present. Locality "Oslo" and distance "5
            // km" give "Oslo, 5 km", while distance alone gives just "5 km".
            val localJoinToken = if (locality.isNullOrEmpty().not() && distance.isNullOrEmpty().not()) {
                ", "
            } else {
                ""
            }

            containerView.txt_info.text = (locality ?: "") + localJoinToken + (distance ?: "")
        } else {
            // With no season the text is empty. Otherwise it is the season string, a space and the
            // season title.
            containerView.txt_info.text = tournament?.season?.let {
                containerView.context.getString(R.string.season) + " " + it.title
            } ?: ""
        }
    }

    companion object {
        fun create(
            parent: ViewGroup,
            glide: RequestManager,
            onClickCallback: (Int) -> Unit,
            onFollowCallback: (Int, String) -> Unit
        ): TournamentItemViewHolder {
            return TournamentItemViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_img_name_follow, parent, false),
                glide,
                onClickCallback,
                onFollowCallback
            )
        }
    }
}
