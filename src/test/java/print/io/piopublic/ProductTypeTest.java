package print.io.piopublic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ProductTypeTest {

    @Test
    public void everyTypeIsFoundByItsLiveAndItsStagingId() {
        for (ProductType type : ProductType.values()) {
            assertEquals(type, ProductType.getProductType(type.getLiveId()));
            assertEquals(type, ProductType.getProductType(type.getLiveId(), true));
            assertEquals(type, ProductType.getProductType(type.getStagingId(), false));
        }
    }

    @Test
    public void oneIdNamesDifferentTypesOnLiveAndStaging() {
        assertEquals(ProductType.PRINTS, ProductType.getProductType(122, true));
        assertEquals(ProductType.GLASS_CUTTING_BOARDS, ProductType.getProductType(122, false));
        assertEquals(ProductType.PRINTS, ProductType.getProductType(121, false));
    }

    @Test
    public void liveIdZeroIsArtPostersOnLiveOnly() {
        assertEquals(ProductType.ART_POSTERS, ProductType.getProductType(0));
        assertNull(ProductType.getProductType(0, false));
        assertEquals(ProductType.ART_POSTERS, ProductType.getProductType(1145, false));
    }

    @Test
    public void unknownIdGivesNull() {
        assertNull(ProductType.getProductType(9999));
        assertNull(ProductType.getProductType(9999, false));
        assertNull(ProductType.getProductType(1145, true));
    }
}
