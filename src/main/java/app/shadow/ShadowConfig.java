package app.shadow;

/**
 * Extra shadow settings that a ShadowDrawable may be given; the drawable takes its shadow from its
 * own constructor arguments, and its one caller passes none.
 */
public class ShadowConfig {
}
