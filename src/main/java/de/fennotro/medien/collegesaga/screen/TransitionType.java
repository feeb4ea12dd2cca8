/*
 * Transition kinds that fadeScreens animates: an alpha fade or four slides.
 */
package de.fennotro.medien.collegesaga.screen;

public enum TransitionType {
	FADE, SLIDE_LEFT_RIGHT, SLIDE_RIGHT_LEFT, SLIDE_UP_DOWN, SLIDE_DOWN_UP
}
