/*
 * Exposes the activity through two accessors that each return the activity itself, one typed as
 * Context and one as Activity.
 */
package com.zenrinor.launcher.base;

import android.app.Activity;
import android.content.Context;

public class BaseActivity2 extends Activity
{
    public Context asContext()
    {
        return this;
    }

    public Activity asActivity()
    {
        return this;
    }
}
