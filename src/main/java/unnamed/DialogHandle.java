package unnamed;

/**
 * The dialog that reports a result (DialogHelper hands itself in).
 */
public interface DialogHandle {
}
