package abs.bpa.activity.store;

/**
 * Bottom buttons MatStorageActivity shows; recorded so onResume can draw them again.
 */
enum BottomLayout {
    /**
     * A new constant also needs handling where onResume redraws the buttons.
     */
    NO_BUTTONS, FLOATING_LOCATION, FLOATING_DONE
}
