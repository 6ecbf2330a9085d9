/*
 * Animated bomb body with simple gravity. update steps the animation, adds gravity while the bomb
 * is above ground, drifts it right and keeps bounds on the position. PlayState uses only its frame
 * and writes position.y through getPosition.
 */
package com.dorrilix.game.sprites;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

public class Bomb {

    private static final int GRAVITY = -15;
    private static final int MOVEMENT = 100;
    private Vector3 position;
    private Vector3 velocity;
    private Texture texture;
    private Animation bombAnimation;
    private Rectangle bounds;


    public Bomb(int x, int y) {
        position = new Vector3(x, y, 0);
        velocity = new Vector3(0, 0, 0);
        texture = new Texture("bombs.png");
        bombAnimation = new Animation(new TextureRegion(texture),2,0.5f);
        // The collision box spans half the texture width and its full height.
        bounds = new Rectangle(x,y,texture.getWidth()/ 2,texture.getHeight());
    }

    public Vector3 getPosition() {
        return position;
    }

    public TextureRegion getBomb() {
        return bombAnimation.getFrame();
    }

    public void update(float dt) {
       bombAnimation.update(dt);
        if (position.y > 0)
            velocity.add(0, GRAVITY, 0);

        // Velocity is stored per second; scaling by dt gives this frame's step and 1/dt restores
        // it, so dt must be non-zero. Example: velocity.y -30 at dt 0.5 moves y down 15.
        velocity.scl(dt);
        position.add(MOVEMENT * dt, velocity.y, 0);

        // Once at 0, gravity is no longer added and the clamp holds it there until jump sets 250.
        if (position.y < 0)
            position.y = 0;

        velocity.scl(1 / dt);
        bounds.setPosition(position.x,position.y);

    }

    public void jump() {
        velocity.y = 250;
    }

    public Rectangle getBounds() {
        return bounds;
    }

    public void dispose() {
        texture.dispose();
    }
}
