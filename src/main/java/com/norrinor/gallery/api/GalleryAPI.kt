/*
 * Declares the Retrofit calls that read, create, rename and delete galleries and delete their
 * photos. Reads come wrapped in EnjResponse, while create and rename return the bare Gallery.
 */
package com.norrinor.gallery.api

import com.norrinor.core.models.EnjResponse
import com.norrinor.core.models.Gallery
import com.norrinor.core.models.GalleryEntityType
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import rx.Completable
import rx.Single

/**
 * Galleries of a tournament or team, with the user's permissions on them. Photos are uploaded
 * through NorrinorAPI.uploadGalleryPhoto (POST gallery/{galleryId}/photo, multipart "image").
 */
interface GalleryAPI {

    @GET("gallery/{id}")
    fun getGallery(@Path("id") id: Int): Single<EnjResponse<Gallery>>

    /**
     * Retrofit turns the GalleryEntityType value into text for the entity segment, so its string
     * form has to match the server's path.
     */
    @GET("{entity}/{entityId}/galleries")
    fun getGalleryList(
        @Path("entity") entity: GalleryEntityType,
        @Path("entityId") entityId: Int
    ): Single<EnjResponse<List<Gallery>>>

    @FormUrlEncoded
    @POST("{entity}/{entityId}/galleries")
    fun createGallery(
        @Path("entity") entity: GalleryEntityType,
        @Path("entityId") entityId: Int,
        @Field("title") title: String
    ): Single<Gallery>

    @FormUrlEncoded
    @PUT("gallery/{id}")
    fun renameGallery(@Path("id") id: Int, @Field("title") title: String): Single<Gallery>

    /**
     * Returns a Completable, so the response body is ignored and only success or failure is
     * reported.
     */
    @DELETE("gallery/{id}")
    fun deleteGallery(@Path("id") id: Int): Completable

    @DELETE("gallery/{galleryId}/photo/{photoId}")
    fun deletePhoto(@Path("galleryId") galleryId: Int, @Path("photoId") photoId: Int): Completable
}
