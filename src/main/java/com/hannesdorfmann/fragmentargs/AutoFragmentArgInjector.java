/*
 * Sends a fragment to the static argument-injection method of the one builder listed for its exact
 * class. The target's canonical name is compared with each listed fragment's name in turn. The
 * first match casts the target to that type, calls its builder and returns, so at most one builder
 * runs per call. A class that matches none of the checks, including a subclass of a listed
 * fragment, falls through, and the method returns without doing anything.
 */
package com.hannesdorfmann.fragmentargs;

/**
 * Called by FragmentArgs.inject: hands each @FragmentWithArgs fragment to its builder's
 * injectArguments (named inject or injectArgs in some builders). A fragment without a builder here is
 * left as it is.
 */
public final class AutoFragmentArgInjector implements FragmentArgsInjector {

  /**
   * The checks run top to bottom with one string comparison each, so the cost grows with the list.
   * Only one branch can match a given name, so their order decides nothing else.
   */
  @Override
  public void inject(Object target) {

    // A null target throws NullPointerException here, before any check runs.
    Class<?> targetClass = target.getClass();
    // The checks below compare this canonical name with getName. The two agree for top-level
    // classes, but a nested fragment's getName has '$' where its canonical name has '.', so a
    // nested fragment would never match. Anonymous and local classes have a null canonical name,
    // and equals(null) is false, so such a target is ignored.
    String targetName = targetClass.getCanonicalName();

    // This is an exact-name test rather than instanceof, so a subclass of AdminTeamDetailFragment
    // has its own name and skips this branch.
    if ( com.norrinor.ui.admin.team.detail.AdminTeamDetailFragment.class.getName().equals(targetName) ) {
      com.norrinor.ui.admin.team.detail.AdminTeamDetailFragmentBuilder.injectArguments( ( com.norrinor.ui.admin.team.detail.AdminTeamDetailFragment ) target);
      // Returning right after the match keeps the later checks from running.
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

    if ( com.norrinor.ui.player.PlayerCareerFragment.class.getName().equals(targetName) ) {
      com.norrinor.ui.player.PlayerCareerFragmentBuilder.injectArguments( ( com.norrinor.ui.player.PlayerCareerFragment ) target);
      return;
    }

    if ( com.norrinor.ui.team.TeamCareerFragment.class.getName().equals(targetName) ) {
      com.norrinor.ui.team.TeamCareerFragmentBuilder.injectArguments( ( com.norrinor.ui.team.TeamCareerFragment ) target);
      return;
    }

    if ( com.norrinor.ui.team.tournament.TeamTournamentFragment.class.getName().equals(targetName) ) {
      // This builder's method is named inject rather than injectArguments, and it takes the same
      // cast target.
      com.norrinor.ui.team.tournament.TeamTournamentFragmentBuilder.inject( ( com.norrinor.ui.team.tournament.TeamTournamentFragment ) target);
      return;
    }

    if ( com.norrinor.ui.team.media.TeamMediaFragment.class.getName().equals(targetName) ) {
      com.norrinor.ui.team.media.TeamMediaFragmentBuilder.inject( ( com.norrinor.ui.team.media.TeamMediaFragment ) target);
      return;
    }

    if ( com.norrinor.ui.team.stat.TeamStatFragment.class.getName().equals(targetName) ) {
      // Here the builder's method is injectArgs. The name varies from builder to builder, so each
      // branch must call whatever its own builder declares.
      com.norrinor.ui.team.stat.TeamStatFragmentBuilder.injectArgs( ( com.norrinor.ui.team.stat.TeamStatFragment ) target);
      return;
    }

    if ( com.norrinor.ui.team.player.TeamPlayerFragment.class.getName().equals(targetName) ) {
      com.norrinor.ui.team.player.TeamPlayerFragmentBuilder.inject( ( com.norrinor.ui.team.player.TeamPlayerFragment ) target);
      return;
    }

    if ( com.norrinor.ui.tournament.team.TournamentTeamFragment.class.getName().equals(targetName) ) {
      com.norrinor.ui.tournament.team.TournamentTeamFragmentBuilder.injectArguments( ( com.norrinor.ui.tournament.team.TournamentTeamFragment ) target);
      return;
    }

    if ( com.norrinor.ui.tournament.player.TPlayerFragment.class.getName().equals(targetName) ) {
      com.norrinor.ui.tournament.player.TPlayerFragmentBuilder.injectArguments( ( com.norrinor.ui.tournament.player.TPlayerFragment ) target);
      return;
    }

    if ( com.norrinor.ui.tournament.document.TournamentDocumentFragment.class.getName().equals(targetName) ) {
      com.norrinor.ui.tournament.document.TournamentDocumentFragmentBuilder.inject( ( com.norrinor.ui.tournament.document.TournamentDocumentFragment ) target);
      return;
    }

    if ( com.norrinor.ui.tournament.teamList.TeamListFragment.class.getName().equals(targetName) ) {
      com.norrinor.ui.tournament.teamList.TeamListFragmentBuilder.injectArgs( ( com.norrinor.ui.tournament.teamList.TeamListFragment ) target);
      return;
    }

    // This is the last check. A target that gets past it has no builder in this list, and its
    // fields stay as they were.
    if ( com.norrinor.ui.tournament.teamList.page.TeamListPageFragment.class.getName().equals(targetName) ) {
      com.norrinor.ui.tournament.teamList.page.TeamListPageFragmentBuilder.injectArgs( ( com.norrinor.ui.tournament.teamList.page.TeamListPageFragment ) target);
      return;
    }
  }
}
