/*
 * Shows a win screen over the level background and returns to the menu on the first touch. Both
 * the constructor and dispose reset the shared static progress in MoneyDrop to its starting
 * values.
 */
package com.dorrilix.game.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dorrilix.game.MoneyDrop;

public class WinScreen extends State{

	BitmapFont font = new BitmapFont(Gdx.files.internal("data/text.fnt"),
			Gdx.files.internal("data/text.png"), false);

	Texture background;
	public WinScreen(GameStateManager gsm) {
		super(gsm);
		MoneyDrop.level = 1; 
		MoneyDrop.coinVelocity = 200;
		MoneyDrop.bombVelocity = 180;
		MoneyDrop.levelTargetIndex = 0;
		MoneyDrop.dropsGathered =0;
		background = new Texture("level1.jpg");
	}

	@Override
	public void render(SpriteBatch sb) {
		// The background is drawn in a 400 by 240 view. Changing the projection inside begin
		// flushes that draw, so the text below uses the full game size instead.
		camera.setToOrtho(false, 400, 240);
		sb.setProjectionMatrix(camera.combined);
		sb.begin();
		sb.draw(background, 0, 0);
		
		camera.setToOrtho(false, MoneyDrop.WIDTH, MoneyDrop.HEIGHT);
		sb.setProjectionMatrix(camera.combined);
		font.draw(sb, "You Win!", 240, 240);
		sb.end();
	}

	@Override
	public void handleInput() {
		if(Gdx.input.justTouched())
		{
			// Disposing first also restores lives to 3 and frees the texture and font before the
			// menu state is built.
			dispose();
			gsm.set(new MenuState(gsm));
		}
	}

	@Override
	public void update(float dt) {
		handleInput();
	}

	@Override
	public void dispose() {
		
			MoneyDrop.level = 1; 
			MoneyDrop.coinVelocity = 200;
			MoneyDrop.bombVelocity = 180;
			MoneyDrop.levelTargetIndex = 0;
			MoneyDrop.dropsGathered =0;
			MoneyDrop.live = 3;
			background.dispose();
			font.dispose();
		System.out.println("GameOver Disposed");
	}

}
