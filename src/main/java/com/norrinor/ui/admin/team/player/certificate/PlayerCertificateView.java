/*
 * Callbacks the presenter drives during an upload: loading on and off, then success with the
 * server's certificate or an error message.
 */
package com.norrinor.ui.admin.team.player.certificate;

import com.norrinor.core.models.Certificate;
import com.hannesdorfmann.mosby.mvp.MvpView;

public interface PlayerCertificateView extends MvpView
{
    void showLoading(boolean show);
    void showUpdateSuccess(Certificate updatedCertificate);
    void showUpdateError(String msg);
}
