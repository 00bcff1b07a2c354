/*
 * Runs the app's lifecycle behind a VservManager interstitial. On first start, and while
 * VservManager.startMainApp is false, startApp builds a config table and asks VservManager to show
 * its start ad. Once that flag is true, the next startApp creates the splash canvas and shows it.
 * Pauses count only after that point. exitMIDlet clears the screen, runs destroyApp, then hands
 * off to VservManager's end ad with a fresh config table.
 */
import java.util.Hashtable;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class Main extends MIDlet {
	
    private boolean paused;

    public SplashCanvas splashCanvas;
    static Hashtable configHashTable;
    /**
     * Only the initializer sets this false, so after the first ad request, further startApp calls
     * during the ad phase return without creating another VservManager.
     */
    static boolean isStartInstanceRunning = false;
	
    public Main() {                
    }

    private void createSplashCanvas() {
        splashCanvas = new SplashCanvas(this);
    }

    public String getColor()
    {
        return getAppProperty("COLOR");
    }
    
    /**
     * Opens the URL from the URL_ECAP_GMG app property through the platform, then exits whether or
     * not the request succeeded.
     */
    public void openGmgLink()
    {
		try 
		{
			platformRequest(getAppProperty("URL_ECAP_GMG"));
		} 
		catch (ConnectionNotFoundException e)
		{
			exitMIDlet();
		}
		
		exitMIDlet();
    }
    
    public void startMIDlet() {
        
    	getDisplay().setCurrent(splashCanvas);
    }


    public void resumeMIDlet() {
    }

    /**
     * A null alert shows nextDisplayable directly; otherwise the alert shows first, then
     * nextDisplayable.
     */
    public void switchDisplayable(Alert alert, Displayable nextDisplayable) {
        Display display = getDisplay();

        if (alert == null) {
            display.setCurrent(nextDisplayable);
        } else {
            display.setCurrent(alert, nextDisplayable);
        }
    }

    public Display getDisplay() {
        return Display.getDisplay(this);
    }

    public void exitMIDlet() {
        switchDisplayable(null, null);
        destroyApp(true);
        
        configHashTable = new Hashtable();
		 configHashTable.put("appId", "YOUR_VSERV_APP_ID");
		 configHashTable.put("viewMandatory", "true");		 
		 VservManager vservInterstitial = new VservManager(this, configHashTable);
		 vservInterstitial.showAtEnd();
    }

    /**
     * After a pause, resumeMIDlet does nothing, so the existing canvas stays current and no second
     * splash thread starts.
     */
    public void startMainApp() {
        if (paused) {
            resumeMIDlet();
        } else {
            createSplashCanvas();
            startMIDlet();
        }
        paused = false;
    }

    public void pauseMainApp() {
        paused = true;
    }

    public void destroyMainApp(boolean unconditional) {
    }
    
    /**
     * Pauses are ignored during the ad phase, so paused stays false and the first real start still
     * creates the splash.
     */
    public void pauseApp() {
    	if ( !VservManager.startMainApp)
    	return;
        pauseMainApp();
    }

    public void destroyApp(boolean unconditional) {
        destroyMainApp(unconditional);
    }
     
    
    public void  constructorMainApp()
    {
    	 paused = false; 
    }
   
    protected void startApp() {
    	
    	if (VservManager.startMainApp) 
    	{
    		 
    		 startMainApp();   		
    	 
    	}else
    	{
    		if (isStartInstanceRunning)
      	    {
      	    	return;
      	    }
          	isStartInstanceRunning = true;
    		configHashTable = new Hashtable();
            configHashTable.put("appId", "YOUR_VSERV_APP_ID");
            configHashTable.put("viewMandatory", "true");
            VservManager vservInterstitial = new VservManager(this, configHashTable);
            vservInterstitial.showAtStart();
    	}
    	 
    }
}
