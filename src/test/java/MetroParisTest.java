/*
 * Drives the MetroParis MIDlet inside MicroEmulator without a window and checks scrolling,
 * centring and overlays by painting its canvas into an off-screen image and reading pixels. All
 * tests share one canvas started once, so each test leaves keys released but may leave the view
 * moved.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts MetroParis once in MicroEmulator's default device, headless, and holds its keys. */
public class MetroParisTest {

	/**
	 * Expected RGB colours without alpha, compared against pixels masked by pixel().
	 */
	static final int PLAN1 = 0xC8DCFF, PLAN2 = 0xFFE6B4, GHOST = 0x808080, CROSS = 0xFF0000, HELP = 0xDCFFDC;
	static GCanvas gc;
	static int[] startScreen;
	static int startX, startY;

	@BeforeClass
	public static void startMidlet() throws Exception {
		Headless.main(new String[] {"--usesystemclassloader", "MetroParis"});
		// startApp shows the canvas, then hands it the images
		for (int i = 0; i < 3000 && (gc == null || gc.img2 == null); i++) {
			Displayable current = MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
			if (current instanceof GCanvas) gc = (GCanvas) current;
			Thread.sleep(10);
		}
		// Captured here, before any test scrolls the shared canvas.
		startScreen = screen();
		startX = gc.ix;
		startY = gc.iy;
	}

	/**
	 * Runs after each test so no key stays held into the next one.
	 */
	@After
	public void releaseKeys() {
		int[] keys = {-1, -2, -3, -4, GCanvas.KEY_POUND, GCanvas.KEY_STAR, GCanvas.KEY_NUM5};
		for (int i = 0; i < keys.length; i++) gc.keyReleased(keys[i]);
	}

	static int[] screen() {
		Image image = Image.createImage(gc.getWidth(), gc.getHeight());
		gc.paint(image.getGraphics());
		int[] rgb = new int[gc.getWidth() * gc.getHeight()];
		// Fills rgb row by row, width pixels per row, which pixel() relies on.
		image.getRGB(rgb, 0, gc.getWidth(), 0, 0, gc.getWidth(), gc.getHeight());
		return rgb;
	}

	static int pixel(int[] screen, int x, int y) {
		// Masks off alpha so values equal the 24-bit constants.
		return screen[y * gc.getWidth() + x] & 0xFFFFFF;
	}

	/**
	 * Presses without releasing; releaseKeys() lets go.
	 */
	static void hold(int keyCode, long millis) throws InterruptedException {
		gc.keyPressed(keyCode);
		Thread.sleep(millis);
	}

	@Test
	public void startsFullScreenWithThePlanAtTopLeft() {
		assertEquals(176, gc.getWidth());
		assertEquals(220, gc.getHeight());
		assertEquals(0, startX);
		assertEquals(0, startY);
		assertEquals(PLAN1, pixel(startScreen, 0, 0));
		assertEquals(PLAN1, pixel(startScreen, 175, 219));
	}

	@Test
	public void arrowsScrollFivePixelsATickAndStopAtThePlanEdges() throws Exception {
		// Each row holds a key code, then the signs by which it moves ix and iy.
		int[][] moves = {{-4, 1, 0}, {-3, -1, 0}, {-2, 0, 1}, {-1, 0, -1}};
		for (int i = 0; i < moves.length; i++) {
			gc.setPos(300, 100);
			gc.keyPressed(moves[i][0]);
			int last = 0;
			boolean oneTick = false;
			for (int t = 0; t < 200; t++) {
				// Distance scrolled along the key's axis, e.g. ix at 310 under key -4 gives 10,
				// two ticks.
				int moved = (gc.ix - 300) * moves[i][1] + (gc.iy - 100) * moves[i][2];
				assertEquals(0, moved % 5);
				assertTrue(moved >= last);
				oneTick |= moved == last + 5;
				last = moved;
				Thread.sleep(1);
			}
			releaseKeys();
			assertTrue(oneTick);
			// The other axis must not have moved.
			assertEquals(0, (gc.ix - 300) * moves[i][2] + (gc.iy - 100) * moves[i][1]);
		}
		// Two arrows held together scroll diagonally until both coordinates stop at their limits.
		hold(-4, 0);
		hold(-2, 3000);
		releaseKeys();
		Thread.sleep(100);
		screen();
		assertEquals(800 - 176, gc.ix);
		assertEquals(560 - 220, gc.iy);
		hold(-3, 0);
		hold(-1, 3000);
		releaseKeys();
		Thread.sleep(100);
		screen();
		assertEquals(0, gc.ix);
		assertEquals(0, gc.iy);
	}

	@Test
	public void digitCentresTheViewOnItsPoint() throws Exception {
		hold(GCanvas.KEY_NUM5, 200);
		int[] s = screen();
		// 88 and 110 are half the 176 by 220 canvas, so point 5 sits at plan (424, 272).
		assertEquals(424 - 88, gc.ix);
		assertEquals(272 - 110, gc.iy);
		// The colour change at plan x 400 appears at screen x 64.
		assertEquals(PLAN1, pixel(s, 400 - 336 - 1, 0));
		assertEquals(PLAN2, pixel(s, 400 - 336, 0));
	}

	@Test
	public void overviewIsDrawnWhileAnArrowADigitOrPoundIsHeld() throws Exception {
		hold(GCanvas.KEY_NUM5, 200);
		int[] s = screen();
		assertEquals(GHOST, pixel(s, 38, 75));
		// cross: 336*(100-9)/(800-176)+38, 162*(70-9)/(560-220)+75
		assertEquals(CROSS, pixel(s, 87, 104));
		assertEquals(GHOST, pixel(s, 86, 103));
		releaseKeys();
		hold(-1, 100);
		assertEquals(GHOST, pixel(screen(), 38, 75));
		releaseKeys();
		hold(GCanvas.KEY_POUND, 100);
		assertEquals(GHOST, pixel(screen(), 38, 75));
		releaseKeys();
		Thread.sleep(100);
		// Once the key is released the overview is no longer drawn.
		assertTrue(pixel(screen(), 38, 75) != GHOST);
	}

	@Test
	public void helpIsDrawnWhileStarIsHeld() throws Exception {
		hold(GCanvas.KEY_STAR, 100);
		int[] s = screen();
		assertEquals(HELP, pixel(s, 8, 31));
		assertTrue(pixel(s, 38, 75) != GHOST);
		releaseKeys();
		Thread.sleep(100);
		assertTrue(pixel(screen(), 8, 31) != HELP);
	}
}
