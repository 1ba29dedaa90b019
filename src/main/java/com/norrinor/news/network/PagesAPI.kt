package com.norrinor.news.network

/**
 * Retrofit service of the news module; the news and static pages themselves are read through
 * NorrinorAPI (getNews, getPage).
 */
interface PagesAPI
