/*
 * Lists the objects an injector can fill in: the search and detail view models and the search
 * activity.
 */
package com.norrinor.organizationchooser.di

import com.norrinor.organizationchooser.detail.OrganizationDetailViewModel
import com.norrinor.organizationchooser.search.OrganizationSearchActivity
import com.norrinor.organizationchooser.search.OrganizationSearchViewModel

interface OrganizationChooserComponent {

    fun injectSearchViewModel(viewModel: OrganizationSearchViewModel)

    fun injectDetailViewModel(viewModel: OrganizationDetailViewModel)

    fun injectSearchActivity(activity: OrganizationSearchActivity)
}
