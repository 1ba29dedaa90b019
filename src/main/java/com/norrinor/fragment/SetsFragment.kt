/*
 * Shows a match's per-set breakdown. newInstance packs a JSON array of sets, both team names and
 * both final scores into the arguments bundle. onCreate reads them back into fields, and
 * onViewCreated binds the names, fills the set list and marks the winner. onCreate runs before
 * onViewCreated, so the lateinit names are already set when the view reads them.
 */
package com.norrinor.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.norrinor.R.id
import com.norrinor.adapter.SetsAdapter
import com.norrinor.mauedsport.R
import com.norrinor.`object`.Set
import org.json.JSONArray

class SetsFragment : Fragment() {
    private lateinit var teamAName: String
    private lateinit var teamBName: String
    /**
     * Filled once in onCreate with one Set per JSON object, in array order.
     */
    private val sets = mutableListOf<Set>()
    private var scoreA: Int = 0
    private var scoreB: Int = 0

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_sets, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(com.norrinor.R.id.match_teamA_name).apply {
            text = teamAName
        }
        requireView().findViewById<TextView>(com.norrinor.R.id.match_teamB_name).apply {
            text = teamBName
        }

        requireView().findViewById<RecyclerView>(com.norrinor.R.id.recyclerview_sets).apply {
            setHasFixedSize(true)
            adapter = SetsAdapter(sets.toList())
        }
        // Highlight the team with the higher score, none on a draw
        var winnerTeam: TextView? = null
        // With scoreA 3 and scoreB 1, team A's name turns apptheme colored and bold; at 2 and 2
        // neither name changes.
        if (scoreA > scoreB) {
            winnerTeam = requireView().findViewById(com.norrinor.R.id.match_teamA_name)
        } else if (scoreB > scoreA) {
            winnerTeam = requireView().findViewById(com.norrinor.R.id.match_teamB_name)
        }
        winnerTeam?.apply {
            setTextColor(ContextCompat.getColor(view.context, R.color.apptheme))
            // Passing the current typeface keeps its family and only adds bold.
            setTypeface(typeface, Typeface.BOLD)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        // The "set" key holds the JSON array text written by newInstance; every element must be a
        // JSON object, or getJSONObject throws.
        val jsonSets = args.getString("set")

        val array = JSONArray(jsonSets)

        val size = array.length()

        for (index in 0 until size) {
            val item = array.getJSONObject(index)
            sets += Set(item)
        }

        // The !! throws if either name is absent, so the bundle must carry both keys; the keys say
        // player but hold the team names.
        teamAName = args.getString("playerAName")!!
        teamBName = args.getString("playerBName")!!
        scoreA = args.getInt("scoreA")
        scoreB = args.getInt("scoreB")
    }

    companion object {
        /**
         * The bundle keys written here are exactly those read back in onCreate, and the arguments
         * come back with the fragment when it is recreated.
         */
        @JvmStatic
        fun newInstance(
            jsonSets: String,
            teamAName: String,
            teamBName: String,
            scoreA: Int,
            scoreB: Int
        ): SetsFragment {
            val setsFragment = SetsFragment()
            val args = Bundle()
            args.putString("set", jsonSets)
            args.putString("playerAName", teamAName)
            args.putString("playerBName", teamBName)
            args.putInt("scoreA", scoreA)
            args.putInt("scoreB", scoreB)

            setsFragment.arguments = args

            return setsFragment
        }
    }
}
