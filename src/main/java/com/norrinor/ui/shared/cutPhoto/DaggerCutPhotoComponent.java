/*
 * Creates CutPhotoPresenter instances from services taken from an AppComponent, which must be
 * given to the Builder before build is called.
 */
package com.norrinor.ui.shared.cutPhoto;

import com.norrinor.application.AppComponent;

import dagger.internal.Preconditions;

public final class DaggerCutPhotoComponent implements CutPhotoComponent {
  private final AppComponent appComponent;

  private final DaggerCutPhotoComponent self = this;

  public static Builder builder() {
    return new Builder();
  }

  private DaggerCutPhotoComponent(AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
  }

  @Override
  public CutPhotoPresenter getPresenter() {
    // Each call builds a new presenter, so a caller that needs one shared presenter must keep the
    // first instance; a null service from the app component throws here.
    return new CutPhotoPresenter(Preconditions.checkNotNull(this.appComponent.getProManagerAPI()),
        Preconditions.checkNotNull(this.appComponent.getAppState()));
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public CutPhotoComponent build() {
      // Throws when appComponent was never set; the setter above already rejects a null argument.
      Preconditions.checkBuilderRequirement(this.appComponent, AppComponent.class);
      return new DaggerCutPhotoComponent(appComponent);
    }
  }
}
