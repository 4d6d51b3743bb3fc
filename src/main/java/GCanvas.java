/*
 * Shows a map made of two images side by side through a screen-sized viewport whose top-left
 * offset is ix, iy. Key handlers only set and clear held-key flags. A thread started by start()
 * calls AnimationLogic about every DELAY ms, then repaints, and paint clamps the offset before
 * drawing. While a navigation key is held, a thumbnail with a cross shows where the view is;
 * holding star shows a help box.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GCanvas extends FullCanvas implements Runnable {

	static final int DELAY = 20;
	/**
	 * run() checks this on each pass, so setting it to null or to a new thread ends the running
	 * loop; volatile lets the loop see the change.
	 */
	private volatile Thread animationThread=null;
	/**
	 * Viewport offset in map pixels, written by the animation thread and clamped in paint.
	 */
	int ix=0,iy=0;
	boolean keyLeft=false,keyRight=false,keyUp=false,keyDown=false;
	boolean keyStar=false,keyPound=false;
	boolean key0=false,key1=false,key2=false,key3=false,key4=false;
	boolean key5=false,key6=false,key7=false,key8=false,key9=false;
	Image img1=null,img2=null,imgg,imgc;
	
	public void setImg(Image n1, Image n2, Image gh, Image cr) {
		img1=n1;img2=n2;
		imgg=gh;imgc=cr;
		ix=0;iy=0;
		repaint();
	}
	
	public void setPos(int x, int y) {
		ix=x;iy=y;
	}
	
	protected void paint(Graphics g) {

		if (img1!=null && img2!=null) {
			
			g.setClip(0,0,getWidth(),getHeight());
			if (ix<0) ix=0;
			if (iy<0) iy=0;
			// The right and bottom limits come after the zero limits, so they win when the map is
			// smaller than the screen. Example: halves 400 and 400 wide on a 128-pixel screen give
			// a largest ix of 672.
			if (ix+g.getClipWidth()>img1.getWidth()+img2.getWidth()) ix=img1.getWidth()+img2.getWidth()-g.getClipWidth();
			if (iy+g.getClipHeight()>img1.getHeight()) iy=img1.getHeight()-g.getClipHeight();
			g.drawImage(img1, -ix, -iy, Graphics.TOP|Graphics.LEFT);
			g.drawImage(img2, img1.getWidth()-ix, -iy, Graphics.TOP|Graphics.LEFT);
		}
		// Star and 0 are left out, so the locator shows only while scrolling or jumping.
		if(keyUp | keyDown | keyLeft | keyRight | key1 | key2 | key3 | key4 | key5 | key6 | key7 | key8 | key9 | keyPound) {
			g.drawImage(imgg, (getWidth()-imgg.getWidth())/2, (getHeight()-imgg.getHeight())/2, Graphics.TOP|Graphics.LEFT);
			// The cross moves in proportion to the offset. Example: ix 336 of 672, with a ghost 60
			// wide and a cross 10 wide, gives 336*50/672 = 25 pixels into the ghost.
			g.drawImage(imgc, ix*(imgg.getWidth()-imgc.getWidth())/(img1.getWidth()+img2.getWidth()-getWidth())+(getWidth()-imgg.getWidth())/2, iy*(imgg.getHeight()-imgc.getHeight())/(img1.getHeight()-getHeight())+(getHeight()-imgg.getHeight())/2, Graphics.TOP|Graphics.LEFT);
		}
		
		if (keyStar==true) {
			g.setColor(220,255,220);
			g.fillRoundRect(6, 6, 115, 50, 25, 25);
			g.setColor(0,0,0);
			g.drawRoundRect(6, 6, 115, 50, 25, 25);
			g.drawString("(c) Acme Apps - 2004", 15, 10, Graphics.TOP|Graphics.LEFT);
			g.drawString("Fl\u00e8ches pour scroller", 15, 25, Graphics.TOP|Graphics.LEFT);
			g.drawString("1 \u00e0 9 : acc\u00e8s direct", 15, 40, Graphics.TOP|Graphics.LEFT);
		}
	}
	
	protected void keyPressed(int keyCode) {
		// 48 to 57, 42 and 35 are the character codes of 0 to 9, star and pound; the negative
		// codes are taken as arrows. Movement happens later, in AnimationLogic.
		switch(keyCode) {
		case -4:
			keyRight=true;
			break;
		case -3:
			keyLeft=true;
			break;
		case -2:
			keyDown=true;
			break;
		case -1:
			keyUp=true;
			break;
		case 42:
			keyStar=true;
			break;
		case 49:
			key1=true;
			break;
		case 50:
			key2=true;
			break;
		case 51:
			key3=true;
			break;
		case 52:
			key4=true;
			break;
		case 53:
			key5=true;
			break;
		case 54:
			key6=true;
			break;
		case 55:
			key7=true;
			break;
		case 56:
			key8=true;
			break;
		case 57:
			key9=true;
			break;
		case 48:
			key0=true;
			break;
		case 35:
			keyPound=true;
			break;
		}
	}
	
	protected void keyReleased(int keyCode) {
		switch(keyCode) {
		case -4:
			keyRight=false;
			break;
		case -3:
			keyLeft=false;
			break;
		case -2:
			keyDown=false;
			break;
		case -1:
			keyUp=false;
			break;
		case 42:
			keyStar=false;
			break;
		case 35:
			keyPound=false;
			break;
		case 49:
			key1=false;
			break;
		case 50:
			key2=false;
			break;
		case 51:
			key3=false;
			break;
		case 52:
			key4=false;
			break;
		case 53:
			key5=false;
			break;
		case 54:
			key6=false;
			break;
		case 55:
			key7=false;
			break;
		case 56:
			key8=false;
			break;
		case 57:
			key9=false;
			break;
		case 48:
			key0=false;
			break;
		}
	}

    /**
     * Scrolls the view with the arrow keys, then jumps to a preset
     * position for each held digit key 1 to 9.
     */
    public void AnimationLogic() {
		// Arrows move 5 pixels per frame, so at most about 250 pixels per second; bounds are left
		// to paint.
		int step=5;
		if (keyUp) iy-=step;
		if (keyDown) iy+=step;
		if (keyLeft) ix-=step;
		if (keyRight) ix+=step;
		// Each preset centres the view by subtracting half the screen; on a 128 by 128 screen key
		// 1 gives (229, 126). Presets run after the arrows and overwrite their move.
		if(key1) setPos(293-getWidth()/2,190-getHeight()/2);
		if(key2) setPos(499-getWidth()/2,144-getHeight()/2);
		if(key3) setPos(532-getWidth()/2,223-getHeight()/2);
		if(key4) setPos(166-getWidth()/2,209-getHeight()/2);
		if(key5) setPos(424-getWidth()/2,272-getHeight()/2);
		if(key6) setPos(660-getWidth()/2,324-getHeight()/2);
		if(key7) setPos(188-getWidth()/2,361-getHeight()/2);
		if(key8) setPos(402-getWidth()/2,416-getHeight()/2);
		if(key9) setPos(578-getWidth()/2,421-getHeight()/2);
	}

    public synchronized void start() {
        animationThread = new Thread(this);
        animationThread.start();
    }
    
    public synchronized void stop() {
        // The loop exits after its current frame.
        animationThread = null;
    }
	
    public void run() {
        Thread thread = Thread.currentThread();
        try {
            while (thread == animationThread) {
                long before = System.currentTimeMillis();
                
                AnimationLogic();
                repaint();
                serviceRepaints();
                
                long after = System.currentTimeMillis();
                long time = after - before;
                // Pads each frame to DELAY ms; wait needs the monitor, hence the synchronized
                // block.
                if (time < DELAY) {
                    synchronized(this) {
                        wait(DELAY - time); //  This releases the lock. This 
                                //  releases the CPU 
                                //then this obtains the lock.
                    }
                } else {
                    Thread.yield();
                }
            }
        } catch (Exception e) {}
    }
}
