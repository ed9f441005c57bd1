// Stand-in for the Facebook SDK's com.facebook.FacebookSdk (sign-in/social SDK, not served by a
// registry). Only getApplicationContext() is called; it answers the running application, which
// the real SDK records when it initialises itself at app start.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("The SDK has not been initialized", e);
        }
    }
}
