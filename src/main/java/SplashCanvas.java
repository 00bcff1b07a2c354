/*
 * Shows a full-screen splash with a blinking start prompt. A background thread loads /bg.png and
 * repaints about every 100 ms until finished is set, then exits the MIDlet. Fire, key 5 or any
 * touch opens the configured link.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas implements Runnable {

    public Main midlet;
    public Thread thread;
    public boolean finished = false;
    public Image backgroundImage = null;
    public boolean showPrompt = true;
    public long lastToggleTime = 0l;

    public SplashCanvas(Main midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        thread = new Thread(this);
        thread.start();
    }

    public void run() {
    	
        try {
            // If loading fails, backgroundImage stays null and paint draws only the colour fill.
            backgroundImage = Image.createImage("/bg.png");

        } catch ( IOException e) {
        	 e.printStackTrace();
        }
        lastToggleTime = System.currentTimeMillis();
        while (!finished) {
            repaint();
            try {
                Thread.sleep(100);
            } catch (InterruptedException ie) {
            }
        }

        midlet.exitMIDlet();
        midlet = null;
        thread = null;
    }

    public void paint(Graphics g) {
    	
    	// COLOR must be hex RGB digits, for example FF0000 gives 0xFF0000 (red); otherwise
    	// parseInt throws.
    	g.setColor(Integer.parseInt(midlet.getColor(), 16));
		g.fillRect(0, 0, this.getWidth(), this.getHeight());

        if (backgroundImage == null) {
            return;
        }

        // Centers the image; a 240 px wide screen and 100 px wide image give x = 120 - 50 = 70.
        g.drawImage(backgroundImage, getWidth() / 2 - backgroundImage.getWidth() / 2, getHeight() / 2 - backgroundImage.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
        g.setColor(0xFFFFFF);
        if (showPrompt) {
            g.drawString("Press fire or", getWidth() / 2, getHeight() - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("touch the screen to start", getWidth() / 2, getHeight() - 25, Graphics.TOP | Graphics.HCENTER);
        }

        // paint runs about every 100 ms, so the prompt flips roughly once per second, within one
        // repaint interval.
        if (System.currentTimeMillis() - lastToggleTime >= 1000) {
            lastToggleTime = System.currentTimeMillis();
            showPrompt = !showPrompt;
        }
    }

    public void keyPressed(int keyCode) {
        // If getGameAction throws, gameAction stays 0 and only the key 5 test can match.
        int gameAction = 0;
        try {
          gameAction = getGameAction(keyCode);
        } catch (Exception e) {
        }

        /* Fire or the '5' key opens the configured link */
        if (gameAction == Canvas.FIRE || keyCode == Canvas.KEY_NUM5 ) {
            midlet.openGmgLink();
        }               
    }
          
    
    public void pointerPressed(int x, int y) 
    {
    	// A touch anywhere is treated as a key 5 press.
    	keyPressed(Canvas.KEY_NUM5);  
    	
     }
}
