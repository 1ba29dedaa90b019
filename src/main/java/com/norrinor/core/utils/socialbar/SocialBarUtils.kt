/*
 * Binds one item's share button and its reaction button and summary pair. User actions go to the
 * adapter's click listeners and to an optional ReactionSelectedListener. Every reaction path first
 * checks canUseReactions. If that check fails, the library's default handling (the super call) is
 * skipped and the app navigates to login. After a permitted click or change, the ReactionInfo
 * passed to bind is updated in place. Later reads of that same object then see the new selection
 * and summary.
 */
package com.norrinor.core.utils.socialbar

import android.util.Log
import android.view.View
import android.widget.Button
import com.norrinor.core.di.CommonInjector
import com.norrinor.core.di.Navigator
import com.norrinor.core.models.ReactionInfo
import com.norrinor.core.models.User
import com.norrinor.core.utils.AppState
import com.norrinor.core.utils.ReactionsHelper
import com.norrinor.reactions.Reaction
import com.norrinor.reactions.ReactionButton
import com.norrinor.reactions.ReactionButtonListener
import com.norrinor.reactions.ReactionSelectorListener
import com.norrinor.reactions.ReactionSummary
import javax.inject.Inject

class SocialBarUtils {
    @Inject
    lateinit var navigator: Navigator
    @Inject
    lateinit var appState: AppState

    /**
     * Injection runs at construction, so navigator and appState are set before bind or any
     * listener reads them.
     */
    init {
        CommonInjector.commonComponent.inject(this)
    }

    private fun notifyShareClicked(
        position: Int?,
        adapter: SocialbarFlexibleAdapter<*>?,
        view: View
    ) {
        // A share click is reported only when a position was given and the adapter has a share
        // listener.
        if (position != null) {
            adapter?.shareClickListener?.onShareClick(position)
        }
    }

    /**
     * Both a token and the REACTIONS permission are required.
     */
    fun canUseReactions() =
            appState.hasToken() && appState.hasPermission(User.UserPermissions.REACTIONS)

    fun bind(
        position: Int? = null,
        adapter: SocialbarFlexibleAdapter<*>? = null,
        shareButton: Button? = null,
        reactionButton: ReactionButton,
        reactionSummary: ReactionSummary,
        reactionInfo: ReactionInfo,
        listener: ReactionSelectedListener? = null
    ) {
        // Each bind creates its own helper, and the listeners below capture that instance.
        val reactionsHelper =
            ReactionsHelper()
        if (shareButton != null) {
            shareButton.setOnClickListener { notifyShareClicked(position, adapter, it) }
        }

        // A null selection is looked up by an empty name. The result goes to init together with
        // hasSelection().
        val selectedReaction = reactionsHelper.findReactionByName(reactionInfo.selected ?: "")
        // With no summary in reactionInfo, reactionSummary keeps its current reactions unchanged.
        reactionInfo.summary?.let {
            reactionSummary.reactions = reactionsHelper.mapSummaryToReactions(it)
        }

        reactionButton.init(
            selectedReaction,
            reactionInfo.hasSelection(),
            object : ReactionButtonListener(reactionButton) {
                override fun onReactionChanged(reaction: Reaction) {
                    if (canUseReactions()) {
                        // reactionInfo.summary is rebuilt from reactionSummary after super and the
                        // callbacks have run. It therefore mirrors what the summary view holds at
                        // that point.
                        super.onReactionChanged(reaction)
                        if (position != null) {
                            adapter?.reactionClickListener?.onReactionClick(
                                position,
                                reaction
                            )
                        }
                        listener?.onReactionSelected(reaction)

                        // Update state
                        reactionInfo.selected = reaction?.id
                        reactionInfo.summary =
                            reactionsHelper.mapSummaryToIds(reactionSummary.reactions)
                    } else {
                        showLoginRequired()
                    }
                }

                // When isSelected is false, the adapter and the listener receive null, and the
                // stored selection is cleared.
                override fun onReactionClicked(reaction: Reaction, isSelected: Boolean) {
                    if (canUseReactions()) {
                        super.onReactionClicked(reaction, isSelected)
                        if (position != null) {
                            adapter?.reactionClickListener?.onReactionClick(
                                position,
                                if (isSelected) reaction else null
                            )
                        }
                        listener?.onReactionSelected(if (isSelected) reaction else null)

                        // Update state
                        reactionInfo.selected = if (isSelected) reaction.id else null
                        reactionInfo.summary =
                            reactionsHelper.mapSummaryToIds(reactionSummary.reactions)
                    } else {
                        showLoginRequired()
                    }
                }
            },
            reactionSummary,
            object : ReactionSelectorListener(reactionButton) {
                // This path only checks permission. It neither notifies the adapter nor updates
                // reactionInfo.
                override fun onReactionSelected(reaction: Reaction) {
                    if (canUseReactions()) {
                        super.onReactionSelected(reaction)
                    } else {
                        showLoginRequired()
                    }
                }
            }
        )
        // The available reactions are assigned after init on every bind.
        reactionButton.reactions = reactionsHelper.reactions
    }

    /**
     * The callback receives null when a click leaves no reaction selected.
     */
    interface ReactionSelectedListener {
        fun onReactionSelected(reaction: Reaction?)
    }

    private fun showLoginRequired() {
        Log.d("Reactions", "Login REQUIRED")
        navigator.navigateToLogin()
    }
}
