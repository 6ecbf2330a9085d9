package com.dorrilix.game.sprites;

import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Splits a region into frameCount frames side by side and loops through them, one whole cycle
 * every cycleTime seconds.
 */
public class Animation {

    private com.badlogic.gdx.graphics.g2d.Animation<TextureRegion> animation;
    private float stateTime;

    public Animation(TextureRegion region, int frameCount, float cycleTime) {
        TextureRegion[] frames = region.split(region.getRegionWidth() / frameCount, region.getRegionHeight())[0];
        animation = new com.badlogic.gdx.graphics.g2d.Animation<TextureRegion>(cycleTime / frameCount, frames);
        animation.setPlayMode(PlayMode.LOOP);
    }

    public void update(float dt) {
        stateTime += dt;
    }

    public TextureRegion getFrame() {
        return animation.getKeyFrame(stateTime);
    }
}
