/*
 * Checks PhotoData's equality and hash rules and the lookup of a photo by image URL in a list.
 */
package print.io.piopublic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PhotoDataTest {

    @Test
    public void equalityIgnoresSizeAndIndexButNotUrlsOrThePublicFlag() {
        // The image and thumbnail URLs match while sizes differ and only one has an index set, yet
        // the two compare equal and hash alike.
        PhotoData a = new PhotoData("a.png", "a_t.png", 100, 50);
        PhotoData b = new PhotoData("a.png", "a_t.png", 640, 480);
        b.setIndexOfPhoto(3);
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertEquals(new PhotoData(), new PhotoData());
        // A null image URL must not equal a set one in either direction, so equals copes with a
        // null field on either side.
        PhotoData noImage = new PhotoData(null, "a_t.png", 0, 0);
        b.setImageUrlPubliclyAccessible(false);
        assertNotEquals(a, b);
        assertNotEquals(a, new PhotoData("a.png", "b_t.png", 0, 0));
        assertNotEquals(a, noImage);
        assertNotEquals(noImage, a);
        assertFalse(a.equals(null));
        assertFalse(a.equals("a.png"));
    }

    @Test
    public void findByImageUrlReturnsTheFirstMatchOrNull() {
        PhotoData first = new PhotoData("u1", "t1", 1, 1);
        // Two entries share u1; the earlier one must be returned, not the later one with thumbnail
        // t2.
        List<PhotoData> list = Arrays.asList(new PhotoData("u0", "t0", 0, 0), first, new PhotoData("u1", "t2", 2, 2));
        assertSame(first, PhotoData.findByImageUrl(list, "u1"));
        assertNull(PhotoData.findByImageUrl(list, "missing"));
        // A null list or a null URL gives null rather than throwing.
        assertNull(PhotoData.findByImageUrl(null, "u1"));
        assertNull(PhotoData.findByImageUrl(list, null));
    }
}
