package com.norrinor.reactions

/**
 * Reaction Button Listener
 */
abstract class ReactionButtonListener(val reactionButton: ReactionButton) {
    /**
     * Listener called when the reaction button detects a click
     */
    open fun onReactionClicked(reaction: Reaction, clicked: Boolean) {
        // Overrides that skip this call leave the button's state and the summary counts unchanged.
        this.reactionButton.onClick()
    }

    /**
     * Listener called when the reaction button detects a change in reaction
     */
    open fun onReactionChanged(reaction: Reaction) {

    }
}
