package unnamed;

/**
 * Told the colour a picker now shows.
 */
public interface OnColorChangedListener {
    void onColorChanged(int color);
}
