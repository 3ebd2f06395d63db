package unnamed;

/**
 * What a Screen is seen as from outside the toolkit; nothing is called through it.
 */
public interface ScreenView {
}
