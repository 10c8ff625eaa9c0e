package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import print.io.beans.productvariants.Option;
import print.io.beans.productvariants.ProductOption;
import print.io.beans.productvariants.ProductVariant;

/**
 * The options screen's model of one product: its options, its variants and the value picked for
 * each option. A step offers only the values some variant has together with the picks of the
 * options before it, so the picks always lead to a variant.
 */
public class VariantSelection {

    private final Context context;
    private final List<ProductOption> options;
    private final List<ProductVariant> variants;
    /**
     * Option name to picked value; an option missing here is not yet picked.
     */
    private final Map<String, String> picks = new HashMap<String, String>();
    private Runnable changeListener;

    public VariantSelection(Context context, List<ProductOption> options, List<ProductVariant> variants) {
        this.context = context;
        // Null lists become empty; with no options, getSelectedVariant gives the first variant, or
        // null if there are none.
        this.options = options != null ? options : new ArrayList<ProductOption>();
        this.variants = variants != null ? variants : new ArrayList<ProductVariant>();
    }

    public List<ProductOption> getOptions() {
        return options;
    }

    public Context getContext() {
        return context;
    }

    /** Run after every pick. */
    public void setChangeListener(Runnable changeListener) {
        this.changeListener = changeListener;
    }

    /** The values of the option that fit the picks of the options before it. */
    public List<Option> getValues(String optionName) {
        List<Option> result = new ArrayList<Option>();
        int index = indexOf(optionName);
        if (index < 0) {
            return result;
        }
        for (Option value : options.get(index).getValues()) {
            // Built fresh for each value, since put adds the value being tried.
            Map<String, String> wanted = picksBefore(index);
            wanted.put(optionName, value.getValue());
            // Kept if some variant has it together with the earlier picks: after picking size S, a
            // color is offered only if a variant has size S and that color.
            if (findVariant(wanted) != null) {
                result.add(value);
            }
        }
        return result;
    }

    public String getSelectedValue(String optionName) {
        return picks.get(optionName);
    }

    /** Picks the value, drops later picks that no longer fit, and tells the listener. */
    public void select(String optionName, String value) {
        setDefault(optionName, value);
        if (changeListener != null) {
            changeListener.run();
        }
    }

    /** Picks the value without telling the listener (a step's default). */
    void setDefault(String optionName, String value) {
        picks.put(optionName, value);
        // An unknown name gives index -1, so every option is rechecked.
        for (int i = indexOf(optionName) + 1; i < options.size(); i++) {
            // picksBefore(i + 1) includes option i's own pick; an unpicked option adds nothing and
            // is left alone. The loop runs in option order, so a dropped pick is already gone when
            // later options are checked.
            Map<String, String> wanted = picksBefore(i + 1);
            if (findVariant(wanted) == null) {
                picks.remove(options.get(i).getName());
            }
        }
    }

    /** The variant whose option values are the picks, once every option is picked; else null. */
    public ProductVariant getSelectedVariant() {
        if (picks.size() < options.size()) {
            return null;
        }
        return findVariant(picks);
    }

    private int indexOf(String optionName) {
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).getName().equals(optionName)) {
                return i;
            }
        }
        return -1;
    }

    private Map<String, String> picksBefore(int index) {
        Map<String, String> result = new HashMap<String, String>();
        for (int i = 0; i < index; i++) {
            String name = options.get(i).getName();
            // Unpicked earlier options are left out, so they do not narrow the match.
            if (picks.containsKey(name)) {
                result.put(name, picks.get(name));
            }
        }
        return result;
    }

    /** The first variant that has every wanted value. */
    private ProductVariant findVariant(Map<String, String> wanted) {
        for (ProductVariant variant : variants) {
            int matches = 0;
            for (Option option : variant.getOptions()) {
                // Null variant values never match, and variant options that are not wanted are
                // ignored.
                if (option.getValue() != null && option.getValue().equals(wanted.get(option.getName()))) {
                    matches++;
                }
            }
            // Every wanted value matched; with nothing wanted, the first variant in the list
            // matches.
            if (matches == wanted.size()) {
                return variant;
            }
        }
        return null;
    }
}
