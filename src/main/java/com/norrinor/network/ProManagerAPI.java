/*
 * Declares the Retrofit calls for organizations, committees, team and player administration,
 * following, careers, tournament data and search. Each method maps to one HTTP request. The RxJava
 * adapter turns Single and Observable into one parsed body or an error, and Completable into plain
 * success or failure with the body ignored. Several flows pair a read with a write: a form's
 * fields are fetched, filled in and posted back, and the membership types fetched for a season
 * supply the body of the membership request. Parameters marked @Body are serialized by Retrofit's
 * configured converter.
 */
package com.norrinor.network;

import com.norrinor.core.models.Certificate;
import com.norrinor.core.models.CityList;
import com.norrinor.core.models.Committee;
import com.norrinor.core.models.Country;
import com.norrinor.core.models.IdName;
import com.norrinor.core.models.IdTitle;
import com.norrinor.core.models.Organization;
import com.norrinor.core.models.OrganizationInfo;
import com.norrinor.core.models.Player;
import com.norrinor.core.models.SuccessResult;
import com.norrinor.core.models.Team;
import com.norrinor.core.models.Tournament;
import com.norrinor.core.models.User;
import com.norrinor.network.resultModels.AdvKeyPath;
import com.norrinor.network.resultModels.ExternalDocument;
import com.norrinor.network.resultModels.Media;
import com.norrinor.network.resultModels.Membership;
import com.norrinor.network.resultModels.MembershipType;
import com.norrinor.network.resultModels.NameValue;
import com.norrinor.network.resultModels.Season;
import com.norrinor.network.resultModels.VersionCheckResponse;
import com.norrinor.network.resultModels.career.player.PlayerCareerTeam;
import com.norrinor.network.resultModels.lists.PlayerList;
import com.norrinor.network.resultModels.playerForm.PlayerFormField;
import com.norrinor.network.resultModels.search.PlayerSearch;
import com.norrinor.network.resultModels.search.TeamSearch;
import com.norrinor.network.resultModels.search.TournamentSearch;
import com.norrinor.ui.tournament.list.TournamentListType;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Completable;
import rx.Observable;
import rx.Single;

/**
 * The league-management calls (organizations, team administration, careers, search, tournament
 * lists). Paths are relative to the same base URL as NorrinorAPI (endpoint_root + "v3.5/").
 */
public interface ProManagerAPI {

    /** Entities that can be followed; the path segment is the lower-case name. */
    enum FollowEntityType {
        TOURNAMENT, TEAM, PLAYER;

        @Override
        public String toString() {
            // Retrofit writes a path value through toString, so followEntity(TEAM, 5) posts to
            // team/5/follow, the same URL that followTeam uses.
            return name().toLowerCase();
        }
    }

    // === start ===
    @GET("version")
    Single<VersionCheckResponse> checkAppVersion(@Query("code") int versionCode);

    /**
     * The Single emits the parsed organization once, or fails, for example with an HttpException
     * on a non-2xx status.
     */
    @GET("organization/{orgId}")
    Single<Organization> getOrganization(@Path("orgId") int orgId);

    @GET("organization/favourite")
    Single<List<Organization>> getFavouriteOrganizations();

    @GET("organization/{orgId}/info")
    Single<OrganizationInfo> getOrganizationInfo(@Path("orgId") int orgId);

    @GET("organization/{orgId}/page")
    Single<List<IdTitle>> getPageList(@Path("orgId") int orgId);

    // === committees and sports ===
    @GET("organization/{orgId}/committee")
    Single<List<Committee>> getCommittees(@Path("orgId") int orgId);

    /**
     * The body is form-encoded, with the chosen committee sent as the committee_id field. The
     * Completable ignores any response body.
     */
    @FormUrlEncoded
    @POST("user/{userId}/committee")
    Completable setChoosenCommittee(@Path("userId") int userId, @Field("committee_id") int committeeId);

    /**
     * Takes no organization parameter, and the sports come back as IdName pairs.
     */
    @GET("sport")
    Single<List<IdName>> getSportList();

    // === team administration ===
    @GET("organization/{orgId}/admin/team")
    Observable<List<Team>> getAdminTeamList(@Path("orgId") int orgId);

    /**
     * The Team object is the JSON body for both create and edit; only the URL tells the two apart.
     */
    @POST("organization/{orgId}/admin/team")
    Observable<SuccessResult> saveNewTeam(@Path("orgId") int orgId, @Body Team team);

    /**
     * teamId is a String here, unlike the Integer used by the admin/team calls, and Retrofit
     * URL-encodes it into the path.
     */
    @POST("organization/{orgId}/admin/team/{teamId}")
    Observable<SuccessResult> editTeam(@Path("orgId") int orgId, @Path("teamId") String teamId, @Body Team team);

    @Multipart
    @POST("admin/team/{teamId}/image")
    Observable<Team> uploadTeamImage(@Path("teamId") Integer teamId,
                                     @Part MultipartBody.Part image,
                                     @Part MultipartBody.Part processed);

    @GET("admin/team/{teamId}/player")
    Observable<List<Player>> getAdminTeamPlayerList(@Path("teamId") Integer teamId);

    /**
     * A null search leaves q off the query, because Retrofit skips null query values.
     */
    @GET("admin/team/{teamId}/import")
    Observable<List<Player>> getFilteredPlayersToImportTeam(@Path("teamId") Integer teamId, @Query("q") String search);

    @POST("admin/team/{teamId}/import/{playerId}")
    Observable<SuccessResult> importPlayerIntoTeam(@Path("teamId") int teamId, @Path("playerId") Integer playerId);

    /**
     * Returns the fields for a new player; posting them back, filled in, to saveNewAdminTeamPlayer
     * creates the player.
     */
    @GET("admin/team/{teamId}/player/form")
    Observable<List<PlayerFormField>> getAdminTeamNewPlayerFormFields(@Path("teamId") Integer teamId);

    /**
     * Returns the same form for an existing player, which is sent back through
     * editExistingAdminTeamPlayer.
     */
    @GET("admin/team/{teamId}/player/{playerId}/form")
    Observable<List<PlayerFormField>> getAdminTeamEditPlayerFormFields(@Path("teamId") Integer teamId,
                                                                       @Path("playerId") Integer playerId);

    /**
     * The whole field list is the JSON body, and the response is the saved Player.
     */
    @POST("admin/team/{teamId}/player")
    Observable<Player> saveNewAdminTeamPlayer(@Path("teamId") int teamId, @Body List<PlayerFormField> fields);

    /**
     * playerId is an Integer, so a null value is rejected by Retrofit before any request is made.
     */
    @POST("admin/team/{teamId}/player/{playerId}")
    Observable<Player> editExistingAdminTeamPlayer(@Path("teamId") int teamId,
                                                   @Path("playerId") Integer playerId,
                                                   @Body List<PlayerFormField> fields);

    @Multipart
    @POST("admin/team/{teamId}/player/{playerId}/image")
    Observable<Player> uploadTeamPlayerImage(@Path("teamId") Integer teamId,
                                             @Path("playerId") Integer playerId,
                                             @Part MultipartBody.Part image,
                                             @Part MultipartBody.Part processed);

    @GET("admin/team/{teamId}/player/{playerId}/membership")
    Observable<List<Membership>> getCurrentMemberships(@Path("teamId") int teamId, @Path("playerId") int playerId);

    /**
     * Returns the types the player can request for the season; one of them becomes the body of
     * sendMembershipRequest.
     */
    @GET("season/{seasonId}/team/{teamId}/player/{playerId}/membership")
    Observable<List<MembershipType>> getAvailablePlayerMembershipTypes(@Path("seasonId") int seasonId,
                                                                      @Path("teamId") int teamId,
                                                                      @Path("playerId") int playerId);

    /**
     * The chosen MembershipType object itself is sent as the JSON body.
     */
    @POST("season/{seasonId}/team/{teamId}/player/{playerId}/membership")
    Completable sendMembershipRequest(@Path("seasonId") int seasonId,
                                      @Path("teamId") int teamId,
                                      @Path("playerId") int playerId,
                                      @Body MembershipType membershipType);

    @GET("player/{playerId}/certificate")
    Observable<Certificate> getPlayerCertificate(@Path("playerId") int playerId);

    /** Either part may be null; Retrofit leaves a null part out. */
    @Multipart
    @POST("player/{playerId}/certificate")
    Observable<Certificate> uploadPlayerCertificate(@Path("playerId") Integer playerId,
                                                    @Part MultipartBody.Part image,
                                                    @Part("expiry_date") RequestBody expiryDate);

    // === the user's own player ===
    @GET("organization/{orgId}/user/player/form")
    Observable<List<PlayerFormField>> getUserPlayerFormFields(@Path("orgId") int orgId);

    /**
     * Sends back the fields from getUserPlayerFormFields for the same organization.
     */
    @POST("organization/{orgId}/user/player")
    Observable<Player> editUserPlayer(@Path("orgId") int orgId, @Body List<PlayerFormField> fields);

    /**
     * Besides the two image parts, the entity type and the id go as text parts named type and id.
     */
    @Multipart
    @POST("user/image")
    Observable<User> uploadUserImage(@Part MultipartBody.Part image,
                                     @Part MultipartBody.Part processed,
                                     @Part("type") RequestBody entityType,
                                     @Part("id") RequestBody userId);

    /**
     * Returns cities matching the typed text; a null search sends no q parameter.
     */
    @GET("city")
    Observable<CityList> getFilteredCities(@Query("q") String search);

    // === follow ===
    @POST("{entityType}/{entityId}/follow")
    Completable followEntity(@Path("entityType") FollowEntityType type, @Path("entityId") int id);

    /**
     * The body is not parsed into a model. unfollowTeam below sends DELETE to the same path.
     */
    @POST("team/{teamId}/follow")
    Observable<Void> followTeam(@Path("teamId") int teamId);

    @DELETE("team/{teamId}/follow")
    Observable<Void> unfollowTeam(@Path("teamId") int teamId);

    // === team career ===
    @GET("team/{teamId}")
    Observable<Team> getTeam(@Path("teamId") int teamId);

    @GET("team/{teamId}/season")
    Observable<List<Season>> getTeamSeasons(@Path("teamId") int teamId);

    @GET("team/{teamId}/roster")
    Observable<List<PlayerList>> getTeamPlayers(@Path("teamId") int teamId);

    @GET("team/{teamId}/stat")
    Observable<List<NameValue>> getTeamStats(@Path("teamId") int teamId);

    /**
     * page picks which slice of the team's media to load, and the tournament media calls below
     * take it the same way.
     */
    @GET("team/{teamId}/media")
    Observable<List<Media>> getTeamMedias(@Path("teamId") int teamId, @Query("page") int page);

    // === player career ===
    @GET("player/{playerId}/career")
    Observable<List<PlayerCareerTeam>> getPlayerCareerList(@Path("playerId") int playerId);

    @GET("player/{playerId}/career/stat")
    Observable<List<NameValue>> getPlayerStats(@Path("playerId") int playerId);

    /**
     * The country is addressed by a code string rather than an id, and Retrofit URL-encodes it.
     */
    @GET("country/{code}")
    Observable<Country> getCountryDetails(@Path("code") String countryCode);

    // === tournaments ===
    /** A null type is left off the query. */
    @GET("tournament")
    Single<List<Tournament>> getTournamentList(@Query("sport") int sportId,
                                               @Query("page") int page,
                                               @Query("type") TournamentListType type);

    @GET("tournament/{tournamentId}/team/{teamId}")
    Single<Team> getTournamentTeam(@Path("tournamentId") int tournamentId, @Path("teamId") int teamId);

    /** The team of a tournament whose teams are single players. */
    @GET("tournament/{tournamentId}/playerteam/{teamId}")
    Single<Team> getTournamentTeamIsPlayer(@Path("tournamentId") int tournamentId, @Path("teamId") int teamId);

    /**
     * These are the roster, stats and media of a team within one tournament; the playerteam calls
     * below mirror them.
     */
    @GET("tournament/{tournamentId}/team/{teamId}/roster")
    Observable<List<PlayerList>> getTTeamPlayers(@Path("tournamentId") int tournamentId, @Path("teamId") int teamId);

    @GET("tournament/{tournamentId}/team/{teamId}/stat")
    Observable<List<NameValue>> getTTeamStat(@Path("tournamentId") int tournamentId, @Path("teamId") int teamId);

    @GET("tournament/{tournamentId}/playerteam/{teamId}/stat")
    Observable<List<NameValue>> getTournamentTeamIsPlayerStats(@Path("tournamentId") int tournamentId,
                                                              @Path("teamId") int teamId);

    @GET("tournament/{tournamentId}/team/{teamId}/media")
    Observable<List<Media>> getTTeamMedia(@Path("tournamentId") int tournamentId,
                                          @Path("teamId") int teamId,
                                          @Query("page") int page);

    @GET("tournament/{tournamentId}/playerteam/{teamId}/media")
    Observable<List<Media>> getTournamentTeamIsPlayerMedia(@Path("tournamentId") int tournamentId,
                                                          @Path("teamId") int teamId,
                                                          @Query("page") int page);

    /**
     * Addresses a player as part of a tournament team, so all three ids are needed.
     */
    @GET("tournament/{tournamentId}/team/{teamId}/player/{playerId}")
    Observable<Player> getTPlayer(@Path("tournamentId") int tournamentId,
                                  @Path("teamId") int teamId,
                                  @Path("playerId") int playerId);

    @GET("tournament/{tournamentId}/team/{teamId}/player/{playerId}/stat")
    Observable<List<NameValue>> getTPlayerStats(@Path("tournamentId") int tournamentId,
                                                @Path("teamId") int teamId,
                                                @Path("playerId") int playerId);

    /**
     * Takes a group id, not a tournament id, so it lists the teams of one group.
     */
    @GET("group/{groupId}/team")
    Observable<List<Team>> getTournamentTeamList(@Path("groupId") int groupId);

    /**
     * The statement call and the form-list call both return ExternalDocument lists and differ only
     * in their path.
     */
    @GET("tournament/{tournamentId}/statement")
    Single<List<ExternalDocument>> getTournamentStatement(@Path("tournamentId") int tournamentId);

    @GET("tournament/{tournamentId}/form")
    Single<List<ExternalDocument>> getTournamentFormList(@Path("tournamentId") int tournamentId);

    /**
     * Being an Observable, the single AdvKeyPath arrives as one item, and then the stream
     * completes.
     */
    @GET("adv")
    Observable<AdvKeyPath> getAdv();

    // === search (pages from 0) ===
    @GET("search/tournament")
    Observable<List<TournamentSearch>> searchTournament(@Query("organization") int orgId,
                                                        @Query("q") String query,
                                                        @Query("page") int page);

    /**
     * Uses the same query shape as the tournament search: organization id, text and page.
     */
    @GET("search/player")
    Observable<List<PlayerSearch>> searchPlayer(@Query("organization") int orgId,
                                                @Query("q") String query,
                                                @Query("page") int page);

    /**
     * The team search takes the same parameters, and each call returns one page of results.
     */
    @GET("search/team")
    Observable<List<TeamSearch>> searchTeam(@Query("organization") int orgId,
                                            @Query("q") String query,
                                            @Query("page") int page);
}
