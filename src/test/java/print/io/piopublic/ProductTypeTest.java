/*
 * Checks that every ProductType is found again by its live id and, with false passed, by its
 * staging id, and that an unknown id gives null.
 */
package print.io.piopublic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ProductTypeTest {

    @Test
    public void everyTypeIsFoundByItsLiveAndItsStagingId() {
        for (ProductType type : ProductType.values()) {
            assertEquals(type, ProductType.getProductType(type.getLiveId()));
            assertEquals(type, ProductType.getProductType(type.getStagingId(), false));
        }
    }

    @Test
    public void unknownIdGivesNull() {
        // 9999 must match no type under either lookup.
        assertNull(ProductType.getProductType(9999));
        assertNull(ProductType.getProductType(9999, false));
    }
}
