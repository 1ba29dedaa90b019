package it.telvitec.mclibmodule.ui;

/**
 * Told each scroll of an ObservableScrollView.
 */
public interface ScrollViewListener {

    void onScrolled(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
