/*
 * Checks the lookup rules of the page reader and the map reader against the app's real resources
 * under Robolectric. Each getter has its own value for "nothing": -1, null, false, an empty string
 * or an empty list. Links and types are parsed into page and route numbers, and route points give
 * their coordinates, titles, pages and pins.
 */
package ZenraDor.MotorBonnardMisia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The rules that the page and map jobs rest on, read from the shipped arrays. */
@RunWith(RobolectricTestRunner.class)
public class WorkingRessourcesTest {

	/**
	 * Both readers are built from the application's resources, so every test reads the shipped
	 * arrays, not test data.
	 */
	private final WorkingRessources WR = new WorkingRessources(RuntimeEnvironment.getApplication().getResources());
	private final gMapWorkingRessources MWP = new gMapWorkingRessources(RuntimeEnvironment.getApplication().getResources());

	@Test
	public void pagesOutOfRangeGiveNoValue() {
		// Page ids 11 and -1 lie outside the shipped pages, so every page getter falls back to its
		// own empty value.
		assertEquals(-1, WR.get_avLayout(11));
		assertNull(WR.get_avType(-1));
		assertNull(WR.get_avName(11));
		assertFalse(WR.is_avText_exist(-1));
		assertEquals("", WR.get_avText(11));
		assertTrue(WR.get_avLink(11).isEmpty());
		assertEquals(-1, WR.get_avBackground(-1));
		assertEquals(-1, WR.get_avAudio(11));
		assertEquals(-1, WR.get_avParcours(-1));
		// Buttons and popup buttons use their own shorter ranges: index 6 and index 2 are already
		// out, although page 10 still exists.
		assertEquals(-1, WR.get_avButton(6));
		assertEquals(-1, WR.get_avButtonPopup(2));
	}

	@Test
	public void noneMeansNoTextAndNoBackground() {
		assertFalse(WR.is_avText_exist(0));
		assertEquals("", WR.get_avText(0));
		assertEquals(-1, WR.get_avBackground(7));
		assertEquals(R.drawable.accueil, WR.get_avBackground(0));
		assertEquals(-1, WR.get_avAudio(3));
		assertEquals(R.raw.s1fr, WR.get_avAudio(5));
	}

	@Test
	public void linksParseIntoPageIdsAndAnEmptyEntryIntoNone() {
		// Page 1 links to pages 2, 9, 7 and 8 in that order, and the two-argument form picks by
		// position: position 2 gives 7.
		assertEquals(Arrays.asList(2, 9, 7, 8), WR.get_avLink(1));
		assertEquals(7, WR.get_avLink(1, 2));
		assertTrue(WR.get_avLink(7).isEmpty());
		// An empty link entry gives an empty list, and any position in it gives -1.
		assertEquals(-1, WR.get_avLink(7, 0));
	}

	@Test
	public void typeGivesTheParcoursNumberAfterTheColon() {
		// The type is returned without the part after the colon, and that part is read separately
		// as the route.
		assertEquals("pagegmap", WR.get_avType(7));
		assertEquals(0, WR.get_avParcours(7));
		// Page 8's type carries no route number, so it gets -1, which the map screen treats as all
		// routes.
		assertEquals(-1, WR.get_avParcours(8));
	}

	@Test
	public void pointFieldsAreReadFromTheirRoutesAndNoneRoutesAreLeftOut() {
		// Two routes are counted, so route index 2 does not exist and its point count is -1.
		assertEquals(2, MWP.get_gM_nbr_parcours());
		assertEquals(48853000, MWP.getgM_LatitudeE6(0, 0));
		assertEquals(2349000, MWP.getgM_LongitudeE6(0, 0));
		assertEquals("Le parvis", MWP.get_gM_titre(0, 0));
		assertEquals(3, MWP.get_gM_page(0, 0));
		assertEquals(-1, MWP.get_gM_page(1, 1));
		assertEquals(-1, MWP.get_gM_nbr_geoPoint(2));
		// Point 3 of route 0 is out of range, since that route has three points, so it gives -1
		// and an empty title.
		assertEquals(-1, MWP.getgM_LatitudeE6(0, 3));
		assertEquals(-1, MWP.getgM_LongitudeE6(2, 0));
		assertEquals("", MWP.get_gM_titre(0, 3));
		assertEquals(R.drawable.gmap_pin_parcour1, MWP.get_gM_res_pin(1));
		// Route 2 has no pin of its own and falls back to the default pin.
		assertEquals(R.drawable.gmap_pin_defaut, MWP.get_gM_res_pin(2));
		// This start point is the one gMapActivityTest expects at the centre of the map view.
		assertEquals(48852500, MWP.get_gM_latitude_startPoint());
		assertEquals(2348000, MWP.get_gM_longitude_startPoint());
	}
}
