package com.zenrinor.launcher;

/**
 * The HOME activity of the app.
 */
public class ZenriNor extends Launcher {

    private static ZenriNor instance;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    /** Public so the first-run guide can run it again when it closes. */
    @Override
    public void onResume() {
        super.onResume();
        getSearchBar().refresh(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    /** After the settings were reset: the running home screen shows the default layout again. */
    public static void resetState() {
        if (instance != null) {
            instance.resetDeviceProfile();
            instance.getModel().reset();
        }
    }

    /** Forgets the running instance (it is being recreated). */
    public static void clearInstance() {
        instance = null;
    }
}
