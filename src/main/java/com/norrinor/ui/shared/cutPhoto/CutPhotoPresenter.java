/*
 * Uploads a cut image to the server for a team player, a team or a user, and drives the attached
 * CutPhotoView through loading, result and close. Each upload method cancels earlier requests and
 * shows the loading state. It then sends a multipart request with the original and processed JPEG
 * bytes, running it on the IO scheduler and delivering callbacks on the main thread. On success
 * onNext hands the new image URL to the view, and onCompleted hides loading and closes the screen;
 * an error only hides loading.
 */
package com.norrinor.ui.shared.cutPhoto;

import com.norrinor.core.models.Player;
import com.norrinor.core.models.Team;
import com.norrinor.core.models.User;
import com.norrinor.core.utils.AppState;
import com.norrinor.network.ProManagerAPI;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CutPhotoPresenter extends MvpBasePresenter<CutPhotoView> {
  private final ProManagerAPI api;
  private final AppState appState;
  /**
   * One subscriber per upload kind is kept so that a later upload or a final detach can cancel the
   * request still in flight.
   */
  private Subscriber<User> userSubscriber;
  private Subscriber<Team> teamSubscriber;
  private Subscriber<Player> playerSubscriber;

  public CutPhotoPresenter(ProManagerAPI api,
      AppState appState) {
    this.api = api;
    this.appState = appState;
  }

  /**
   * Null or already finished subscribers are skipped; once a subscriber is cancelled, its
   * callbacks no longer reach the view.
   */
  private void unsubscribeAll() {
    if (userSubscriber != null && !userSubscriber.isUnsubscribed()) {
      userSubscriber.unsubscribe();
    }
    if (teamSubscriber != null && !teamSubscriber.isUnsubscribed()) {
      teamSubscriber.unsubscribe();
    }
  }

  @Override
  public void detachView(boolean retainInstance) {
    super.detachView(retainInstance);
    // With a retained instance the presenter survives a configuration change, and the running
    // upload continues so its result can reach the re-attached view.
    if (!retainInstance) {
      unsubscribeAll();
    }
  }

  public void uploadPlayerImage(byte[] imageArray, byte[] processedArray, Integer teamId,
      Integer playerId) {
    // Earlier requests are cancelled first so that two upload results cannot race each other to
    // the view.
    unsubscribeAll();

    if (isViewAttached()) {
      getView().showLoading();
    }
    // Every callback checks isViewAttached because the response may arrive after the fragment has
    // detached; in that case the view update is simply dropped.
    playerSubscriber = new Subscriber<Player>() {
      @Override
      public void onCompleted() {
        if (isViewAttached()) {
          getView().hideLoading();
          getView().closeScreen();
        }
      }

      @Override
      public void onError(Throwable e) {
        // The upload failed: the non-cancelable dialog goes away and the screen stays open.
        if (isViewAttached()) {
          getView().hideLoading();
        }
      }

      @Override
      public void onNext(Player player) {
        if (isViewAttached()) {
          getView().onImageUploaded(player.getPhotoUrl());
        }
      }
    };

    // The parts are named image and processed, with fixed file names, and both byte arrays are
    // labelled image/jpeg. subscribeOn moves the network call off the main thread and observeOn
    // brings the callbacks back to it, so the view methods run on the main thread.
    api.uploadTeamPlayerImage(teamId, playerId,
        MultipartBody.Part.createFormData("image", "image.jpg",
            RequestBody.create(MediaType.parse("image/jpeg"), imageArray)),
        MultipartBody.Part.createFormData("processed", "processed.jpg",
            RequestBody.create(MediaType.parse("image/jpeg"), processedArray)))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(playerSubscriber);
  }

  public void uploadTeamImage(byte[] imageArray, byte[] processedArray, Integer teamId) {
    unsubscribeAll();

    if (isViewAttached()) {
      getView().showLoading();
    }
    // These callbacks follow the player upload, except that onNext passes the team's photo URL to
    // the view.
    teamSubscriber = new Subscriber<Team>() {
      @Override
      public void onCompleted() {
        if (isViewAttached()) {
          getView().hideLoading();
          getView().closeScreen();
        }
      }

      @Override
      public void onError(Throwable e) {
        // The upload failed: the non-cancelable dialog goes away and the screen stays open.
        if (isViewAttached()) {
          getView().hideLoading();
        }
      }

      @Override
      public void onNext(Team team) {
        if (isViewAttached()) {
          getView().onImageUploaded(team.getTeamPhoto());
        }
      }
    };

    api.uploadTeamImage(teamId,
        MultipartBody.Part.createFormData("image", "image.jpg",
            RequestBody.create(MediaType.parse("image/jpeg"), imageArray)),
        MultipartBody.Part.createFormData("processed", "processed.jpg",
            RequestBody.create(MediaType.parse("image/jpeg"), processedArray)))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(teamSubscriber);
  }

  public void uploadUserImage(byte[] imageArray, byte[] processedArray, String entityType,
      Integer userId) {
    unsubscribeAll();

    if (isViewAttached()) {
      getView().showLoading();
    }
    userSubscriber = new Subscriber<User>() {
      @Override
      public void onCompleted() {
        if (isViewAttached()) {
          getView().hideLoading();
          getView().closeScreen();
        }
      }

      @Override
      public void onError(Throwable e) {
        // The upload failed: the non-cancelable dialog goes away and the screen stays open.
        if (isViewAttached()) {
          getView().hideLoading();
        }
      }

      @Override
      public void onNext(User user) {
        // The returned user replaces the app's current user even when no view is attached, so the
        // new avatar stays in app state after the screen is gone.
        appState.setCurrentUser(user);
        if (isViewAttached()) {
          getView().onImageUploaded(user.getAvatarUrl());
        }
      }
    };

    // The entity type ("user") and the user id are sent as plain-text parts. A null userId throws
    // on toString() before any request is made.
    api.uploadUserImage(MultipartBody.Part.createFormData("image", "image.jpg",
        RequestBody.create(MediaType.parse("image/jpeg"), imageArray)),
        MultipartBody.Part.createFormData("processed", "processed.jpg",
            RequestBody.create(MediaType.parse("image/jpeg"), processedArray)),
        RequestBody.create(MediaType.parse("text/plain"), entityType),
        RequestBody.create(MediaType.parse("text/plain"), userId.toString()))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(userSubscriber);
  }
}
