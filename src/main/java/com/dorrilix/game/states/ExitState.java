/*
 * Confirmation screen with Yes and No buttons over a background. It has no update logic; render
 * draws, then polls touches mapped into the 800x480 camera space. Each hit test uses the same
 * expressions as its button's draw call. No opens a new menu and Yes ends the process, both after
 * releasing this screen's resources.
 */
package com.dorrilix.game.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.dorrilix.game.MoneyDrop;

public class ExitState extends State {
	BitmapFont font = new BitmapFont(Gdx.files.internal("data/text.fnt"), Gdx.files.internal("data/text.png"), false);
	private String exit = "Are you sure?";
	private Texture background;
	private Texture yesBtn;
	private Texture noBtn;
	Vector3 touchPos = new Vector3();
	OrthographicCamera camera = new OrthographicCamera();

	public ExitState(GameStateManager gsm) {
		super(gsm);
		camera.setToOrtho(false, MoneyDrop.WIDTH, MoneyDrop.HEIGHT);
		background = new Texture("level1.jpg");
		yesBtn = new Texture("Yes.png");
		noBtn = new Texture("No.png");
	}


	@Override
	public void handleInput() {
	}

	@Override
	public void update(float dt) {
	}

	@Override
	public void render(SpriteBatch sb) {
		sb.begin();
		camera.update();
		sb.setProjectionMatrix(camera.combined);
		sb.draw(background, 0, 0, MoneyDrop.WIDTH, MoneyDrop.HEIGHT);
		// The text x depends on its length: 400 - 13 * 20 = 140.
		font.draw(sb, exit, MoneyDrop.WIDTH / 2 - exit.length() * 20, 160);
		sb.draw(yesBtn, MoneyDrop.WIDTH / 2 - yesBtn.getWidth(), MoneyDrop.HEIGHT / 2 - yesBtn.getHeight() / 2);
		sb.draw(noBtn, noBtn.getWidth() / 2 + MoneyDrop.WIDTH / 2, MoneyDrop.HEIGHT / 2 - noBtn.getHeight() / 2);
		sb.end();
		if (Gdx.input.isTouched()) {
			touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0);
			camera.unproject(touchPos);
			// No sits right of centre: for a 100x60 button the box is x 450 to 550, y 210 to 270.
			if (touchPos.x > noBtn.getWidth() / 2 + MoneyDrop.WIDTH / 2
					&& touchPos.x < noBtn.getWidth() + noBtn.getWidth() / 2 + MoneyDrop.WIDTH / 2
					&& touchPos.y > MoneyDrop.HEIGHT / 2 - noBtn.getHeight() / 2
					&& touchPos.y < noBtn.getHeight() / 2 + MoneyDrop.HEIGHT / 2) {
				Gdx.input.vibrate(20);
				// Releasing first matters because the new MenuState loads its own copies of the
				// font and textures.
				dispose();
				gsm.push(new MenuState(gsm));

			}
			// Yes ends at the centre line, running one button width to its left.
			if (touchPos.x > MoneyDrop.WIDTH / 2 - yesBtn.getWidth()
					&& touchPos.x < MoneyDrop.WIDTH / 2
					&& touchPos.y > MoneyDrop.HEIGHT / 2 - yesBtn.getHeight() / 2
					&& touchPos.y < yesBtn.getHeight() / 2 + MoneyDrop.HEIGHT / 2) {
				Gdx.input.vibrate(20);
				dispose();

				// Ends the JVM, so nothing after this point runs.
				System.exit(0);
			}
		}
	}

	@Override
	public void dispose() {
		background.dispose();
		font.dispose();
		noBtn.dispose();
		yesBtn.dispose();
	}

}
