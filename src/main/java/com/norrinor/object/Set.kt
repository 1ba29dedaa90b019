/*
 * Parses one set's scores from a JSON object into integers. The tie-break fields pass "-1" to
 * JsonTool as their default, and any non-numeric string makes toInt throw.
 */
package com.norrinor.`object`

import it.telvitec.mclibmodule.tools.JsonTool
import org.json.JSONObject

data class Set(val json: JSONObject) {
    val scoreA = JsonTool.parseString(json, "scoreA").toInt()
    val scoreB = JsonTool.parseString(json, "scoreB").toInt()
    val tieBreakA = JsonTool.parseString(json, "tieBreakA", "-1").toInt()
    val tieBreakB = JsonTool.parseString(json, "tieBreakB", "-1").toInt()
}
