/*
 * Parses each build option of a variant into a ProductTemplate, in the array's order, with an
 * empty list when "Options" is missing. ProductTemplate is also the type a CartItem keeps for a
 * designed product.
 */
package print.io.beans.response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import print.io.beans.producttemplate.ProductTemplate;

/**
 * GET productbuildinfo: the templates (build options) of a variant, {"Options":[...]}.
 */
public class ProductBuildInfoResponse {
    private List<ProductTemplate> options = new ArrayList<ProductTemplate>();

    public ProductBuildInfoResponse(JSONObject json) {
        JSONArray array = json.optJSONArray("Options");
        for (int i = 0; array != null && i < array.length(); i++) {
            options.add(new ProductTemplate(array.optJSONObject(i)));
        }
    }

    public List<ProductTemplate> getOptions() {
        return options;
    }
}
