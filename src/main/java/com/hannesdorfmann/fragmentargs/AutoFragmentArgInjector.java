package com.hannesdorfmann.fragmentargs;

/**
 * Called by FragmentArgs.inject: hands each @FragmentWithArgs fragment to its builder's
 * injectArguments. A fragment without a builder here is left as it is.
 */
public final class AutoFragmentArgInjector implements FragmentArgsInjector {

  @Override
  public void inject(Object target) {

    Class<?> targetClass = target.getClass();
    String targetName = targetClass.getCanonicalName();

    if ( com.norrinor.ui.admin.team.detail.AdminTeamDetailFragment.class.getName().equals(targetName) ) {
      com.norrinor.ui.admin.team.detail.AdminTeamDetailFragmentBuilder.injectArguments( ( com.norrinor.ui.admin.team.detail.AdminTeamDetailFragment ) target);
      return;
    }

    if ( com.norrinor.ui.admin.team.edit.AdminTeamEditFragment.class.getName().equals(targetName) ) {
      com.norrinor.ui.admin.team.edit.AdminTeamEditFragmentBuilder.injectArguments( ( com.norrinor.ui.admin.team.edit.AdminTeamEditFragment ) target);
      return;
    }

    if ( com.norrinor.ui.admin.team.player.list.PlayerListFragment.class.getName().equals(targetName) ) {
      com.norrinor.ui.admin.team.player.list.PlayerListFragmentBuilder.injectArguments( ( com.norrinor.ui.admin.team.player.list.PlayerListFragment ) target);
      return;
    }

    if ( com.norrinor.ui.admin.team.player.importing.PlayerImportFragment.class.getName().equals(targetName) ) {
      com.norrinor.ui.admin.team.player.importing.PlayerImportFragmentBuilder.injectArguments( ( com.norrinor.ui.admin.team.player.importing.PlayerImportFragment ) target);
      return;
    }

    if ( com.norrinor.ui.admin.team.player.detail.PlayerDetailFragment.class.getName().equals(targetName) ) {
      com.norrinor.ui.admin.team.player.detail.PlayerDetailFragmentBuilder.injectArguments( ( com.norrinor.ui.admin.team.player.detail.PlayerDetailFragment ) target);
      return;
    }

    if ( com.norrinor.ui.admin.team.player.certificate.PlayerCertificateFragment.class.getName().equals(targetName) ) {
      com.norrinor.ui.admin.team.player.certificate.PlayerCertificateFragmentBuilder.injectArguments( ( com.norrinor.ui.admin.team.player.certificate.PlayerCertificateFragment ) target);
      return;
    }

    if ( com.norrinor.ui.shared.cutPhoto.CutPhotoFragment.class.getName().equals(targetName) ) {
      com.norrinor.ui.shared.cutPhoto.CutPhotoFragmentBuilder.injectArguments( ( com.norrinor.ui.shared.cutPhoto.CutPhotoFragment ) target);
      return;
    }

    if ( com.norrinor.ui.shared.playerForm.PlayerFormFragment.class.getName().equals(targetName) ) {
      com.norrinor.ui.shared.playerForm.PlayerFormFragmentBuilder.injectArguments( ( com.norrinor.ui.shared.playerForm.PlayerFormFragment ) target);
      return;
    }
  }
}
