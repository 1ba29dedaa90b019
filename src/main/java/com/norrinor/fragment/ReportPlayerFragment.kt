/*
 * Shows and edits one player's match report: goals, assists, ratings, card disciplines and two
 * counters. onCreateView takes the player and report type from the fragment tagged "TAG_TEAMS".
 * Every edit is written straight into the Player instance that fragment returns. initViews
 * attaches the listeners before populateFields fills the fields, so filling them runs those
 * listeners and stores the parsed values back into the player. The report type decides which flag
 * the switch sets and which rating rows are shown.
 */
package com.norrinor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norrinor.activity.FragmentActivity
import com.norrinor.core.ui.base.BaseFragment
import com.norrinor.mauedsport.R
import com.norrinor.`object`.InfoMatch
import com.norrinor.`object`.Player
import com.norrinor.proclub.extensions.onTextChanged
import kotlinx.android.synthetic.main.fragment_report_player.*

class ReportPlayerFragment : BaseFragment() {

    // Read from the "PLAYER_ID" argument and left at 0 when there are no arguments.
    private var playerId = 0
    // Stays null when no fragment is tagged "TAG_TEAMS" or it finds no player for playerId; then
    // the fields are not filled and every write below is skipped by the safe calls.
    private var player: Player? = null
    // Keeps this default when the teams fragment isn't found.
    private var reportPlayerType: InfoMatch.ReportPlayerType = InfoMatch.ReportPlayerType.BEST_PLAYER

    override fun getLayoutId(): Int = R.layout.fragment_report_player

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The lookup runs before the view exists, so player and reportPlayerType are ready when
        // onViewCreated builds the UI.
        arguments?.let {
            playerId = it.getInt("PLAYER_ID", 0)
        }
        
        (activity?.supportFragmentManager?.findFragmentByTag("TAG_TEAMS") as ReportTeamFragment?)?.let { fragment ->
            player = fragment.findPlayerById(playerId)
            reportPlayerType = fragment.report.info.reportPlayerType
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews must come first: populateFields relies on its listeners being attached to
        // write the loaded values through.
        initViews()

        if (player != null) {
            populateFields()
        }
    }

    private fun initViews() {
        player?.let {
            toolbar.title = it.name
            if (it.jerseyNumber.isNotEmpty()) toolbar.subtitle = it.jerseyNumber
        }

        (activity as? FragmentActivity)?.setToolbarWithoutNavigation(toolbar)
        toolbar.setNavigationOnClickListener(View.OnClickListener { 
            activity?.supportFragmentManager?.popBackStack()
        })
        
        // Runs before the discipline 7 and 8 text listeners are attached, so the values it loads
        // into those two fields are not written back. Passing true always enables them and hides
        // startRatings and endRatings.
        updateDisciplineInputs(true)

        goalAdd.setOnClickListener {
            // Empty or non-numeric text counts as 0, so "" becomes "1" and "2" becomes "3".
            goalEditText.setText(((goalEditText.text.toString().toIntOrNull() ?: 0) + 1).toString())
        }
        goalClear.setOnClickListener {
            goalEditText.setText("0")
        }
        goalEditText.onTextChanged {
            // Text that doesn't parse, such as an emptied field, leaves score 1 unchanged rather
            // than setting it to 0.
            it.toIntOrNull()?.let { goals -> player?.findScore(1)?.value = goals }
        }
        assistAdd.setOnClickListener {
            aGoalEditText.setText(((aGoalEditText.text.toString().toIntOrNull() ?: 0) + 1).toString())
        }
        assistClear.setOnClickListener {
            aGoalEditText.setText("0")
        }
        aGoalEditText.onTextChanged {
            it.toIntOrNull()?.let { assists -> player?.findScore(2)?.value = assists }
        }
        addRating.setOnClickListener {
            // Ratings are Doubles stepped by whole units: "4.5" becomes "5.5" and "" becomes
            // "1.0".
            bestEditText.setText(((bestEditText.text.toString().toDoubleOrNull() ?: 0.0) + 1).toString())
        }
        clearRating.setOnClickListener {
            bestEditText.setText("0.0")
        }
        bestEditText.onTextChanged {
            it.toDoubleOrNull()?.let { rating -> player?.topPlayer = rating }
        }
        addRatingGoalkeeper.setOnClickListener {
            keeperEditText.setText(((keeperEditText.text.toString().toDoubleOrNull() ?: 0.0) + 1).toString())
        }
        clearRatingGoalkeeper.setOnClickListener {
            keeperEditText.setText("0.0")
        }
        keeperEditText.onTextChanged {
            it.toDoubleOrNull()?.let { rating -> player?.topGoalkeeper = rating }
        }
        addBlock.setOnClickListener {
            val block = matchDisEditText.text.toString().toIntOrNull() ?: 0
            matchDisEditText.setText((block + 1).toString())
        }
        clearBlocks.setOnClickListener {
            matchDisEditText.setText("0")
        }
        matchDisEditText.onTextChanged {
            // A blank or non-numeric field leaves discipline 7 unchanged; the field below feeds
            // discipline 8 the same way.
            it.toIntOrNull()?.let { count -> player?.findDiscipline(7)?.value = count }
        }
        addSave.setOnClickListener {
            val save = dayDisEditText.text.toString().toIntOrNull() ?: 0
            dayDisEditText.setText((save + 1).toString())
        }
        clearSaves.setOnClickListener {
            dayDisEditText.setText("0")
        }
        dayDisEditText.onTextChanged {
            it.toIntOrNull()?.let { count -> player?.findDiscipline(8)?.value = count }
        }
        // Discipline 3 excludes disciplines 1 and 2, and each of those clears 3
        yellowCard.setOnClickListener {
            // Toggle: a set discipline 3 is cleared; otherwise it is set to 1 and disciplines 1
            // and 2 are cleared.
            if (player?.findDiscipline(3)?.hasValue() == true) {
                player?.findDiscipline(3)?.value = 0
            } else {
                player?.findDiscipline(3)?.value = 1
                player?.findDiscipline(1)?.value = 0
                player?.findDiscipline(2)?.value = 0
            }
            updateDisciplineIcons()
        }
        redCard.setOnClickListener {
            if (player?.findDiscipline(1)?.hasValue() == true) {
                player?.findDiscipline(1)?.value = 0
            } else {
                player?.findDiscipline(1)?.value = 1
            }
            // Discipline 1 toggles independently of 2, so both can be set at once; any click here
            // or on doubleCard clears 3.
            player?.findDiscipline(3)?.value = 0
            updateDisciplineIcons()
        }
        doubleCard.setOnClickListener {
            if (player?.findDiscipline(2)?.hasValue() == true) {
                player?.findDiscipline(2)?.value = 0
            } else {
                player?.findDiscipline(2)?.value = 1
            }
            player?.findDiscipline(3)?.value = 0
            updateDisciplineIcons()
        }
        // The switch sets isGoalkeeper or isBestPlayer by report type, but the rating controls
        // always follow isGoalkeeper. For BEST_PLAYER reports they reflect whatever isGoalkeeper
        // already holds.
        rightSwitch.setOnCheckedChangeListener { _, isChecked ->
            when (reportPlayerType) {
                InfoMatch.ReportPlayerType.GOALKEEPER -> player?.isGoalkeeper = isChecked
                InfoMatch.ReportPlayerType.BEST_PLAYER -> player?.isBestPlayer = isChecked
                else -> {}
            }
            setRatingEnabled(player?.isGoalkeeper == true)
        }
        // Any other report type leaves the label and bestPlayerRatingTextLayout as inflated.
        when (reportPlayerType) {
            InfoMatch.ReportPlayerType.GOALKEEPER -> {
                leftRightText.setText(R.string.info_isGoalKeeper)
                bestPlayerRatingTextLayout.visibility = View.VISIBLE
            }
            InfoMatch.ReportPlayerType.BEST_PLAYER -> {
                leftRightText.setText(R.string.info_isTopPlayer)
                bestPlayerRatingTextLayout.visibility = View.GONE
            }
            else -> {}
        }
    }

    private fun populateFields() {
        player?.let {
            goalEditText.setText(it.findScore(1)?.value?.toString() ?: "0")
            aGoalEditText.setText(it.findScore(2)?.value?.toString() ?: "0")
            bestEditText.setText(it.topPlayer.toString())
            // Runs before the keeper text is loaded below, so a non-goalkeeper has topGoalkeeper
            // reset to 0.0 first.
            setRatingEnabled(it.isGoalkeeper)
            
            updateDisciplineIcons()
            
            when (reportPlayerType) {
                InfoMatch.ReportPlayerType.GOALKEEPER -> {
                    // Setting isChecked fires the switch listener only when the state actually
                    // changes, and that calls setRatingEnabled again.
                    rightSwitch.isChecked = it.isGoalkeeper
                    // The keeper rating is loaded only for GOALKEEPER reports, and counters 7 and
                    // 8 only for BEST_PLAYER; otherwise those fields keep what initViews or
                    // setRatingEnabled put there.
                    keeperEditText.setText(it.topGoalkeeper.toString())
                }
                InfoMatch.ReportPlayerType.BEST_PLAYER -> {
                    rightSwitch.isChecked = it.isBestPlayer
                    matchDisEditText.setText(it.findDiscipline(7)?.value?.toString() ?: "0")
                    dayDisEditText.setText(it.findDiscipline(8)?.value?.toString() ?: "0")
                }
                else -> {}
            }
        }
    }

    private fun updateDisciplineIcons() {
        // Each card is drawn as selected exactly when its discipline holds a value.
        yellowCard.isSelected = player?.findDiscipline(3)?.hasValue() == true
        redCard.isSelected = player?.findDiscipline(1)?.hasValue() == true
        doubleCard.isSelected = player?.findDiscipline(2)?.hasValue() == true
    }

    private fun updateDisciplineInputs(showRatings: Boolean) {
        matchDisEditText.isEnabled = showRatings
        addBlock.isEnabled = showRatings
        clearBlocks.isEnabled = showRatings
        dayDisEditText.isEnabled = showRatings
        addSave.isEnabled = showRatings
        clearSaves.isEnabled = showRatings
        // The start and end markers show only while these inputs are disabled.
        startRatings.visibility = if (showRatings) View.GONE else View.VISIBLE
        endRatings.visibility = if (showRatings) View.GONE else View.VISIBLE
        dayDisEditText.setText(player?.findDiscipline(8)?.value?.toString() ?: "0")
        matchDisEditText.setText(player?.findDiscipline(7)?.value?.toString() ?: "0")
    }

    private fun setRatingEnabled(showGoalkeeperRating: Boolean) {
        keeperEditText.isEnabled = showGoalkeeperRating
        addRatingGoalkeeper.isEnabled = showGoalkeeperRating
        clearRatingGoalkeeper.isEnabled = showGoalkeeperRating
        // leftLayout is hidden while the goalkeeper rating is enabled and shown otherwise.
        leftLayout.visibility = if (showGoalkeeperRating) View.GONE else View.VISIBLE
        // Disabling wipes the stored goalkeeper rating, so switching the goalkeeper flag off loses
        // any rating entered. The setText also fires the keeper listener, which writes the same
        // 0.0.
        if (!showGoalkeeperRating) {
            keeperEditText.setText("0.0")
            player?.topGoalkeeper = 0.0
        }
    }

    companion object
}
