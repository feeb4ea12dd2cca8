/*
 * Names each kind of minigame, one constant per game.
 */
package de.fennotro.medien.collegesaga.minigames;

public enum MinigameType {
	BUGHUNT,ENDGAME,EULER, FLAPPY_SERVER,HACKINVADERS,MAINBOARD_TETRIS,MATH,NETWORK_PIPES;

}
