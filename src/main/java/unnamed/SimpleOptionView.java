/*
 * Builds the row for one option step from a VariantSelection: a title with the option name and the
 * picked value, then a row or column of tappable values. A tap only calls select on the selection,
 * which tells its listener; the view does not redraw itself, so the highlight moves only when
 * createView runs again. Collapsible steps start collapsed, and the expanded state is kept across
 * rebuilds.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import print.io.beans.productvariants.Option;

/**
 * One option step: its name with the picked value, and its values one under the other; a tap on a
 * value picks it. A collapsible step shows its values only while expanded (a tap on the name
 * toggles them).
 */
public class SimpleOptionView implements ListItemView {

    protected final VariantSelection product;
    protected final String optionName;
    private final List<Option> displayOptions;
    private final boolean collapsible;
    private final int orientation;
    /**
     * Kept across createView calls, so a rebuilt row stays open or closed as before; it starts
     * true for a step that is not collapsible.
     */
    private boolean expanded;
    /**
     * The values container from the last createView; it is null before the first call, which is
     * why setExpanded checks it.
     */
    private View valuesLayout;

    public SimpleOptionView(VariantSelection product, List<Option> displayOptions, String optionName) {
        this(product, displayOptions, optionName, false, LinearLayout.VERTICAL);
    }

    /** displayOptions null shows the values that fit the earlier picks. */
    protected SimpleOptionView(VariantSelection product, List<Option> displayOptions, String optionName,
                               boolean collapsible, int orientation) {
        this.product = product;
        this.displayOptions = displayOptions;
        this.optionName = optionName;
        this.collapsible = collapsible;
        this.orientation = orientation;
        this.expanded = !collapsible;
    }

    @Override
    public View createView(ViewGroup parent) {
        Context context = parent.getContext();
        int padding = ViewUtils.dpToPx(context, 8);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(padding, padding, padding, padding);

        String picked = product.getSelectedValue(optionName);
        TextView title = new TextView(context);
        title.setText(picked == null ? optionName : optionName + ": " + picked);
        title.setTextSize(16);
        row.addView(title);

        LinearLayout values = new LinearLayout(context);
        values.setOrientation(orientation);
        // A given displayOptions list is shown as it is; otherwise only values that fit the
        // earlier picks are shown, for example only the sizes some variant offers in the colour
        // already picked.
        List<Option> shown = displayOptions != null ? displayOptions : product.getValues(optionName);
        for (final Option option : shown) {
            TextView item = new TextView(context);
            item.setText(option.getValue());
            item.setPadding(padding, padding, padding, padding);
            // Matching is by value text, so the value equal to the pick is highlighted; when
            // nothing is picked, picked is null and no value is highlighted.
            boolean selected = option.getValue() != null && option.getValue().equals(picked);
            item.setSelected(selected);
            item.setBackgroundColor(selected ? 0xFFCFE3F5 : 0);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    product.select(optionName, option.getValue());
                }
            });
            values.addView(item);
        }
        row.addView(values);
        valuesLayout = values;

        if (collapsible) {
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setExpanded(!expanded);
                }
            });
        }
        // Applies the stored state to the new container; without this, a collapsed step would show
        // its values again after a rebuild.
        setExpanded(expanded);
        return row;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (valuesLayout != null) {
            valuesLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void reset() {
        // Returns to the starting state: collapsed for a collapsible step, open otherwise.
        setExpanded(!collapsible);
    }
}
