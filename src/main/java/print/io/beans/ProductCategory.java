package print.io.beans;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A product category; id 9 is the "all" category the products screen adds itself.
 */
public class ProductCategory {
    private int id;
    private String name;

    public ProductCategory(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public ProductCategory(JSONObject json) {
        // A missing Id gives 0, and a missing Name gives null.
        this(json.optInt("Id"), json.optString("Name", null));
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The first category with the id, or null. */
    public static ProductCategory findById(List<ProductCategory> categories, int id) {
        if (categories != null) {
            for (ProductCategory category : categories) {
                // Only the first of several categories with the same id is found.
                if (category.id == id) {
                    return category;
                }
            }
        }
        return null;
    }

    /** Sorts the list in place by ascending id. */
    public static void sortById(List<ProductCategory> categories) {
        // Collections.sort is stable, so categories with equal ids keep their order.
        Collections.sort(categories, new Comparator<ProductCategory>() {
            @Override
            public int compare(ProductCategory a, ProductCategory b) {
                // Compares instead of subtracting, so ids near Integer.MIN_VALUE or MAX_VALUE
                // cannot overflow the result.
                return a.id < b.id ? -1 : (a.id == b.id ? 0 : 1);
            }
        });
    }
}
