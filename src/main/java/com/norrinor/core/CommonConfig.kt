package com.norrinor.core

/**
 * The app's settings handed to the common graph (CommonInjector.init): the organization the build
 * is fixed to (0 = the user chooses), the app's version code (sent as the VERSION header), the API
 * version ("v" + apiVersion is appended to baseUrl), the app name, the server root, the white-label
 * name (the WHITELABEL header) and the reactions offered, by id, in order (the first is the default).
 */
class CommonConfig(
    val orgId: Int,
    val versionCode: Int,
    val apiVersion: String,
    val appName: String,
    val baseUrl: String,
    val whiteLabelName: String,
    val reactionConfigs: Map<String, ReactionConfig>
)

/**
 * One reaction by resource names: reactionId names its string (the label shown), label names its
 * drawable and iconUrl is its colour ("#rrggbb").
 */
class ReactionConfig(val reactionId: String, val label: String, val iconUrl: String)
