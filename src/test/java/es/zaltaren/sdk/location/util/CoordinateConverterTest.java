/*
 * Checks CoordinateConverter for a 100 × 60 building centered on CENTER. The center maps to (50,
 * 30), the middle of the cartesian frame, and moving north raises y. A 90-degree converter is
 * compared with an unrotated one on the same WGS84 point, so the difference between them is the
 * rotation alone. A round trip through toCoordinate and toCartesianCoordinate is checked to return
 * the start point.
 */
package es.zaltaren.sdk.location.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Dimensions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The cartesian/WGS84 conversion every building-info, POI and directions job rests on: the
 * building's center lands in the middle of its cartesian frame, one metre north is +1 in y, the
 * rotation turns points about the center, and the conversion goes both ways.
 */
@RunWith(RobolectricTestRunner.class)
public class CoordinateConverterTest {

    private static final Coordinate CENTER = new Coordinate(42.88, -8.54);
    private static final Dimensions SIZE = new Dimensions(100, 60);

    @Test
    public void centerAndMetreScale() {
        CoordinateConverter converter = new CoordinateConverter(SIZE, CENTER);
        CartesianCoordinate c = converter.toCartesianCoordinate(CENTER);
        // The center maps to half the width (100 / 2 = 50) and half the length (60 / 2 = 30).
        assertEquals(50, c.getX(), 0.01);
        assertEquals(30, c.getY(), 0.01);
        assertTrue(SIZE.contains(c.getX(), c.getY()));
        // x = -1 is outside the footprint even though y = 30 is within it.
        assertFalse(SIZE.contains(-1, 30));

        // 1/111000 of a degree of latitude is about one metre.
        Coordinate north = new Coordinate(CENTER.getLatitude() + 1d / 111_000, CENTER.getLongitude());
        // 30 plus one metre north gives 31. The 0.02 tolerance allows for the approximate metres
        // per degree.
        assertEquals(31, converter.toCartesianCoordinate(north).getY(), 0.02);
    }

    @Test
    public void rotationTurnsAboutTheCenterAndRoundTrips() {
        // The third argument is the building's rotation, and the center stays at (50, 30) under
        // it.
        CoordinateConverter rotated = new CoordinateConverter(SIZE, CENTER, Angle.fromDegrees(90));
        CartesianCoordinate center = rotated.toCartesianCoordinate(CENTER);
        assertEquals(50, center.getX(), 0.01);
        assertEquals(30, center.getY(), 0.01);

        // A point 10 m east of the center turns a quarter round (Android's Matrix: +90 maps +x to +y).
        CartesianCoordinate east = new CartesianCoordinate(60, 30);
        CoordinateConverter plain = new CoordinateConverter(SIZE, CENTER);
        // (60, 30) is 10 m along +x from the center. It is turned into WGS84 without rotation and
        // then read back with rotation, which moves it to (50, 40), 10 m along +y.
        CartesianCoordinate turned = rotated.toCartesianCoordinate(plain.toCoordinate(east));
        assertEquals(50, turned.getX(), 0.05);
        assertEquals(40, turned.getY(), 0.05);

        // The start point is off the axes, so the round trip tests both x and y through the
        // rotation.
        CartesianCoordinate start = new CartesianCoordinate(12.5, 47.25);
        CartesianCoordinate back = rotated.toCartesianCoordinate(rotated.toCoordinate(start));
        assertEquals(start.getX(), back.getX(), 0.01);
        assertEquals(start.getY(), back.getY(), 0.01);

        assertEquals("geodesic 50 deg with a 10 deg building is 320 deg", 320,
                new CoordinateConverter(SIZE, CENTER, Angle.fromDegrees(10)).toAngle(Angle.fromDegrees(50)).degrees(), 1e-9);
    }
}
