package callalin;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import sbgc.bode_plot.BodeResult;
import sbgc.object.BodeTest;

/**
 * Show controller: only the measured plant responses are offered for the controller to be applied to, all of
 * them selected, and the axis follows theirs.
 */
public class ShowControllerDialogTest {

	@Test
	public void offersPlantResponsesOfTheAxis() {
		BodeResult ctrl = result("C_ROLL", BodeTest.SYS_CTRL, 0);
		BodeResult plant = result("plant", BodeTest.SYS_PLANT, 1);
		BodeResult plantNoFilters = result("plant nf", BodeTest.SYS_PLANT_NO_FILTERS, 1);
		DialogShowController d = new DialogShowController(null, true, Arrays.asList(ctrl, plant, plantNoFilters));

		assertEquals(1, d.getAxis());
		List<BodeResult> selected = new ArrayList<BodeResult>();
		for (BodeResult b : d.getSelectedResponse()) selected.add(b);
		assertEquals(Arrays.asList(plant, plantNoFilters), selected);
	}

	static BodeResult result(String name, int system, int axis) {
		BodeResult b = new BodeResult();
		b.setName(name);
		b.system = system;
		b.axis = axis;
		return b;
	}
}
