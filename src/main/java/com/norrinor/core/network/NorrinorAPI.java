/*
 * Declares the backend endpoints as Retrofit methods. Retrofit builds the implementation, resolves
 * each path against the versioned base URL and sends the request through the shared OkHttpClient
 * with its headers. Return types come from the RxJava adapter: Single yields one converted body,
 * Observable emits that one body and completes, and Completable reports only success or failure.
 * Bodies are converted by the module's Gson, so only @Expose fields of models travel, and
 * BaseRanking lists go through the registered ranking deserializer. Non-2xx responses surface as
 * errors on these streams.
 */
package com.norrinor.core.network;

import com.norrinor.core.models.Document;
import com.norrinor.core.models.EnjResponse;
import com.norrinor.core.models.EventType;
import com.norrinor.core.models.Gallery;
import com.norrinor.core.models.IdName;
import com.norrinor.core.models.IdTitle;
import com.norrinor.core.models.Match;
import com.norrinor.core.models.MatchEvent;
import com.norrinor.core.models.News;
import com.norrinor.core.models.Player;
import com.norrinor.core.models.SocialLinkList;
import com.norrinor.core.models.SuccessResult;
import com.norrinor.core.models.Team;
import com.norrinor.core.models.Token;
import com.norrinor.core.models.Tournament;
import com.norrinor.core.models.Url;
import com.norrinor.core.models.User;
import com.norrinor.core.models.Video;
import com.norrinor.core.models.ranking.BaseRanking;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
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

public interface NorrinorAPI {
    /**
     * Paths have no leading slash so that they extend the base path; "/team" would instead replace
     * the /vN/ segment of the base URL.
     */
    @GET("team")
    Single<List<Team>> getTeamList();

    @GET("user")
    Single<User> getLoggedUser();

    /**
     * An Object target leaves the JSON untyped: Gson yields maps, lists, strings, booleans and
     * doubles, so a numeric id 7 comes back as 7.0.
     */
    @GET("season")
    Single<List<Object>> getSeasons();

    @GET("site")
    Single<Url> getSite();


    // ==== auth ====
    @FormUrlEncoded
    @POST("login")
    Observable<Token> login(@Field("email") String email,
                            @Field("password") String password);

    /**
     * Form-encoded like login, but the field names differ: mail and pass here versus email and
     * password there.
     */
    @FormUrlEncoded
    @POST("registration")
    Observable<Token> registration(@Field("mail") String mail,
                                   @Field("name") String name,
                                   @Field("surname") String surname,
                                   @Field("pass") String pass);

    // === match ===
    @GET("match/{matchId}")
    Single<Match> getMatch(@Path("matchId") int match);

    @GET("match/{matchId}/lineup")
    Single<Match> getMatchLineup(@Path("matchId") int match);

    @GET("match/{matchId}/lineup/event")
    Single<List<MatchEvent>> getMatchLineupEvents(@Path("matchId") int match);

    @POST("match/{matchId}/lineup")
    Completable saveMatchLineup(@Path("matchId") int match, @Body Match data);

    @POST("match/{matchId}/lineup/team/{teamId}/player")
    Single<Player> addPlayerToLineup(@Path("matchId") int match,
                                     @Path("teamId") int team,
                                     @Body Player data);

    @GET("match/{matchId}/event")
    Single<List<MatchEvent>> getMatchEvents(@Path("matchId") int match);

    @GET("match/{matchId}/report/time")
    Single<List<EventType>> getMatchTimes(@Path("matchId") int match);

    @GET("match/{matchId}/report/event")
    Single<List<Object>> getMatchReportEventCategories(@Path("matchId") int match);

    /**
     * update_score is sent as a plain integer query value, e.g. 1 yields ?update_score=1.
     */
    @POST("match/{matchId}/report/event")
    Single<MatchEvent> saveMatchEvent(@Path("matchId") int match,
                                      @Query("update_score") int updateScore,
                                      @Body MatchEvent data);

    /**
     * A Void result skips body conversion; success means only that the status was 2xx.
     */
    @DELETE("match/{matchId}/report/event/{eventId}")
    Single<Void> deleteMatchEvent(@Path("matchId") int match, @Path("eventId") int event);

    /**
     * Follows the same pattern as saveMatchEvent: update_status travels in the query string and
     * the event in the JSON body.
     */
    @POST("match/{matchId}/report/time")
    Single<MatchEvent> setMatchTime(@Path("matchId") int matchId,
                                    @Query("update_status") int updateStatus,
                                    @Body MatchEvent data);

    @GET("match/{matchId}/video")
    Single<List<Video>> getMatchVideos(@Path("matchId") int match);

    @GET("match/{matchId}/gallery")
    Single<Gallery> getMatchGallery(@Path("matchId") int match);

    /**
     * Untyped result, so the timer arrives as Gson's generic maps and doubles.
     */
    @GET("match/{matchId}/timer")
    Single<Object> getMatchTimer(@Path("matchId") int match);

    @GET("match/{matchId}/share")
    Single<Url> getMatchShareUrl(@Path("matchId") int match);

    /**
     * The ResponseBody is returned unconverted, and the subscriber must read or close it to
     * release the connection.
     */
    @POST("match/{matchId}/report/event/{eventId}/push")
    Single<ResponseBody> sendMatchEventPush(@Path("matchId") int match, @Path("eventId") int event);

    /**
     * Each flag is an integer query value, e.g. 1, 0, 1 gives ?fb=1&tw=0&inst=1.
     */
    @POST("match/{matchId}/report/event/{eventId}/share")
    Completable shareEventOnSocial(@Path("matchId") int match,
                                   @Path("eventId") int event,
                                   @Query("fb") int fb,
                                   @Query("tw") int tw,
                                   @Query("inst") int inst);

    /**
     * postType and reactionName become path segments, so one method serves every post type and
     * reaction name the backend accepts.
     */
    @POST("{postType}/{postId}/reaction/{reactionName}")
    Completable setReactionOnPost(@Path("postType") String postType,
                                  @Path("postId") int postId,
                                  @Path("reactionName") String reactionType);

    @DELETE("{postType}/{postId}/reaction")
    Completable deleteReaction(@Path("postType") String postType, @Path("postId") int postId);

    @Multipart
    @POST("match/{matchId}/report/event/{eventId}/photo")
    Single<MatchEvent> uploadEventPhoto(@Path("matchId") int matchId,
                                        @Path("eventId") int eventId,
                                        @Part MultipartBody.Part photo);

    @Multipart
    @POST("match/{matchId}/photo")
    Single<SuccessResult> uploadMatchGalleryPhoto(@Path("matchId") int matchId, @Part MultipartBody.Part photo);

    @Multipart
    @POST("gallery/{galleryId}/photo")
    Single<SuccessResult> uploadGalleryPhoto(@Path("galleryId") int galleryId, @Part MultipartBody.Part photo);

    // === team ===
    @GET("team/{tid}/player")
    Observable<List<Player>> getTeamPlayers(@Path("tid") int team, @Query("season") int season);

    @GET("team/{teamid}/player/{pid}/stat")
    Observable<Object> getPlayerStats(@Path("teamid") Integer team,
                                      @Path("pid") Integer pid,
                                      @Query("season") Integer season);

    @GET("team/{teamId}/schedule")
    Observable<List<Match>> getTeamSchedule(@Path("teamId") int id, @Query("season") int season);

    @GET("team/{teamId}/schedule/share")
    Observable<Url> getTeamScheduleShareUrl(@Path("teamId") int team);

    @GET("team/{teamId}/group")
    Observable<List<IdName>> getTeamGroupList(@Path("teamId") int team, @Query("season") int season);

    @GET("team/{teamId}/video")
    Single<List<Video>> getTeamVideoList(@Path("teamId") int team);

    // === fb api ===
    @FormUrlEncoded
    @POST("fblogin")
    Single<Token> fbLogin(@FieldMap Map<String, String> params);

    /**
     * Void again: success only confirms a 2xx status for the posted token.
     */
    @FormUrlEncoded
    @POST("push/token")
    Single<Void> saveDeviceToken(@Field("token") String token);

    // === scoreboard ===
    @GET("team/{teamId}/group/{groupId}/table")
    Single<List<BaseRanking>> getTeamTable(@Path("teamId") int teamId,
                                           @Path("groupId") int groupId,
                                           @Query("type") String type);

    /**
     * Also deserialised element by element through the BaseRanking adapter, like getTeamTable.
     */
    @GET("team/{teamId}/table/scorer")
    Single<List<BaseRanking>> getTeamScorerTable(@Path("teamId") int teamId, @Query("season") int season);

    /**
     * Legend endpoints return untyped Object lists, so their entries arrive as generic maps.
     */
    @GET("team/{teamId}/table/scorer/legend")
    Single<List<Object>> getTeamScorerLegend(@Path("teamId") int teamId);

    @GET("team/{teamId}/table/scorer/share")
    Single<Url> getTeamScorerShare(@Path("teamId") int teamId);

    @GET("team/{teamId}/group/{groupId}/table/legend")
    Single<List<Object>> getTeamTableLegend(@Path("teamId") int teamId, @Path("groupId") int groupId);

    @GET("team/{teamId}/group/{groupId}/table/share")
    Single<Url> getTeamTableShare(@Path("teamId") int teamId, @Path("groupId") int groupId);

    @GET("news/{newsId}")
    Single<News> getNews(@Path("newsId") int newId);

    /***** player sheet *****/
    @GET("player/{pid}")
    Observable<Player> getPlayer(@Path("pid") Integer pid);

    /***** static page ******/
    @GET("page/{pageId}")
    Single<News> getPage(@Path("pageId") int pageId);

    @GET("page")
    Single<List<IdTitle>> getPageList();

    /**
     * Mixes one self-named file part with three named RequestBody parts, which Retrofit sends as
     * given without Gson conversion.
     */
    @Multipart
    @POST("photo")
    Observable<SuccessResult> uploadPhoto(@Part MultipartBody.Part photo,
                                          @Part("gid") RequestBody gid,
                                          @Part("type") RequestBody type,
                                          @Part("id") RequestBody id);


    /* Documents */

    @GET("document")
    Single<EnjResponse<List<Document>>> getPendingDocumentList(@Query("token") String token);

    /**
     * Returns the raw body again, so callers read the document content themselves and must close
     * it.
     */
    @GET("document/{documentName}")
    Single<ResponseBody> getDocumentContent(@Path("documentName") String name);

    /**
     * Form fields are sent as their string form, so accepted goes out as true or false.
     */
    @FormUrlEncoded
    @POST("document/{documentName}")
    Completable setDocumentAcceptStatus(@Path("documentName") String name,
                                        @Field("accepted") boolean accepted,
                                        @Field("token") String token);

    @GET("social")
    Observable<SocialLinkList> getSocialLinkList();

    @GET("organization/{orgId}/tournament")
    Single<List<Tournament>> getOrganizationTournaments(@Path("orgId") int organizationId);
}
