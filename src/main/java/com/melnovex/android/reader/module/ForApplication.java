package com.melnovex.android.reader.module;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/** A {@link javax.inject.Qualifier @Qualifier} for application-wide singletons. */
@Retention(RetentionPolicy.RUNTIME)
@Qualifier
public @interface ForApplication {}
