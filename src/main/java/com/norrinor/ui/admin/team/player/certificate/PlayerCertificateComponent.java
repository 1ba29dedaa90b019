/*
 * Exposes the one thing the certificate screen needs from dependency injection: its presenter.
 */
package com.norrinor.ui.admin.team.player.certificate;

public interface PlayerCertificateComponent {
    PlayerCertificatePresenter getPresenter();
}
