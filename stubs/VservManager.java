// Stand-in for the Vserv ad SDK, which can't be had here: it shows no ad and hands back to the MIDlet.
import java.util.Hashtable;

public class VservManager {

    public static boolean startMainApp = false;

    private Main midlet;

    public VservManager(Main midlet, Hashtable config) {
        this.midlet = midlet;
    }

    public void showAtStart() {
        startMainApp = true;
        midlet.constructorMainApp();
        midlet.startMainApp();
    }

    public void showAtEnd() {
        midlet.notifyDestroyed();
    }
}
