package print.io;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import print.io.beans.Product;
import print.io.beans.productvariants.ProductOption;
import print.io.beans.productvariants.ProductVariant;
import print.io.piopublic.ProductType;

import unnamed.AdvisorFactory;
import unnamed.DataLoadTask;
import unnamed.ListItemView;
import unnamed.OptionAdapter;
import unnamed.PictureLogger;
import unnamed.ProductVariant2;
import unnamed.ViewUtils;

/**
 * Options screen of a product with options: loads its variants (ActivityProductOptions$4), shows
 * the option steps AdvisorFactory gives for its type, and sends the variant the picks lead to on
 * to its editor (for result 49153).
 */
public class ActivityProductOptions extends ActivitySlideBack {

    static final PictureLogger logger = new PictureLogger(ActivityProductOptions.class);

    DataLoadTask loader;
    Product product;
    List<ProductVariant> productVariants;
    List<ProductOption> productOptions;

    private ProductVariant2 productVariant;
    private OptionAdapter optionAdapter;
    private boolean dataLoaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_options);
        String title = getIntent().getStringExtra("SCREEN_TITLE");
        if (title != null) {
            ((TextView) findViewById(R.id.textview_screen_title)).setText(title);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!dataLoaded) {
            ViewUtils.startThread(new ActivityProductOptions$4(this));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ViewUtils.releaseResource(loader);
    }

    /** Called once the variants are loaded: builds the model and its steps. */
    void showOptions() {
        dataLoaded = true;
        productVariant = new ProductVariant2(this, productOptions, productVariants);
        productVariant.setChangeListener(new Runnable() {
            @Override
            public void run() {
                showSteps();
            }
        });
        optionAdapter = AdvisorFactory.createAdvisor(ProductType.getProductType(product.getId()), productVariant);
        showSteps();
    }

    /** Lays out the header and option rows again, so they show the current picks. */
    private void showSteps() {
        LinearLayout steps = (LinearLayout) findViewById(R.id.layout_option_steps);
        steps.removeAllViews();
        // The rows are made first: they set the steps' defaults, which the header shows.
        List<ListItemView> rows = new ArrayList<ListItemView>();
        for (int i = 0; i < optionAdapter.getCount(); i++) {
            rows.add(optionAdapter.createOptionView(i));
        }
        for (int i = 0; i < optionAdapter.getHeaderCount(); i++) {
            steps.addView(optionAdapter.createHeaderView(i).createView(steps));
        }
        for (ListItemView row : rows) {
            if (row != null) {
                steps.addView(row.createView(steps));
            }
        }
    }

    public void onClickNext(View v) {
        ProductVariant chosen = productVariant == null ? null : productVariant.getSelectedVariant();
        if (chosen == null) {
            Toast.makeText(getApplicationContext(), R.string.choose_every_option, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("PRODUCT_ID", product.getId());
        intent.putExtra("PRODUCT_VARIANT_SKU", chosen.getSku());
        PIOActivity.launchEditor(this, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editor put the product in the cart: pass it on, like the details screen.
        if (requestCode == 49153 && resultCode == Activity.RESULT_OK) {
            setResult(resultCode);
            finish();
        }
    }
}
