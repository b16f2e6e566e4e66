package com.garmebex.in.common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Switches the app's language ("en" or "hi"): the resources of the context and of the
 * application are set to the locale, and the choice is saved (with "isLanguageHindi", which the
 * profile's language card reads).
 */
public class AppLanguageUtility {

    private final Context context;

    public AppLanguageUtility(Context context) {
        this.context = context;
    }

    public void setAppLanguage(String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        apply(context.getResources(), locale);
        if (context.getApplicationContext() != null && context.getApplicationContext() != context) {
            apply(context.getApplicationContext().getResources(), locale);
        }
        SharedPreferenceManager.setAppLanguage(context, language);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("isLanguageHindi", "hi".equals(language)).commit();
    }

    @SuppressWarnings("deprecation")
    private static void apply(Resources resources, Locale locale) {
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
