package com.norrinor.organizationchooser.network

import com.norrinor.core.models.Organization
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import rx.Completable
import rx.Single

/**
 * The organization chooser's calls: the signed-in user's favourite organizations, the search by
 * name, and adding or removing a favourite.
 */
interface OrgChooserAPI {
    @GET("organization/favourite")
    fun getFavouriteOrganizations(): Single<List<Organization>>

    @GET("organization/search")
    fun searchOrganization(@Query("q") filter: String): Single<List<Organization>>

    @POST("organization/{orgId}/favourite")
    fun addFavouriteOrganization(@Path("orgId") organizationId: Int): Completable

    @DELETE("organization/{orgId}/favourite")
    fun removeFavouriteOrganization(@Path("orgId") organizationId: Int): Completable
}
