/*
 * What Glide's annotation processor generates for the app's BbAppGlideModule: Glide 4.9 looks this
 * class up by name, runs the module's options and components, and builds its request managers as
 * GlideRequests, which GlideApp's casts rely on.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

import tv.yixia.component.third.image.BbAppGlideModule;
import tv.yixia.component.third.image.GlideRequests;

final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    /**
     * Created together with this class, so the app's module exists before Glide calls applyOptions
     * or registerComponents. The first three overrides below forward to it.
     */
    private final BbAppGlideModule appGlideModule = new BbAppGlideModule();

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // The app module's answer decides whether Glide also looks for modules declared in the
        // manifest.
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // No other module Glide finds is excluded.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // A new factory is made on every call. Each manager it builds is a GlideRequests, built
        // from the same four arguments that Glide passes in.
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                        @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                return new GlideRequests(glide, lifecycle, treeNode, context);
            }
        };
    }
}
