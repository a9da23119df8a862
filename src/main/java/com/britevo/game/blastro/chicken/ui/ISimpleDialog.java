/*
 * Common show/dismiss contract for the game's simple dialogs.
 */
package com.britevo.game.blastro.chicken.ui;

public interface ISimpleDialog {

	public void show();
	
	public void dismiss();
	
}
