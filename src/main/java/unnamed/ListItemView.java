/*
 * List row contract: create a view, toggle expansion, reset state.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public interface ListItemView {
    
    public void setExpanded(boolean expanded);
    
    public View createView(ViewGroup parent);
    
    public void reset();
    
}
