/*
 * Declares the injection targets for the search screen fragment and its page fragments.
 */
package com.norrinor.ui.search

import com.norrinor.ui.search.page.SearchPageFragment

interface SearchComponent {

    fun inject(searchFragment: SearchFragment)

    fun inject(searchPageFragment: SearchPageFragment)

}
