package app.rating;

/**
 * Callbacks for a rating prompt: its showing and each button's click.
 */
public interface RatePromptListener {
    void onRatePromtShow();

    void onRateBtnClicked();

    void onNegativeBtnClicked();

    void onLaterBtnClicked();
}
