package com.zenvevel.android.util.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Square particle that flies from its start point, bounces at the bounds and fades by 4 alpha per
 * update until it dies.
 */
public final class Particle {
    /** X position of this Particle. */
    private float posX;

    /** Y position of this Particle. */
    private float posY;

    /** velocity in x direction. */
    private double velX;

    /** velocity in y direction. */
    private double velY;

    /** rectangle width of this partical. */
    private float width;

    /** rectangle height of this partical. */
    private float height;

    /** @see #isAlive() */
    private int state;

    /** Current color of this particle. */
    private int color;

    private Paint paint;

    /** Rounds since creation of this Particle. */
    private int age;

    /**
     * Static, so setMaxLifetime changes the limit for every particle, existing ones included.
     */
    private static int maxLifetime = 100;

    private static int randomInt(final int low, final int high) {
        // Both ends are inclusive because Math.random() is below 1. For example, randomInt(1, 5)
        // yields 1 to 5.
        return (int)(low + (Math.random() * (high - low + 1)));
    }

    public final static void setMaxLifetime() {
        maxLifetime = 150;
    }

    private static double randomSpeed() {
        // Returns a value in [0, 20). After the constructor subtracts 10, each velocity component
        // lies in [-10, 10).
        return 0 + 20 * Math.random();
    }

    /**
     * Constructor. Creates a Particle at the given position with random color, size and velocity.
     * 
     * @param x x position of new particle
     * @param y y position of new particle
     */
    public Particle(int x, int y) {
        this.posX = x;
        this.posY = y;
        state = 0;
        width = randomInt(1, 5);
        height = width;

        age = 0;
        velX = randomSpeed() - 10;
        velY = randomSpeed() - 10;
        // A speed above 10 is cut to 70 percent. For example, (8, 8), at about 11.3, becomes (5.6,
        // 5.6).
        if (velX * velX + velY * velY > 100) {
            velX *= .7;
            velY *= .7;
        }

        // Starts fully opaque. Losing 4 alpha per update, it dies on the 64th update (255 - 4 * 64
        // < 0), before the default lifetime of 100.
        color = Color.argb(255, randomInt(0, 255), randomInt(0, 255), randomInt(0, 255));

        paint = new Paint(color);
    }

    /**
     * @param c the canvas on which to draw this particle
     */
    public final void draw(Canvas c) {
        paint.setColor(color);
        c.drawRect(posX, posY, posX + width, posY + height, paint);
    }

    /**
     * Updates this Particle's state.
     * 
     * @param boundaries Boundaries of the panel...If the particle reaches these boundaries, it bounces back.
     */
    public final void update(Rect boundaries) {
        if (isAlive()) {
            // Reverses velocity when the position is on or past an edge. The position itself is
            // not pulled back inside.
            if (posX <= boundaries.left || posX >= boundaries.right - width) {
                velX *= -1;
            }
            if (posY <= boundaries.top || posY >= boundaries.bottom - height) {
                velY *= -1;
            }
        }

        if (state != 1) {
            posX += velX;
            posY += velY;

            // The unsigned shift yields the alpha byte as 0 to 255.
            int alpha = (color >>> 24) - 4;
            if (alpha <= 0) {
                this.state = 1;
            } else {
                // Keeps RGB and writes the reduced alpha into the top byte.
                color &= 0x00FFFFFF;
                color += alpha << 24;
                paint.setAlpha(alpha);

                age++;
            }
            if (age >= maxLifetime) state = 1;
        }
    }

    public final boolean isAlive() {
        return state == 0;
    }
}
