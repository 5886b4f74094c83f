/*
 * Stands in for a PC joystick / gamepad, which these machines lack. It is a JInput controller
 * environment plug-in: JInput's DefaultControllerEnvironment creates it when its class name is in
 * the system property jinput.plugins, e.g.
 *   java -Djinput.plugins=joystick.StandInControllerEnvironment -cp ... callalin.CallaLinApp
 * It offers one controller, "Stand-in joystick", whose eight axes (X, Y, Z, RX, RY, RZ, SLIDER as
 * sine waves, POV stepping through its eight directions) and sixteen buttons (pressed one after
 * another) move with the wall clock. Nothing is opened or listened on.
 */
package joystick;

import net.java.games.input.AbstractComponent;
import net.java.games.input.AbstractController;
import net.java.games.input.Component;
import net.java.games.input.Controller;
import net.java.games.input.ControllerEnvironment;
import net.java.games.input.Event;
import net.java.games.input.Rumbler;

public class StandInControllerEnvironment extends ControllerEnvironment {
    public static final String CONTROLLER_NAME = "Stand-in joystick";
    static final Component.Identifier.Axis[] AXES = {
        Component.Identifier.Axis.X, Component.Identifier.Axis.Y, Component.Identifier.Axis.Z,
        Component.Identifier.Axis.RX, Component.Identifier.Axis.RY, Component.Identifier.Axis.RZ,
        Component.Identifier.Axis.SLIDER
    };
    static final Component.Identifier.Button[] BUTTONS = {
        Component.Identifier.Button._0, Component.Identifier.Button._1, Component.Identifier.Button._2, Component.Identifier.Button._3,
        Component.Identifier.Button._4, Component.Identifier.Button._5, Component.Identifier.Button._6, Component.Identifier.Button._7,
        Component.Identifier.Button._8, Component.Identifier.Button._9, Component.Identifier.Button._10, Component.Identifier.Button._11,
        Component.Identifier.Button._12, Component.Identifier.Button._13, Component.Identifier.Button._14, Component.Identifier.Button._15
    };

    private final Controller[] controllers;

    public StandInControllerEnvironment() {
        Component[] components = new Component[AXES.length + 1 + BUTTONS.length];
        for (int i = 0; i < AXES.length; i++) {
            final int phase = i;
            components[i] = new StandInComponent(AXES[i]) {
                // Period 4 s, each axis shifted by 1/8 of it
                protected float poll() {
                    return (float) Math.sin(2 * Math.PI * (System.currentTimeMillis() % 4000) / 4000.0 + phase * Math.PI / 4);
                }
            };
        }
        components[AXES.length] = new StandInComponent(Component.Identifier.Axis.POV) {
            // Up-left (0.125) .. left (1.0), one step every 500 ms
            protected float poll() {
                return ((System.currentTimeMillis() / 500) % 8 + 1) / 8f;
            }
        };
        for (int i = 0; i < BUTTONS.length; i++) {
            final int n = i;
            components[AXES.length + 1 + i] = new StandInComponent(BUTTONS[i]) {
                // Button n is pressed in the n-th 250 ms of every 4 s
                protected float poll() {
                    return ((System.currentTimeMillis() / 250) % BUTTONS.length == n) ? 1f : 0f;
                }
            };
        }
        controllers = new Controller[] { new StandInController(components) };
    }

    @Override
    public Controller[] getControllers() {
        return controllers;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    static class StandInController extends AbstractController {
        StandInController(Component[] components) {
            super(CONTROLLER_NAME, components, new Controller[0], new Rumbler[0]);
        }

        @Override
        public Type getType() {
            return Type.STICK;
        }

        @Override
        protected boolean getNextDeviceEvent(Event event) {
            return false;
        }
    }

    abstract static class StandInComponent extends AbstractComponent {
        StandInComponent(Component.Identifier id) {
            super(id.getName(), id);
        }

        @Override
        public boolean isRelative() {
            return false;
        }
    }
}
