package sbgc.service;

import java.util.ArrayList;

import net.java.games.input.Component;
import net.java.games.input.Controller;
import net.java.games.input.ControllerEnvironment;

import org.apache.log4j.Logger;

import sbgc.object.Sprav;
import sbgc.utils.Log;

/**
 * Polls a PC game controller through JInput. A thread refreshes analogValues (axes -1..1, POV
 * 0..1) and buttons every update interval and then calls the listener.
 */
public class Joystick {
	private static final Log logger = new Log(Logger.getLogger(Joystick.class.getName()));

	public static final Component.Identifier[] ANALOG_AXES_IDENTIFIERS = {
		Component.Identifier.Axis.X, Component.Identifier.Axis.Y, Component.Identifier.Axis.Z,
		Component.Identifier.Axis.RX, Component.Identifier.Axis.RY, Component.Identifier.Axis.RZ,
		Component.Identifier.Axis.SLIDER, Component.Identifier.Axis.POV
	};
	public static final Component.Identifier[] BUTTON_IDENTIFIERS = {
		Component.Identifier.Button._0, Component.Identifier.Button._1, Component.Identifier.Button._2, Component.Identifier.Button._3,
		Component.Identifier.Button._4, Component.Identifier.Button._5, Component.Identifier.Button._6, Component.Identifier.Button._7,
		Component.Identifier.Button._8, Component.Identifier.Button._9, Component.Identifier.Button._10, Component.Identifier.Button._11,
		Component.Identifier.Button._12, Component.Identifier.Button._13, Component.Identifier.Button._14, Component.Identifier.Button._15
	};

	public final float[] analogValues = new float[ANALOG_AXES_IDENTIFIERS.length];
	public final boolean[] buttons = new boolean[BUTTON_IDENTIFIERS.length];

	private final Controller controller;
	private final Component[] axisComponents = new Component[ANALOG_AXES_IDENTIFIERS.length];
	private final Component[] buttonComponents = new Component[BUTTON_IDENTIFIERS.length];
	private final int updateInterval;
	private final IJoystickUpdateEventListener listener;
	private volatile Thread thread = null;

	/**
	 * Names of the controllers JInput finds; the id is the index in JInput's list.
	 */
	public static ArrayList<Sprav> getControllerList() {
		Controller[] controllers = ControllerEnvironment.getDefaultEnvironment().getControllers();
		ArrayList<Sprav> list = new ArrayList<Sprav>(controllers.length);
		for (int i = 0; i < controllers.length; i++) {
			list.add(new Sprav(i, controllers[i].getName()));
		}
		return list;
	}

	public Joystick(String controllerName, int updateInterval, IJoystickUpdateEventListener listener) throws Exception {
		Controller found = null;
		for (Controller c : ControllerEnvironment.getDefaultEnvironment().getControllers()) {
			if (c.getName().equals(controllerName)) {
				found = c;
				break;
			}
		}
		if (found == null) {
			throw new Exception("Controller is not found: " + controllerName);
		}
		this.controller = found;
		this.updateInterval = updateInterval;
		this.listener = listener;

		for (int i = 0; i < axisComponents.length; i++) {
			axisComponents[i] = controller.getComponent(ANALOG_AXES_IDENTIFIERS[i]);
		}
		// Buttons are taken in the controller's order, as their identifiers differ between platforms
		int n = 0;
		for (Component c : controller.getComponents()) {
			if (n < buttonComponents.length && c.getIdentifier() instanceof Component.Identifier.Button) {
				buttonComponents[n++] = c;
			}
		}
	}

	public synchronized void start() throws Exception {
		if (thread != null) {
			return;
		}
		thread = new Thread("Joystick") {
			@Override
			public void run() {
				while (thread == this) {
					if (!controller.poll()) {
						logger.error("Joystick " + controller.getName() + " is disconnected");
						break;
					}
					for (int i = 0; i < axisComponents.length; i++) {
						analogValues[i] = (axisComponents[i] != null) ? axisComponents[i].getPollData() : 0;
					}
					for (int i = 0; i < buttonComponents.length; i++) {
						buttons[i] = (buttonComponents[i] != null) && buttonComponents[i].getPollData() > 0.5f;
					}
					listener.onJoystickUpdateEvent(Joystick.this);
					synchronized (Joystick.this) {
						try {
							if (thread == this) Joystick.this.wait(updateInterval);
						} catch (InterruptedException e) {
							break;
						}
					}
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Ends polling and waits until the thread has made its last listener call, so nothing is sent
	 * after the caller resets the channels.
	 */
	public void stop() {
		Thread t;
		synchronized (this) {
			t = thread;
			thread = null;
			notifyAll();
		}
		if (t != null && t != Thread.currentThread()) {
			try {
				t.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
