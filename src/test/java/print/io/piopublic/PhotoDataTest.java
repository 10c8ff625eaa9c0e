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
    public void equalityIgnoresSizeAndIndex() {
        PhotoData a = new PhotoData("http://127.0.0.1/a.png", "http://127.0.0.1/a_t.png", 100, 50);
        PhotoData b = new PhotoData("http://127.0.0.1/a.png", "http://127.0.0.1/a_t.png", 640, 480);
        b.setIndexOfPhoto(3);
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertEquals(new PhotoData(), new PhotoData());
    }

    @Test
    public void urlsAndPublicFlagMakeTheDifference() {
        PhotoData a = new PhotoData("http://127.0.0.1/a.png", "http://127.0.0.1/a_t.png", 0, 0);
        PhotoData otherThumb = new PhotoData("http://127.0.0.1/a.png", "http://127.0.0.1/b_t.png", 0, 0);
        PhotoData noImage = new PhotoData(null, "http://127.0.0.1/a_t.png", 0, 0);
        PhotoData hidden = new PhotoData("http://127.0.0.1/a.png", "http://127.0.0.1/a_t.png", 0, 0);
        hidden.setImageUrlPubliclyAccessible(false);
        assertNotEquals(a, otherThumb);
        assertNotEquals(a, noImage);
        assertNotEquals(noImage, a);
        assertNotEquals(a, hidden);
        assertFalse(a.equals(null));
        assertFalse(a.equals("http://127.0.0.1/a.png"));
    }

    @Test
    public void findByImageUrlReturnsTheFirstMatch() {
        PhotoData first = new PhotoData("u1", "t1", 1, 1);
        PhotoData second = new PhotoData("u1", "t2", 2, 2);
        List<PhotoData> list = Arrays.asList(new PhotoData("u0", "t0", 0, 0), first, second);
        assertSame(first, PhotoData.findByImageUrl(list, "u1"));
        assertNull(PhotoData.findByImageUrl(list, "missing"));
    }

    @Test
    public void findByImageUrlGivesNullForNullListOrKey() {
        assertNull(PhotoData.findByImageUrl(null, "u1"));
        assertNull(PhotoData.findByImageUrl(Arrays.asList(new PhotoData("u1", "t1", 0, 0)), null));
    }
}
