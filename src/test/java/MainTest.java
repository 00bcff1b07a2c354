/*
 * Launches the built MIDlet jar in MicroEmulator's headless runner and checks its splash screen:
 * what appears after start, how it is drawn, which inputs open a link, and pause/resume. Each test
 * first calls start, which launches the jar and waits until a displayable is current. paint
 * renders the display into an offscreen image and returns its pixels row by row. Device messages
 * collect in one shared synchronized list. Public fields of the MIDlet and canvas are read by
 * reflection.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.stream.IntStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;
import org.microemu.app.ui.Message;

/** Starts the built jar in MicroEmulator's headless mode, which reports what the device is asked to handle. */
public class MainTest {

	static final List<String> messages = new Vector<String>();
	static {
		// Registered once for the class, so messages from every test land in the same list.
		Message.addListener((level, title, text, error) -> messages.add(text));
	}
	MIDlet midlet;
	MIDletAccess access;

	void start() throws Exception {
		Headless.main(new String[] {"target/splash.jar"});
		midlet = MIDletBridge.getCurrentMIDlet();
		access = MIDletBridge.getMIDletAccess();
		await(() -> current() != null);
	}

	/**
	 * Polls at most 100 times, 50 ms apart (about 5 seconds), then fails through the assertion.
	 */
	static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; !done.call(); i++) {
			assertTrue(i < 100);
			Thread.sleep(50);
		}
	}

	/**
	 * Pixel (x, y) ends up at index y * w + x.
	 */
	int[] paint(Canvas canvas) {
		int w = canvas.getWidth();
		Image screen = Image.createImage(w, canvas.getHeight());
		access.getDisplayAccess().paint(screen.getGraphics());
		int[] rgb = new int[w * screen.getHeight()];
		screen.getRGB(rgb, 0, w, 0, 0, w, screen.getHeight());
		return rgb;
	}

	Displayable current() {
		return access.getDisplayAccess().getCurrent();
	}

	@Test
	public void startShowsSplashAfterStartAd() throws Exception {
		start();
		assertEquals("SplashCanvas", current().getClass().getName());
		// The flag is read through the canvas's class loader, so it comes from the VservManager
		// class the MIDlet itself loaded.
		assertTrue(current().getClass().getClassLoader().loadClass("VservManager").getField("startMainApp").getBoolean(null));
	}

	@Test
	public void splashPaintsColorCentredImageAndPromptBlinkingOnceASecond() throws Exception {
		start();
		Canvas canvas = (Canvas) current();
		Field image = canvas.getClass().getField("backgroundImage");
		await(() -> image.get(canvas) != null);
		Image bg = (Image) image.get(canvas);
		int[] bgColor = new int[1];
		bg.getRGB(bgColor, 0, 1, 0, 0, 1, 1);
		int w = canvas.getWidth();
		// COLOR is parsed as hex RGB and given full alpha to match getRGB, so "FF0000" gives
		// 0xFFFF0000.
		int color = 0xFF000000 | Integer.parseInt(midlet.getAppProperty("COLOR"), 16);
		// Index of the image's left edge on the centre row, assuming a centred image; w=240,
		// height 320, image width 100 gives 160*240+120-50=38470.
		int left = canvas.getHeight() / 2 * w + w / 2 - bg.getWidth() / 2;
		int[] screen = paint(canvas);
		assertArrayEquals(new int[] {color, color, bgColor[0], bgColor[0], color},
				new int[] {screen[0], screen[left - 1], screen[left], screen[left + bg.getWidth() - 1], screen[left + bg.getWidth()]});
		int blinks = 0;
		// The prompt is detected as any pure white pixel, since -1 is 0xFFFFFFFF.
		boolean shown = IntStream.of(screen).anyMatch(p -> p == -1);
		for (long end = System.currentTimeMillis() + 2500; System.currentTimeMillis() < end; Thread.sleep(50)) {
			boolean now = IntStream.of(paint(canvas)).anyMatch(p -> p == -1);
			blinks += now != shown ? 1 : 0;
			shown = now;
		}
		// Toggling once a second yields 2 or 3 changes in 2.5 seconds, depending on phase.
		assertTrue(blinks == 2 || blinks == 3);
		image.set(canvas, null);
		assertEquals(color, paint(canvas)[left]);
	}

	@Test
	public void fireKeyFiveAndTouchOpenLinkThenExit() throws Exception {
		// Restarts the jar three times, once each for FIRE, key 5 and a touch; each must request
		// the URL and then exit to the launcher.
		for (int i = 0; i < 3; i++) {
			start();
			String request = "MIDlet requests that the device handle the following URL: " + midlet.getAppProperty("URL_ECAP_GMG");
			Canvas canvas = (Canvas) current();
			if (i == 0) {
				access.getDisplayAccess().keyPressed(canvas.getKeyCode(Canvas.FIRE));
			} else if (i == 1) {
				access.getDisplayAccess().keyPressed(Canvas.KEY_NUM5);
			} else {
				access.getDisplayAccess().pointerPressed(10, 10);
			}
			await(() -> messages.remove(request));
			await(() -> MIDletBridge.getCurrentMIDlet() instanceof Launcher);
		}
	}

	@Test
	public void pauseThenStartResumesSameSplash() throws Exception {
		start();
		Field splash = midlet.getClass().getField("splashCanvas");
		Object canvas = splash.get(midlet);
		// Resuming must keep the same canvas instead of building a new one.
		access.pauseApp();
		access.startApp();
		assertSame(canvas, splash.get(midlet));
		assertSame(canvas, current());
	}
}
