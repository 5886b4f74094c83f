package sbgc.service;

/**
 * Receives the joystick state each time the Joystick polling thread has refreshed it.
 */
public interface IJoystickUpdateEventListener {
	void onJoystickUpdateEvent(Joystick j);
}
