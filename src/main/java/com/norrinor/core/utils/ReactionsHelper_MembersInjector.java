/*
 * Sets the context and the common config on an existing ReactionsHelper instance by direct field
 * assignment.
 */
package com.norrinor.core.utils;

import android.content.Context;

import com.norrinor.core.CommonConfig;

public final class ReactionsHelper_MembersInjector {
    public static void injectContext(ReactionsHelper instance, Context context) {
        instance.context = context;
    }

    public static void injectConfig(ReactionsHelper instance, CommonConfig config) {
        instance.commonConfig = config;
    }
}
