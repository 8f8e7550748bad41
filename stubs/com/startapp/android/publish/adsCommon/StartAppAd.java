// Stand-in for the StartApp ad SDK's full-screen ad (an ad service, not rebuilt): it shows no ad and only logs the call.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppAd {
    public StartAppAd(Context context) {
    }

    public boolean showAd() {
        Log.i("StartAppAd", "showAd");
        return false;
    }
}
