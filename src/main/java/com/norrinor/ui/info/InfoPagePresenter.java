/*
 * Loads the social link list through NorrinorAPI and turns each link into the matching show call
 * on InfoPageView. loadSocialLinks hands the request to the MvpRxPresenter base, whose results
 * arrive in handleNext. Errors and completion are ignored.
 */
package com.norrinor.ui.info;

import com.norrinor.core.models.SocialLinkList;
import com.norrinor.core.network.NorrinorAPI;
import com.norrinor.core.ui.base.MvpRxPresenter;

public class InfoPagePresenter extends MvpRxPresenter<InfoPageView, SocialLinkList> {


    public InfoPagePresenter(NorrinorAPI api) {
        this.api = api;
    }


    NorrinorAPI api;


    public void loadSocialLinks() {
        loadData(api.getSocialLinkList());
    }

    @Override
    protected void handleNext(SocialLinkList socialLinksList) {
        // Results that arrive after the view detached are dropped. A link whose type matches none
        // of the four cases shows no icon but still counts toward the size check below.
        if (isViewAttached()) {
            for (SocialLinkList.SocialLink link : socialLinksList.getSocialLinks()) {
                String url = link.getUrl();

                switch (link.getType()) {
                    case FACEBOOK: {
                        getView().showFacebookLink(url);
                        break;
                    }
                    case TWITTER: {
                        getView().showTwitterLink(url);
                        break;
                    }
                    case GPLUS: {
                        getView().showGoogleLink(url);
                        break;
                    }
                    case YOUTUBE: {
                        getView().showYoutubeLink(url);
                        break;
                    }
                }
            }

            if (socialLinksList.getSocialLinks().size() > 0) {
                getView().showSocialSection();
            }
        }
    }

    /**
     * A failed load leaves the icons and the section heading hidden, with no message to the user.
     */
    @Override
    protected void handleError(Throwable e) {
    }


    @Override
    protected void handleCompleted() {
    }


}
