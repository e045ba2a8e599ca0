/*
 * Supplies localized strings and the list of selectable UI languages, reading everything through
 * the Context given to the constructor.
 */
package com.garvotix.music.core.data.legacy;

import android.content.Context;

import com.garvotix.music.BuildConfig;
import com.garvotix.music.R;
import com.garvotix.music.core.data.CompanyName;

import java.util.ArrayList;
import java.util.List;

public class Languages {
    private Context context;
    public Languages(Context context) {
        this.context = context;
    }

    @Deprecated
    public String getString(String resName) {
        // The resource is found by name at runtime with getIdentifier in the app's own package, so
        // a name with no matching string yields id 0 instead of failing at compile time.
        int resId = context.getResources().getIdentifier(resName, "string", context.getPackageName());
        return context.getString(resId);
    }

    @Deprecated
    public String getString(String resName, Object... args) {
        // Arguments follow String.format rules; for example, a resource "%1$d songs" with args 5
        // gives "5 songs".
        String s = getString(resName);
        if (s == null)
            return resName;
        return String.format(s, args);
    }

    public String getCode() {
        // The code comes from a string resource, so it follows whichever resource qualifier
        // Android selects for the current configuration.
        return context.getString(R.string.lang_loc_code);
    }

    /**
     * Returns {code, display name} pairs: English first, then one regional language chosen by the
     * build's company setting, then Russian. Each branch adds exactly one entry, so the list
     * always has three; a company matching no branch gets "kk".
     */
    public List<String[]> getAvaliableLanguages() {
        List<String []> avaliableLangs = new ArrayList<>();
        avaliableLangs.add(new String[] {"en", context.getString(R.string.lang_name_en)});
        if (BuildConfig.COMPANY == CompanyName.BEELINE) {
            avaliableLangs.add(new String[]{"uz", context.getString(R.string.lang_name_uz)});
        } else if (BuildConfig.COMPANY == CompanyName.MEGAFON
                || BuildConfig.COMPANY == CompanyName.TCELL
                || BuildConfig.COMPANY == CompanyName.ZETMOBILE) {
            avaliableLangs.add(new String[]{"tg", context.getString(R.string.lang_name_tg)});
        } else if (BuildConfig.COMPANY == CompanyName.MELTETRA) {
            avaliableLangs.add(new String[]{"kk", context.getString(R.string.lang_name_kk)});
        } else if (BuildConfig.COMPANY == CompanyName.LIFECELL) {
            avaliableLangs.add(new String[]{"uk", context.getString(R.string.lang_name_uk)});
        } else {
            avaliableLangs.add(new String[]{"kk", context.getString(R.string.lang_name_kk)});
        }
        avaliableLangs.add(new String[] {"ru", context.getString(R.string.lang_name_ru)});
        return avaliableLangs;
    }
}
