/*
 * Entry point that loads the two map halves plus the thumbnail and cross images from the JAR. On
 * start it shows the map canvas, hands it the images and starts its animation thread.
 */
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class MetroParis extends MIDlet implements CommandListener {
	
	protected Display display;
	protected GCanvas gc;
	protected Image Img1,Img2;
	protected Image Imgg,Imgc;
	protected String er=null;
	
    public MetroParis() {
		// Recuperer une reference sur l'interface Display qui permet de controler l'ecran
		display = Display.getDisplay(this);
		gc= new GCanvas();
		
		try {
			Img1 = Image.createImage("/images/plan1.gif");
			Img2 = Image.createImage("/images/plan2.gif");
			Imgg = Image.createImage("/images/ghost.png");
			Imgc = Image.createImage("/images/cross.png");
		} catch(IOException ie) {
			ie.printStackTrace();
		}	
    }
	
	protected void pauseApp() {
	
	}
	
	protected void startApp() throws MIDletStateChangeException {
		display.setCurrent(gc);
		gc.setImg(Img1,Img2,Imgg,Imgc);
		// A second start replaces the canvas thread field, so an earlier loop ends.
		gc.start();
	}
	
	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		
	}
	
// Permet de recuperer des evenements (pour GUI)
	
	public void commandAction(Command command, Displayable displayable) {
		
	}
}
