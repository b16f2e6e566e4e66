// Stand-in for the android-flipview library (which no registry serves): how a FlipView shows a flip past its
// first or last page.
package se.emilsjolander.flipview;

public enum OverFlipMode {
    GLOW, RUBBER_BAND
}
