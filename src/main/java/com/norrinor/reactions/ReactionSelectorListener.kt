/*
 * Default callbacks that keep an optional ReactionButton in step with its selector.
 */
package com.norrinor.reactions

/**
 * Listener which listens to selector events.
 */
abstract class ReactionSelectorListener(val reactionButton: ReactionButton? = null) {
    open fun onDismiss() {
        reactionButton?.selector = null
    }

    open fun onReactionSelected(reaction: Reaction) {
        reactionButton?.apply {
            this.reaction?.let { reaction ->
                if (clicked) summary?.decrement(reaction)
            }

            summary?.increment(reaction)
            this.reaction = reaction
            clicked = true
            buttonListener?.onReactionChanged(reaction)
        }
    }
}
