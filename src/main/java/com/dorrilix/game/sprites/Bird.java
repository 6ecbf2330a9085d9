package com.dorrilix.game.sprites;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;

/**
 * The falling coin. The states keep its position in step with the drop they draw it at.
 */
public class Bird {

    private Vector3 position;
    private Texture texture;
    private Animation birdAnimation;


    public Bird(int x, int y) {
        position = new Vector3(x, y, 0);
        texture = new Texture("coin.png");
        birdAnimation = new Animation(new TextureRegion(texture),2,0.5f);
    }

    public Vector3 getPosition() {
        return position;
    }

    public TextureRegion getBird() {
        return birdAnimation.getFrame();
    }

    public void update(float dt) {
        birdAnimation.update(dt);
    }

    public void dispose() {
        texture.dispose();
    }
}
