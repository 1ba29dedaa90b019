/*
 * Match record filled by Gson from the JSON keys in its SerializedName annotations, holding date
 * and time as strings, two team scores, status, weather and sport group ids, and nested Team,
 * IdName group and ReactionInfo values. compareTo orders matches by calendar date only. equals and
 * hashCode use every field. formatTime turns the stored time into display text based on the
 * device's 12/24-hour setting.
 */
package com.norrinor.core.models;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Match implements Comparable<Match> {

    /**
     * JSON "id"; it also seeds hashCode.
     */
    @SerializedName("id")
    @Expose
    int matchId;

    // date, parsed as yyyy-MM-dd
    @SerializedName("date")
    @Expose
    String date;

    // time, parsed as HH:mm
    @SerializedName("time")
    @Expose
    String time;

    // status id
    @SerializedName("status_id")
    @Expose
    int statusId;

    // status text
    @SerializedName("status_text")
    @Expose
    String statusText;

    // score of first team
    @SerializedName("score_a")
    @Expose
    int scoreA;

    // score of second team
    @SerializedName("score_b")
    @Expose
    int scoreB;


    /**
     * teamA is the side whose score is scoreA.
     */
    @SerializedName("team_a")
    @Expose
    Team teamA;

    /**
     * teamB is the side whose score is scoreB.
     */
    @SerializedName("team_b")
    @Expose
    Team teamB;

    @SerializedName("group")
    @Expose
    IdName group;

    @SerializedName("sport_group_id")
    @Expose
    int sportGroupId;

    @SerializedName("weather_id")
    @Expose
    int weatherId;

    /**
     * Reaction is part of equals and hashCode, so two matches with the same data but different
     * reactions are not equal.
     */
    @SerializedName("reaction")
    @Expose
    ReactionInfo reaction;
    
    
	public void setScoreA(int scoreA) {
		this.scoreA = scoreA;
	}

	public void setScoreB(int scoreB) {
		this.scoreB = scoreB;
	}

	public void setSportGroupId(int sportGroupId) {
		this.sportGroupId = sportGroupId;
	}

	public void setStatusId(int statusId) {
		this.statusId = statusId;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	public void setTeamA(Team teamA) {
		this.teamA = teamA;
	}

	public void setTeamB(Team teamB) {
		this.teamB = teamB;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setWeatherId(int weatherId) {
		this.weatherId = weatherId;
	}

	@Override
	public int compareTo(Match match) {
		// The pattern has no time fields, so the match time plays no part in ordering.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		try {
			// Parsed dates compare chronologically: a match with an earlier date returns a
			// negative value, and two matches on the same day return 0 whatever their times.
			return sdf.parse(getDate()).compareTo(sdf.parse(match.getDate()));
		} catch (ParseException e) {
			// An unparsable date is printed and the pair is treated as equal (0), so such matches
			// are not ordered against the others.
			e.printStackTrace();
		}
		return 0;
	}

	public String getDate() {
		return date;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Match)) return false;

		Match match = (Match) o;

		// Ints are checked first; then each object field counts as equal when both are null or
		// equals holds.
		if (getMatchId() != match.getMatchId()) return false;
		if (getStatusId() != match.getStatusId()) return false;
		if (getScoreA() != match.getScoreA()) return false;
		if (getScoreB() != match.getScoreB()) return false;
		if (getSportGroupId() != match.getSportGroupId()) return false;
		if (getWeatherId() != match.getWeatherId()) return false;
		if (getDate() != null ? !getDate().equals(match.getDate()) : match.getDate() != null)
			return false;
		if (getTime() != null ? !getTime().equals(match.getTime()) : match.getTime() != null)
			return false;
		if (getStatusText() != null ? !getStatusText().equals(match.getStatusText()) : match.getStatusText() != null)
			return false;
		if (getTeamA() != null ? !getTeamA().equals(match.getTeamA()) : match.getTeamA() != null)
			return false;
		if (getTeamB() != null ? !getTeamB().equals(match.getTeamB()) : match.getTeamB() != null)
			return false;
		if (getGroup() != null ? !getGroup().equals(match.getGroup()) : match.getGroup() != null)
			return false;
		return getReaction() != null ? getReaction().equals(match.getReaction()) : match.getReaction() == null;

	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals, folded with the usual multiply-by-31 step, so equal
		// matches get equal hashes.
		int result = getMatchId();
		result = 31 * result + (getDate() != null ? getDate().hashCode() : 0);
		result = 31 * result + (getTime() != null ? getTime().hashCode() : 0);
		result = 31 * result + getStatusId();
		result = 31 * result + (getStatusText() != null ? getStatusText().hashCode() : 0);
		result = 31 * result + getScoreA();
		result = 31 * result + getScoreB();
		result = 31 * result + (getTeamA() != null ? getTeamA().hashCode() : 0);
		result = 31 * result + (getTeamB() != null ? getTeamB().hashCode() : 0);
		result = 31 * result + (getGroup() != null ? getGroup().hashCode() : 0);
		result = 31 * result + getSportGroupId();
		result = 31 * result + getWeatherId();
		result = 31 * result + (getReaction() != null ? getReaction().hashCode() : 0);
		return result;
	}

	public IdName getGroup() {
		return group;
	}

	public int getMatchId() {
		return matchId;
	}

    // returns the time as is on 24-hour devices, otherwise converted to 12-hour format
    public String formatTime(Context context) {
        // Both formatters use the default locale, so the AM/PM marker from "a" follows the device
        // language.
        SimpleDateFormat dateFormatIn = new SimpleDateFormat("HH:mm");
        SimpleDateFormat dateFormatOut = new SimpleDateFormat("hh:mm a");
        if (android.text.format.DateFormat.is24HourFormat(context)) {
            // On 24-hour devices the stored string is returned unchanged, for example "19:30"; an
            // empty string becomes "-".
            return !this.time.isEmpty() ? this.time : "-";
        } else {
            try {
                // On 12-hour devices "19:30" is parsed and printed as "07:30 PM" in an English
                // locale; text that does not match HH:mm gives "-".
                return dateFormatOut.format(dateFormatIn.parse(this.time));
            } catch (ParseException e) {
                return "-";
            }
        }
    }

    public ReactionInfo getReaction() {
		return reaction;
	}

	public int getScoreA() {
		return scoreA;
	}

	public int getScoreB() {
		return scoreB;
	}

	public int getSportGroupId() {
		return sportGroupId;
	}

	public int getStatusId() {
		return statusId;
	}

	public String getStatusText() {
		return statusText;
	}

	public Team getTeamA() {
		return teamA;
	}

	public Team getTeamB() {
		return teamB;
	}

	public String getTime() {
		return time;
	}

	public int getWeatherId() {
		return weatherId;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setGroup(IdName group) {
		this.group = group;
	}

	public void setMatchId(int matchId) {
		this.matchId = matchId;
	}

	public void setReaction(ReactionInfo reaction) {
		this.reaction = reaction;
	}
	
	
	
}
