/*
 * Picks the concrete ranking class from a JSON object's entity_type string and hands the same JSON
 * back to Gson to build that class, so a request for BaseRanking yields a TeamRanking or
 * PlayerRanking.
 */
package com.norrinor.core.network.gson;

import com.norrinor.core.models.ranking.BaseRanking;
import com.norrinor.core.models.ranking.PlayerRanking;
import com.norrinor.core.models.ranking.TeamRanking;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class TableRankingDeserializer implements JsonDeserializer<BaseRanking> {
    /**
     * Only the exact lowercase values team and player match; anything else throws a
     * RuntimeException rather than a JsonParseException.
     */
    private Type resolveEntityClass(String entityType) {
        switch (entityType) {
            case "team":
                return TeamRanking.class;
            case "player":
                return PlayerRanking.class;
            default:
                throw new RuntimeException("Table entity_type \"" + entityType + "\" not supported. Can't deserialize.");
        }
    }

    @Override
    public BaseRanking deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // If the entity_type key is missing, get returns null and getAsString throws a
        // NullPointerException.
        String entityType = json.getAsJsonObject().get("entity_type").getAsString();

        return context.deserialize(json, resolveEntityClass(entityType));
    }
}
