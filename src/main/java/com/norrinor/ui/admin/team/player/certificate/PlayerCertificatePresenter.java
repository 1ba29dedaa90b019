/*
 * Uploads a player's certificate photo, expiry date or both through ProManagerAPI and reports the
 * outcome to the attached view. uploadCertificate cancels any running upload, turns on loading,
 * picks the request shape from which inputs are non-null, and runs it on the IO scheduler with
 * results observed on the main thread. The uploadSubscriber field is the only state shared between
 * calls.
 */
package com.norrinor.ui.admin.team.player.certificate;

import com.norrinor.Norrinor;
import com.norrinor.core.models.Certificate;
import com.norrinor.network.ProManagerAPI;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlayerCertificatePresenter extends MvpBasePresenter<PlayerCertificateView>
{
    private ProManagerAPI api;
    private Subscriber<Certificate> uploadSubscriber;

    public PlayerCertificatePresenter(ProManagerAPI api) {
        this.api = api;
    }

    private void unsubscribeUpload() {
        if (uploadSubscriber != null && !uploadSubscriber.isUnsubscribed())
            uploadSubscriber.unsubscribe();
    }

    @Override
    public void detachView(boolean retainInstance)
    {
        super.detachView(retainInstance);

        // A retained view keeps the upload running; its callbacks then reach whichever view is
        // attached when the result arrives, or none.
        if (!retainInstance) {
            unsubscribeUpload();
        }
    }

    public void uploadCertificate(Integer playerId, byte[] photoBytes, final Date expiryDate)
    {
        // At most one upload is listened to at a time: a previous one still running is
        // unsubscribed, so its result never reaches the view.
        unsubscribeUpload();

        if (isViewAttached())
            getView().showLoading(true);

        // Each callback checks isViewAttached because the response can arrive after the view has
        // detached.
        uploadSubscriber = new Subscriber<Certificate>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (isViewAttached())
                {
                    getView().showLoading(false);
                    getView().showUpdateError(e.getLocalizedMessage());
                }
            }

            @Override
            public void onNext(Certificate updatedCertificate)
            {
                if (isViewAttached())
                {
                    getView().showLoading(false);
                    getView().showUpdateSuccess(updatedCertificate);
                }
            }
        };

        Observable<Certificate> uploadObservable = null;

        // Date only: no image part, and the date is sent as a text/plain part formatted with
        // Norrinor.DATE_FORMAT.
        if (photoBytes == null && expiryDate != null)
        {
            uploadObservable = api.uploadPlayerCertificate(playerId, null,
                        RequestBody.create(
                            MediaType.parse("text/plain"),
                            Norrinor.DATE_FORMAT.format(expiryDate))
                    );
        }
        if (expiryDate == null && photoBytes != null)
        {
            // Photo only: the JPEG goes in the multipart field image with file name image.jpg, and
            // no date part.
            uploadObservable = api.uploadPlayerCertificate(playerId,
                    MultipartBody.Part.createFormData("image", "image.jpg",
                        RequestBody.create(
                            MediaType.parse("image/jpeg"),
                            photoBytes)
                    ), null);
        }
        if (expiryDate != null && photoBytes != null) {
            // Both parts in one request; the three conditions exclude each other, so at most one
            // call is chosen.
            uploadObservable = api.uploadPlayerCertificate(
                    playerId,
                    MultipartBody.Part.createFormData("image", "image.jpg",
                                    RequestBody.create(MediaType.parse("image/jpeg"), photoBytes)
                    ),
                    RequestBody.create(MediaType.parse("text/plain"), Norrinor.DATE_FORMAT.format(expiryDate))
            );
        }

        if (uploadObservable != null) {
            uploadObservable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(uploadSubscriber);
        }
    }
}
