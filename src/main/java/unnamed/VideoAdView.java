package unnamed;

/**
 * What a video ad's countdown updates on its view.
 */
public interface VideoAdView {

    void updateCountdown(int secondsRemaining);

    void showSkipButton();

    void showCloseButton();

    void showResultView();
}
