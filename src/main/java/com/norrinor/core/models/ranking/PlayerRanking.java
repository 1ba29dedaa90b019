/*
 * Ranking row whose JSON "entity" object Gson reads into a Player.
 */
package com.norrinor.core.models.ranking;

import com.norrinor.core.models.Player;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlayerRanking extends BaseRanking{

    @Expose
    @SerializedName("entity")
    Player player;
}
