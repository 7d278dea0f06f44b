/*
 * Playback states that radioPlayer sets and reports to its callbacks.
 */
package radio;

public enum radioState {
	Started,
	Stoped,
	Paused,
	Chargement,
	Exception,
	New
}
