/*
 * Ranking row whose JSON "entity" object Gson reads into a Team.
 */
package com.norrinor.core.models.ranking;

import com.norrinor.core.models.Team;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeamRanking extends BaseRanking{

    @Expose
    @SerializedName("entity")
    Team team;
}
