package com.zenrinor.launcher.base;

import android.view.SurfaceHolder;

/**
 * Frame loop of LauncherLoadingSurfaceView: while running, turns the drawable a little and has the
 * view draw the frame, about 60 times a second.
 */
class DrawThread extends Thread {
    private static final float DEGREES_PER_FRAME = 6f;
    private static final long FRAME_MS = 16;

    final LauncherLoadingSurfaceView view;
    final SurfaceHolder holder;
    volatile boolean running;

    DrawThread(LauncherLoadingSurfaceView view, SurfaceHolder holder) {
        this.view = view;
        this.holder = holder;
        setDaemon(true);
    }

    /** Starts the loop, or resumes it after pause(). */
    @Override
    public synchronized void start() {
        running = true;
        if (getState() == State.NEW) {
            super.start();
        }
    }

    public void pause() {
        running = false;
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            if (running && !view.stopped) {
                view.rotation = (view.rotation + DEGREES_PER_FRAME) % 360f;
                view.drawFrame();
            }
            try {
                Thread.sleep(FRAME_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
