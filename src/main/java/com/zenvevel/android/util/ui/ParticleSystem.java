package com.zenvevel.android.util.ui;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;

/**
 * Twenty particles that all start at one point. state is 0 while running and 1 once every particle
 * is dead.
 */
public class ParticleSystem {
    private static final String TAG = ParticleSystem.class.getSimpleName();

    private int state;

    /**
     * Constructor
     * 
     * @param x x position of explosion
     * @param y y position of explosion
     */
    public ParticleSystem(int x, int y) {
        Log.d(TAG, "Explosion created at " + x + "," + y);
        state = 0;
        particles = new Particle[PARTICLE_COUNT];
        for (int i = 0; i < particles.length; i++) {
            particles[i] = new Particle(x, y);
        }
        count = PARTICLE_COUNT;
    }

    private static final int PARTICLE_COUNT = 20;

    private int count;

    private Particle particles[];

    public final int getState() {
        return state;
    }

    /**
     * Update the particle system
     * 
     * @param boundaries the boundaries of the system
     */

    public final void update(Rect boundaries) {
        // Once state is 1, further calls do nothing.
        if (state != 1) {
            boolean done = true;
            int i = 0;
            while (i < particles.length) {
                if (particles[i].isAlive()) {
                    particles[i].update(boundaries);
                    done = false;
                }
                i++;
            }
            // Set only on a pass in which no particle was alive before updating, so one extra call
            // follows the last particle's death.
            if (done) state = 1;
        }
    }

    /**
     * Draw the particle system
     * 
     * @param c the canvas to draw the particles on
     */
    public final boolean draw(Canvas c) {
        // done is true when at least one particle was drawn. The method returns false when none is
        // alive.
        boolean done = false;
        for (int i = 0; i < particles.length; i++) {
            if (particles[i].isAlive()) {
                particles[i].draw(c);
                done = true;
            }
        }
        return done;
    }

    /**
     * 
     * @return true while the explosion is still running
     */

    public final boolean isFinished() {
        // True while state is 0, that is, while particles are still alive.
        return state == 0;
    }
}
