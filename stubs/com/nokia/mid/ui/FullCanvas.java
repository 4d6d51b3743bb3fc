/*
 * Stand-in for the Nokia UI API's FullCanvas, which no registry serves.
 * Remplace la classe FullCanvas de l'API Nokia UI : un Canvas plein ecran,
 * sans barre de touches, par le mode plein ecran de MIDP 2.0.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Lacks Nokia's key constants.
 */
public abstract class FullCanvas extends Canvas {

	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
