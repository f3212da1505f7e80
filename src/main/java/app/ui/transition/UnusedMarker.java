package app.ui.transition;

// Type of the extra, always null, constructor parameter of the dialog callback wrappers.
public class UnusedMarker {
}
