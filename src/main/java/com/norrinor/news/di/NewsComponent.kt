package com.norrinor.news.di

import com.norrinor.news.NewsViewModel

/**
 * Hands out a NewsViewModel built from the injected dependencies.
 */
interface NewsComponent {
    fun getNewsViewModel(): NewsViewModel
}
